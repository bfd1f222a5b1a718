package com.taltania.client

import com.taltania.client.api.SERVER_PROPERTY
import okhttp3.mockwebserver.MockWebServer

/**
 * The local server the tests point the app at. NetworkTranslationApi builds its Retrofit service
 * once, on first use, so every test that talks to the server shares this one.
 */
object TestServer {
    val server: MockWebServer by lazy {
        MockWebServer().apply {
            start()
            System.setProperty(SERVER_PROPERTY, url("/").toString())
        }
    }
}
