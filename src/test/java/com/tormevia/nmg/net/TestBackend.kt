package com.tormevia.nmg.net

import stubserver.StubServer
import java.nio.file.Paths

/**
 * stubs/server, started once per test JVM on a free port with its own copy of the store in memory;
 * NetConfig reads the URL from the system property nmg.api.url.
 */
object TestBackend {
    fun start() {
        if (System.getProperty("nmg.api.url") == null) {
            val server = StubServer.start(0, Paths.get("stubs/server/data.json"))
            System.setProperty("nmg.api.url", "http://127.0.0.1:${server.port()}/")
        }
    }
}
