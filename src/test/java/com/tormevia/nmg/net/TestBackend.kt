package com.tormevia.nmg.net

import android.os.Looper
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
    private var port = 0

    fun start() {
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

    /** Runs the main looper until [done] holds, while the app's background calls come back. */
    fun awaitMain(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < until) { "timed out" }
            Thread.sleep(20)
        }
    }
}
