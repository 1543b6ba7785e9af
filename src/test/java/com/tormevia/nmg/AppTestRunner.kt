package com.tormevia.nmg

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric, with the app's own classes in `kotlin.*` packages (e.g. kotlin.reflect.v_2) loaded in
 * the sandbox like the rest of the app: Robolectric leaves every `kotlin.` class to the outer class
 * loader, where the Android types in their signatures would not be the sandbox's.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration {
        val b = InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        return object : InstrumentationConfiguration(
            b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
            b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
            b.classesToNotInstrumentRegex,
        ) {
            override fun shouldAcquire(name: String) = name.matches(APP_KOTLIN_CLASS) || super.shouldAcquire(name)
        }
    }

    private companion object {
        val APP_KOTLIN_CLASS = Regex("""kotlin\.reflect\.v_2(\$.*)?""")
    }
}
