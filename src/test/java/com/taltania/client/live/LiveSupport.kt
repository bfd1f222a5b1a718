package com.taltania.client.live

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.taltania.client.AppServer
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.utils.BodyRequestUtil
import com.taltania.client.utils.CacheUtil
import kotlinx.coroutines.runBlocking
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import kotlin.math.PI
import kotlin.math.sin
import stub.server.grantPoints

/** What the live tests share: a signed-in user with points, and a microphone that hears someone speak. */
object LiveSupport {

    /** Signs in by SMS code against the server stand-in and keeps the session as the app does; returns the user's u_s_id. */
    fun signIn(mobile: String, points: Double): String {
        val server = AppServer.server
        val api = NetworkTranslationApi.service
        val json = runBlocking {
            api.getPhoneCode(mobile, "login")
            val body = mapOf("login_type" to "mobile", "mobile" to mobile, "mobile_code" to server.lastCode(mobile)!!)
            JSONObject(AesUtils.aesDecrypt(api.login(BodyRequestUtil().cRequest(body)).data!!))
        }
        CacheUtil.setUser(json)
        CacheUtil.token = json.getString("token")
        if (points > 0) server.grantPoints(mobile, Math.round(points * 100))
        return json.getJSONObject("user").get("u_s_id").toString()
    }

    /** Grants the microphone, through which the app then hears [voice]. */
    fun microphone(voice: ShadowAudioRecord.AudioRecordSource = Speaker()) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSource(voice)
    }

    /** The texts of the toasts shown so far (ToastUtils shows them in a view of its own). */
    fun toasts(): List<String> {
        fun text(v: View?): String? = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { text(v.getChildAt(it)) }
            else -> null
        }
        return shadowOf(RuntimeEnvironment.getApplication()).shownToasts.mapNotNull { text(it.view) }
    }

    /** Runs the main looper until [done] holds, for up to [seconds]. */
    fun waitFor(seconds: Int = 60, what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what; toasts: ${toasts()}")
    }
}

/**
 * 16 kHz 16-bit mono PCM of someone speaking in sentences: [talk] seconds of voice, then [pause]
 * seconds of quiet, over and over.
 */
class Speaker(private val talk: Double = 1.2, private val pause: Double = 0.8) : ShadowAudioRecord.AudioRecordSource {
    private var sample = 0L

    private var start = 0L

    /** Delivers the samples as a microphone does: no faster than they are spoken. */
    override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
        if (start == 0L) start = System.nanoTime()
        val ahead = sample * 1_000_000L / 16000 - (System.nanoTime() - start) / 1000
        if (ahead > 0) Thread.sleep(ahead / 1000, (ahead % 1000).toInt() * 1000)
        val period = ((talk + pause) * 16000).toLong()
        for (i in 0 until sizeInBytes / 2) {
            val t = sample++ % period
            val v = if (t < talk * 16000) (9000 * sin(2 * PI * (180 + 40 * sin(2 * PI * t / 4000.0)) * t / 16000)).toInt() else 0
            audioData[offsetInBytes + 2 * i] = (v and 0xFF).toByte()
            audioData[offsetInBytes + 2 * i + 1] = (v shr 8).toByte()
        }
        return sizeInBytes / 2 * 2
    }
}
