/*
 * Hosts SettingPage alone in a plain AppCompatActivity, with TestBackend as server, and checks
 * which of its rows show before and after signing in and out. show builds the host and attaches
 * the page; every test must call it, because tearDown tears down host and a lateinit that was
 * never set throws. Sign-in goes through the real LoginActivity started from the page's own row,
 * and the page must update by itself once that screen is done.
 */
package com.tormevia.nmg.fragment

import android.app.NotificationManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import org.robolectric.RobolectricTestRunner
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.R
import com.tormevia.nmg.activity.LoginActivity
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import com.tormevia.nmg.utils.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The settings tab against stubs/server: signed out, signed in, signing out, the push switch. */
@RunWith(RobolectricTestRunner::class)
class SettingPageTest {
    /**
     * The application cast to NmgApplication, whose getUid is read after signing out.
     */
    private val app get() = ApplicationProvider.getApplicationContext<NmgApplication>()
    private lateinit var host: ActivityController<AppCompatActivity>
    private lateinit var view: View

    @Before
    fun setUp() = TestBackend.start()

    @After
    fun tearDown() {
        host.pause().stop().destroy()
    }

    private fun show() {
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val page = SettingPage()
        // commitNow attaches the page synchronously, so its view exists on the next line;
        // android.R.id.content is the host activity's root.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        view = page.requireView()
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private fun shown(id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE

    /** Signs in on the sign-in screen the tab's row opens. */
    private fun signIn() {
        view.findViewById<View>(R.id.btn_login).performClick()
        val next = shadowOf(host.get()).nextStartedActivity
        // The login screen is built from the intent the page started, so it gets whatever extras
        // the page sent.
        TestBackend.signIn("amy@example.com", "secret1", Robolectric.buildActivity(LoginActivity::class.java, next).setup().get())
        // No resume is driven here, so the page must show Amy's name by itself once the sign-in
        // returns.
        awaitMain { view.findViewById<TextView>(R.id.tv_name).text.toString() == "Amy" }
    }

    @Test
    fun showsSignedOutThenTheUsersProfileAfterSignIn() {
        show()
        assertEquals(true, shown(R.id.rl_no_login))
        assertEquals(false, shown(R.id.rl_logined) || shown(R.id.rl_logout))

        signIn()
        assertEquals(true, shown(R.id.rl_logined) && shown(R.id.rl_logout))
        // Amy's uid on the server, 5001, is shown after a UID: prefix.
        assertEquals("UID: 5001", view.findViewById<TextView>(R.id.tv_uid).text.toString())
    }

    @Test
    fun signInRowOpensTheSignInScreen() {
        show()
        view.findViewById<View>(R.id.btn_login).performClick()
        val next = shadowOf(host.get()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        assertEquals("Sign in", login.findViewById<TextView>(R.id.screen_title).text.toString())
    }

    @Test
    fun signingOutEndsTheSessionAndShowsSignedOut() {
        show()
        signIn()
        view.findViewById<View>(R.id.rl_logout).performClick()
        awaitMain { shown(R.id.rl_no_login) }
        assertEquals(null, AppPreferences(app).token)
        assertEquals("0", app.getUid())
    }

    @Test
    fun pushSwitchSendsTheChangedSettingToTheServer() {
        show()
        // The switch does not change the setting itself; it only opens the system notification
        // settings, as the started intent's action shows.
        view.findViewById<View>(R.id.fcm_sw).performClick()
        // the system's notification settings open; there the user turns notifications off
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(host.get()).nextStartedActivity.action)
        // Robolectric's notification manager is made to report notifications off, as if the user
        // had turned them off on that screen.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // Pausing and resuming the host mimics coming back from the system screen, which is when
        // the page reads the new state and uploads it.
        host.pause().resume()
        // The upload is seen only through lastUploadTime becoming a time after the epoch; the
        // server's store is not checked.
        awaitMain { AppPreferences(app).lastUploadTime.time > 0 }
    }
}
