package com.taltania.client

import com.taltania.client.api.SERVER_PROPERTY
import stub.server.StubServer

/**
 * The server stand-in (stubs/server), started once per test JVM, with the app pointed at it.
 */
object AppServer {
    val server: StubServer by lazy {
        StubServer.start().also { System.setProperty(SERVER_PROPERTY, it.baseUrl) }
    }
}
