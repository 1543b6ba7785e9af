/*
 * Starts every activity the manifest declares with a plain intent, then selects each of
 * MainActivity's tab pages; any exception thrown along the way fails the test.
 */
package com.tormevia.nmg.activity

import android.app.Activity
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import org.robolectric.RobolectricTestRunner
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.net.TestBackend
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Every activity the manifest declares starts as the host starts it, and MainActivity shows every tab page. */
@RunWith(RobolectricTestRunner::class)
class DeclaredScreensTest {
    @Test
    fun everyDeclaredActivityAndTabPageStarts() {
        TestBackend.start()
        val app = ApplicationProvider.getApplicationContext<NmgApplication>()
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        // Requiring more than twenty declared activities keeps an empty or short list from passing
        // without starting anything.
        assertTrue(declared.size > 20)
        for (info in declared) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(info.name) as Class<out Activity>
            Robolectric.buildActivity(type).setup().get()
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val pager = main.requireBinding().viewPager
        val pages = (pager.adapter as FragmentTabAdapter).fragments
        for (i in pages.indices) {
            // Switching without smooth scroll selects each page at once, and that page's fragment
            // must then be added.
            pager.setCurrentItem(i, false)
            assertTrue((pages[i] as androidx.fragment.app.Fragment).isAdded)
        }
    }
}
