/*
 * Walks the app under Robolectric one screen at a time. It builds the first activity, then lets
 * the main looper run until that screen starts another activity, and builds that one, for up to
 * ten screens. The screen it stops on is written out as an indented tree of visible views and
 * drawn into a PNG. Native graphics mode with fixed 360x640 dp xhdpi qualifiers gives the
 * screenshot real pixels at a set size.
 */
package com.tormevia.nmg

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tormevia.nmg.activity.GuideActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): launches an activity the way the host does, by default the manifest's
 * launcher, follows the app to the screen it settles on and writes that screen under target/start/
 * as a view tree (screen.txt) and a screenshot (screen.png). Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The start.activity system property picks the first screen. When it is unset or empty,
        // the launcher intent is used, which must exist or the !! throws.
        val name = System.getProperty("start.activity").orEmpty()
        val intent = if (name.isEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        } else {
            // A name containing a dot is taken as a full class name. A bare name such as
            // GuideActivity is looked up in the app's activity package.
            Intent().setClassName(app, if ('.' in name) name else "com.tormevia.nmg.activity.$name")
        }
        @Suppress("UNCHECKED_CAST")
        var activity: Activity = Robolectric.buildActivity(
            Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().visible().get()
        val out = File("target/start").apply { mkdirs() }
        val log = StringBuilder()
        // At most ten hops, so two screens that keep opening each other still end.
        for (step in 0 until 10) {
            log.append("screen: ").append(activity.javaClass.name).append('\n')
            // the app's calls to the backend come back on the main looper: give them time
            var next: Intent? = null
            // Each screen gets up to five seconds of wall time. The main looper is idled on every
            // round so that posted work runs.
            val until = System.currentTimeMillis() + 5_000
            while (next == null && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                // When nothing has started yet, the elvis branch sleeps 50 ms and still yields
                // null, so the loop polls again.
                next = shadowOf(activity).nextStartedActivity ?: null.also { Thread.sleep(50) }
            }
            if (next == null && activity is GuideActivity) {
                // a fresh install stops at the onboarding guide: go on as its reader would
                activity.findViewById<View>(hk.nmplus.mobileapp.R.id.guide_start).performClick()
                next = shadowOf(activity).nextStartedActivity
            }
            // The walk stops on the current screen when nothing further starts, or when the next
            // start is an implicit intent with no component, such as one for a browser.
            if (next == null || next.component == null) break
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(
                Class.forName(next.component!!.className) as Class<Activity>, next).setup().visible().get()
        }
        // A last idle lets the final screen's pending work run before it is dumped and drawn.
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        dump(decor, "", log)
        File(out, "screen.txt").writeText(log.toString())
        // The bitmap takes the decor view's size; building with visible() attaches the window, so
        // the decor has been laid out.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun dump(view: View, indent: String, out: StringBuilder) {
        // A view that is not VISIBLE is left out together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        out.append(indent).append(view.javaClass.simpleName)
        // An id with no resource entry name makes the lookup throw; runCatching drops just the
        // name and keeps the line.
        if (view.id != View.NO_ID) runCatching { out.append(" #").append(view.resources.getResourceEntryName(view.id)) }
        if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text).append('"')
        out.append('\n')
        // Each level of children is indented two more spaces.
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ", out)
    }
}
