/*
 * Drives the screen-sharing interpretation screen end to end. It first checks that sharing is
 * refused while interpretation is not playing. It then starts playing, starts sharing and connects
 * a Viewer socket to the share's session id. The Viewer collects every JSON message the socket
 * delivers, and the test reads its status and final translation messages to confirm that
 * subtitles, pause and resume, and the closing status all reach someone following the link.
 * LiveSupport prepares the sign-in, the microphone and the Home entry first. Its waitFor runs the
 * main looper between steps, because the activity's work only advances while that looper runs.
 */
package com.taltania.client.live

import android.content.ClipboardManager
import android.content.Context
import com.taltania.client.AppServer
import com.taltania.client.view.home.SimultaneousScreenSharingActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ShareLiveSessionTest {

    /** Someone following the sharing link: the share socket as its page opens it. */
    private class Viewer(id: String) : WebSocketListener() {
        /**
         * OkHttp fills this list from its socket thread while the test reads it on the main
         * thread, which is why it is a copy-on-write list.
         */
        val messages = CopyOnWriteArrayList<JSONObject>()
        /**
         * The socket opens as soon as a Viewer is built. Replacing the first "http" gives ws from
         * http, or wss from https, and the session id is appended as the last path segment.
         */
        private val socket = OkHttpClient().newWebSocket(
            Request.Builder().url(AppServer.server.baseUrl.replaceFirst("http", "ws") + "/ws/share_translation/$id/").build(), this)

        override fun onMessage(webSocket: WebSocket, text: String) {
            messages.add(JSONObject(text))
        }

        /**
         * Gives the statuses in arrival order. Messages without a type get optString's empty
         * default and are skipped.
         */
        fun statuses() = messages.filter { it.optString("type") == "status" }.map { it.getString("status") }
        /**
         * Keeps finished sentences only: translation messages marked is_partial are dropped.
         */
        fun finals() = messages.filter { it.optString("type") == "translation" && !it.getBoolean("is_partial") }
        fun close() = socket.close(1000, null)
    }

    @Test
    fun subtitlesReachTheViewerOfTheSharingLinkUntilTheEnd() {
        LiveSupport.signIn("13800000301", 10.0)
        LiveSupport.microphone()
        // fromHome taps the Home entry and returns the intent it started. Building the activity
        // with that intent opens the screen the way Home would.
        val controller = Robolectric.buildActivity(SimultaneousScreenSharingActivity::class.java, LiveSupport.fromHome { it.homeFun1 }).setup()
        val activity = controller.get()
        activity.data.tabShare.performClick()
        activity.data.btnStartShare.performClick()
        // Sharing before interpretation plays only shows this toast and creates no session, which
        // the next assertion checks.
        LiveSupport.waitFor(what = "the code's message") { "请先开启同传翻译" in LiveSupport.toasts() }
        assertEquals(null, activity.savedSessionId)

        activity.data.tabTranslation.performClick()
        Thread.sleep(600) // the app takes one tap per 500 ms
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "playing") { activity.isPlaying }
        activity.data.tabShare.performClick()
        activity.data.btnStartShare.performClick()
        LiveSupport.waitFor(what = "sharing") { activity.isScreenSharing && activity.shareUrl != null }
        // The saved session id is the last segment of both the share URL and the viewer's socket
        // path.
        val id = activity.savedSessionId!!
        assertEquals("${AppServer.server.baseUrl}/share/$id", activity.shareUrl)
        assertNotNull(activity.data.ivShareQrcode.drawable)
        assertEquals("分享中", activity.data.btnStartShare.text)

        val viewer = Viewer(id)
        // The test waits for two finals so that the first one is surely complete. Both its texts
        // carry language tags.
        LiveSupport.waitFor(what = "subtitles at the viewer") { viewer.finals().size >= 2 }
        assertTrue(viewer.finals()[0].getString("original").startsWith("[zh-CN] speech"))
        assertTrue(viewer.finals()[0].getString("translated").startsWith("[en] speech"))

        activity.data.btnCopyLink.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("译翻翻-记录共享:${activity.shareUrl}", clipboard.primaryClip!!.getItemAt(0).text)
        activity.data.btnShareWechat.performClick()
        LiveSupport.waitFor(what = "WeChat's message") { "未安装微信，请安装微信后再试" in LiveSupport.toasts() }

        // Pausing and resuming the activity must reach the viewer as paused and resumed statuses.
        controller.pause()
        controller.resume()
        LiveSupport.waitFor(what = "paused and resumed at the viewer") { viewer.statuses().containsAll(listOf("paused", "resumed")) }
        // After resuming, tapping start share brings back the saved session rather than creating
        // another one.
        activity.data.btnStartShare.performClick()
        LiveSupport.waitFor(what = "share restored") { "已恢复分享会话" in LiveSupport.toasts() }

        // This sleep waits past the 500 ms tap throttle so that the end tap is not ignored.
        Thread.sleep(600)
        activity.data.ivEnd.performClick()
        // Ending first sends closed to the viewer. Only after that are sharing and the saved
        // session id both cleared.
        LiveSupport.waitFor(what = "end at the viewer") { "closed" in viewer.statuses() }
        LiveSupport.waitFor(what = "sharing stopped") { !activity.isScreenSharing && activity.savedSessionId == null }
        viewer.close()
    }
}
