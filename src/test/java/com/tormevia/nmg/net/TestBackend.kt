/*
 * Holds one StubServer for the whole test JVM. start must come first: store and put throw a
 * NullPointerException while the server is stopped. awaitMain is the waiting loop the other
 * helpers build on: nextScreen waits for a started intent, and signIn waits for the sign-in screen
 * to finish or stop loading.
 */
package com.tormevia.nmg.net

import android.os.Looper
import android.widget.EditText
import com.tormevia.nmg.R
import com.tormevia.nmg.activity.LoginActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.nio.file.Paths

/**
 * stubs/server, started in-process once per test JVM on a free port with its own copy of the store
 * in memory; NetConfig reads the URL from the system property nmg.api.url. A test may stop it to see
 * the app fail, and start it again on the same port.
 */
object TestBackend {
    private var server: StubServer? = null
    /**
     * Not cleared by stop; it is 0 only before the first start.
     */
    private var port = 0

    fun start() {
        // A running server is reused, so calling start in every test's setup keeps one server and
        // its store.
        if (server == null) {
            server = StubServer.start(port, Paths.get("stubs/server/data.json"))
            port = server!!.port()
            System.setProperty("nmg.api.url", "http://127.0.0.1:$port/")
        }
    }

    fun stop() {
        server?.stop()
        server = null
    }

    /** A copy of one part of the server's store (e.g. what the app sent it). */
    fun store(name: String) = server!!.get(name)

    /** Replaces one part of the server's store (e.g. a user's subscription lapsing). */
    fun put(name: String, value: com.google.gson.JsonElement) = server!!.put(name, value)

    /** Runs the main looper until [done] holds, while the app's background calls come back. */
    fun awaitMain(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (true) {
            // idle runs the main-looper tasks already due but does not move the looper's clock, so
            // delayed posts need idleFor.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // After about ten seconds this throws IllegalStateException with the message timed
            // out.
            check(System.currentTimeMillis() < until) { "timed out" }
            // The sleep gives the app's background threads time to reach the server and post back.
            Thread.sleep(20)
        }
    }

    /** The next screen [activity] opens, once it has. */
    fun nextScreen(activity: android.app.Activity): android.content.Intent {
        var next: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so each call yields the next screen
        // started.
        awaitMain { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** Signs in as a user does on the app's sign-in screen: types the email and password, taps Sign in. */
    fun signIn(email: String, password: String, screen: LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java).setup().get()): LoginActivity {
        screen.findViewById<EditText>(R.id.et_email).setText(email)
        screen.findViewById<EditText>(R.id.et_password).setText(password)
        screen.findViewById<android.view.View>(R.id.btn_login).performClick()
        // Returns once the screen finishes or its progress view is not visible, so a refused login
        // also returns; callers check the outcome themselves.
        awaitMain { screen.isFinishing || screen.findViewById<android.view.View>(R.id.progress_loading).visibility != android.view.View.VISIBLE }
        return screen
    }
}
