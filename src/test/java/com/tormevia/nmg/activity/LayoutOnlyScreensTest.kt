/*
 * Starts each of two screens and checks the title text it shows.
 */
package com.tormevia.nmg.activity

import android.app.Activity
import android.widget.TextView
import hk.nmplus.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutOnlyScreensTest {
    /**
     * isShown needs the title and all its parents visible and attached to a window, so the
     * activity is made visible first.
     */
    private fun titleOf(type: Class<out Activity>): TextView {
        val activity = Robolectric.buildActivity(type).setup().visible().get()
        return activity.findViewById<TextView>(R.id.title).also { assertTrue(it.isShown) }
    }

    @Test
    fun emailLoginShowsItsLayout() {
        assertEquals("Log in with email", titleOf(EmailLoginActivity::class.java).text.toString())
    }

    @Test
    fun forgotPasswordShowsItsLayout() {
        assertEquals("Forgot password", titleOf(ForgotPasswordActivity::class.java).text.toString())
    }
}
