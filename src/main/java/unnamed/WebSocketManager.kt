/*
 * Keeps one WebSocket for a session and sends status and translation messages over it as JSON.
 * connect opens the socket and passes its events on to the caller's WebSocketListener. The two
 * send methods add the session id to a map, which Gson serializes. disconnect closes with code
 * 1000 and clears the socket, so later sends do nothing until connect is called again.
 */
package unnamed

import com.google.gson.Gson
import com.taltania.client.api.serverUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener as OkHttpWebSocketListener

/**
 * The share socket of a live session (wss://…/ws/share_translation/<session_id>/): sends the session's
 * status and its subtitles as they come, which the server relays to the viewers of the sharing link.
 * Messages: {"type":"translation","original","translated","is_partial"} and {"type":"status","status"}.
 */
class WebSocketManager(private val sessionId: String, private val wsUrl: String) {

    /**
     * Sent as the lowercase name, so PAUSED goes out as "paused".
     */
    enum class StatusType { RESUMED, PAUSED, STOPPED, DISCONNECTED }

    interface WebSocketListener {
        fun onConnected()
        fun onDisconnected()
        fun onError(error: String)
        fun onMessageReceived(message: String)
    }

    private val client = OkHttpClient()
    private var webSocket: WebSocket? = null

    fun connect(listener: WebSocketListener) {
        val request = Request.Builder().url(serverUrl(wsUrl)).build()
        webSocket = client.newWebSocket(request, object : OkHttpWebSocketListener() {
            // OkHttp calls these listener methods on its own threads, not on the main thread.
            override fun onOpen(webSocket: WebSocket, response: Response) = listener.onConnected()
            override fun onMessage(webSocket: WebSocket, text: String) = listener.onMessageReceived(text)
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Answering the server's close with 1000 completes the closing handshake, after
                // which onClosed reports the disconnect.
                webSocket.close(1000, null)
            }
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = listener.onDisconnected()
            // When a response is present, such as after a failed handshake, its status code and
            // message are reported. Otherwise the throwable's message is reported, or its toString
            // when the message is null.
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) =
                listener.onError(response?.let { "${it.code} ${it.message}" } ?: t.message ?: t.toString())
        })
    }

    fun sendStatusUpdate(status: StatusType) {
        send(mapOf("type" to "status", "session_id" to sessionId, "status" to status.name.lowercase()))
    }

    fun sendTranslationUpdate(original: String, translated: String, isPartial: Boolean) {
        send(mapOf("type" to "translation", "session_id" to sessionId, "original" to original,
            "translated" to translated, "is_partial" to isPartial))
    }

    fun disconnect() {
        webSocket?.close(1000, "disconnect")
        webSocket = null
    }

    private fun send(message: Map<String, Any>) {
        // With no socket nothing is sent; otherwise OkHttp queues the text and writes it in the
        // background.
        webSocket?.send(Gson().toJson(message))
    }
}
