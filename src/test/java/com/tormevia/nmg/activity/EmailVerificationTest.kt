/*
 * Drives the screens shown for an unverified email: the verify screen built with EXTRA_EMAIL, and
 * UpdateLoginEmailActivity reached from it. The test that changes the login email takes a snapshot
 * of the users store and puts it back in a finally block, so a failed assertion still restores it.
 */
package com.tormevia.nmg.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.robolectric.RobolectricTestRunner
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import hk.nmplus.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The email verification screens: verify now, skip, back, and changing the login email. */
@RunWith(RobolectricTestRunner::class)
class EmailVerificationTest {
    private fun verifyScreen(): UnverifiedEmailLoginActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), UnverifiedEmailLoginActivity::class.java)
            .putExtra("EXTRA_EMAIL", "amy@example.com")
        return Robolectric.buildActivity(UnverifiedEmailLoginActivity::class.java, intent).setup().get()
    }

    /**
     * Finds the id within this view, here an activity's decor view, and clicks it.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Returns the stored record whose user_id is 5001; first throws if no such record exists.
     */
    private fun amy() = TestBackend.store("users").asJsonArray.first { it.asJsonObject["user_id"].asString == "5001" }.asJsonObject

    @Test
    fun verifyNowOpensSignInWhileSkipAndBackClose() {
        val activity = verifyScreen()
        assertEquals("amy@example.com", activity.findViewById<TextView>(R.id.email).text.toString())
        assertEquals("Verify your email", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // Verify now must finish this screen and start AuthenticationActivity.
        activity.window.decorView.click(R.id.verify_now_button)
        awaitMain { activity.isFinishing }
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val skipped = verifyScreen()
        skipped.window.decorView.click(R.id.skip_button)
        // Skip also finishes. The wait holds until a Tracker log line names both the skip event
        // and the verify screen's path.
        awaitMain { skipped.isFinishing && ShadowLog.getLogsForTag("Tracker").any { "skip_btn_click" in it.msg && "/login_reg/verify_by" in it.msg } }

        val back = verifyScreen()
        back.window.decorView.click(R.id.toolbar_back)
        // Back finishes at once, so no wait is needed.
        assertTrue(back.isFinishing)
    }

    @Test
    fun aTypedEmailLeadsToTheUpdateScreenWhoseConfirmChangesTheLoginEmail() {
        TestBackend.start()
        val users = TestBackend.store("users")
        TestBackend.signIn("amy@example.com", "secret1")
        val verify = verifyScreen()
        verify.findViewById<EditText>(R.id.email_input).setText("amy.new@example.com")
        verify.window.decorView.click(R.id.use_email_button)
        // peekNextStartedActivity waits without removing the intent, so the intent can be taken
        // afterwards to build the update screen.
        awaitMain { shadowOf(verify).peekNextStartedActivity() != null }
        val update = Robolectric.buildActivity(UpdateLoginEmailActivity::class.java, shadowOf(verify).nextStartedActivity).setup().get()
        // The new email may appear only after main-looper work, so it is awaited before both
        // emails are checked.
        awaitMain { update.findViewById<TextView>(R.id.new_email).text.isNotEmpty() }
        assertEquals("amy@example.com", update.findViewById<TextView>(R.id.existing_email).text.toString())
        assertEquals("amy.new@example.com", update.findViewById<TextView>(R.id.new_email).text.toString())
        try {
            update.window.decorView.click(R.id.confirm_button)
            // Confirm must change the stored email, and the new address with the unchanged
            // password must then sign in.
            awaitMain { amy()["email"].asString == "amy.new@example.com" }
            assertTrue(TestBackend.signIn("amy.new@example.com", "secret1").isFinishing)
        } finally {
            TestBackend.put("users", users)
        }
    }

    @Test
    fun anEmptyNewEmailIsRefusedAsTheBackendRefusesIt() {
        TestBackend.start()
        TestBackend.signIn("amy@example.com", "secret1")
        val intent = Intent(ApplicationProvider.getApplicationContext(), UpdateLoginEmailActivity::class.java)
            .putExtra("EXTRA_EXISTING_EMAIL", "amy@example.com").putExtra("EXTRA_NEW_EMAIL", "")
        val update = Robolectric.buildActivity(UpdateLoginEmailActivity::class.java, intent).setup().get()
        update.window.decorView.click(R.id.confirm_button)
        // An empty new email is refused with the backend's message as a toast, and the stored
        // email stays the same.
        awaitMain { ShadowToast.getTextOfLatestToast() == "Email is required" }
        assertEquals("amy@example.com", amy()["email"].asString)
    }

    @Test
    fun updateEmailScreenGoesBackThroughItsToolbarsBackEvent() {
        // Built without extras; the toolbar's back must still finish the screen, which is awaited
        // because it can happen through posted work.
        val activity = Robolectric.buildActivity(UpdateLoginEmailActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.toolbar_back).performClick()
        awaitMain { activity.isFinishing }
    }
}
