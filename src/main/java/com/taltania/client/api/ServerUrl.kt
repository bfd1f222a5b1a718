package com.taltania.client.api

import android.net.Uri

/**
 * The one server setting: the Java system property `taltania.server` (a base such as
 * `http://127.0.0.1:8080`). Unset or empty, the app talks to the addresses written in the code.
 */
const val SERVER_PROPERTY = "taltania.server"

/**
 * The address to use for [url], one of the code's own addresses (ApiDataService.PRO_URL, the OkGo,
 * WebSocket and SSE hosts). With the setting, its scheme and host are swapped for the setting's
 * (ws/wss for a WebSocket address) and its path is kept; without it, [url] is returned as is.
 */
fun serverUrl(url: String): String {
    val server = System.getProperty(SERVER_PROPERTY)?.trimEnd('/')
    if (server.isNullOrEmpty()) return url
    val rest = url.substringAfter("://")
    val path = if ('/' in rest) rest.substring(rest.indexOf('/')) else "/"
    return (if (url.startsWith("ws")) server.replaceFirst("http", "ws") else server) + path
}

/**
 * Whether [url] is on the host of the app's own group-buy pages (MineFragment's, through [serverUrl]),
 * the one host that a scanned or shared group-buy link may take the user's token to.
 */
fun isOwnPage(url: String): Boolean = Uri.parse(url).host == Uri.parse(serverUrl("https://service.example/")).host
