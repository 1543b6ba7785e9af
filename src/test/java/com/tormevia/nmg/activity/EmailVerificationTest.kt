package com.tormevia.nmg.activity

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tormevia.nmg.AppTestRunner
import com.tormevia.nmg.net.TestBackend.awaitMain
import hk.nmplus.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

/** The email verification screens: their toolbar's back button, and skip. */
@RunWith(AppTestRunner::class)
class EmailVerificationTest {
    @Test
    fun verifyScreenShowsTheEmailSkipIsTrackedAndBackCloses() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), UnverifiedEmailLoginActivity::class.java)
            .putExtra("EXTRA_EMAIL", "amy@example.com")
        val activity = Robolectric.buildActivity(UnverifiedEmailLoginActivity::class.java, intent).setup().get()
        assertEquals("amy@example.com", activity.findViewById<TextView>(R.id.email).text.toString())
        assertEquals("Verify your email", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())

        activity.findViewById<android.view.View>(R.id.skip_button).performClick()
        awaitMain { ShadowLog.getLogsForTag("Tracker").any { "skip_btn_click" in it.msg && "/login_reg/verify_by" in it.msg } }
        assertFalse(activity.isFinishing)

        activity.findViewById<android.view.View>(R.id.toolbar_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun updateEmailScreenGoesBackThroughItsToolbarsBackEvent() {
        val activity = Robolectric.buildActivity(UpdateLoginEmailActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.toolbar_back).performClick()
        awaitMain { activity.isFinishing }
    }
}
