package com.taltania.client.live

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.SPUtils
import com.taltania.client.AppServer
import com.taltania.client.logIn
import com.taltania.client.textIn
import com.taltania.client.MainActivity
import com.taltania.client.databinding.FragmentHomeNewBinding
import com.taltania.client.view.home.HomeFragment
import org.robolectric.Robolectric
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import com.taltania.client.utils.CacheUtil
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import kotlin.math.PI
import kotlin.math.sin
import stub.server.grantPoints

/** What the live tests share: a signed-in user with points, and a microphone that hears someone speak. */
object LiveSupport {

    /** Signs in by SMS code against the server stand-in and keeps the session as the app does; returns the user's u_s_id. */
    fun signIn(mobile: String, points: Double): String {
        SPUtils.getInstance().clear() // SPUtils keeps its preferences across the tests of one JVM
        windowToasts.clear()
        seenWindows.clear()
        val json = logIn(mobile)
        CacheUtil.token = json.getString("token")
        if (points > 0) AppServer.server.grantPoints(mobile, Math.round(points * 100))
        return json.getJSONObject("user").get("u_s_id").toString()
    }

    /** Grants the microphone, through which the app then hears [voice]. */
    fun microphone(voice: ShadowAudioRecord.AudioRecordSource = Speaker()) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSource(voice)
    }

    /** Opens the Home tab as the app starts it, taps the entry [of] it and gives the intent it starts. */
    fun fromHome(of: (FragmentHomeNewBinding) -> View): Intent {
        HomeFragment.hasCheckedUpdate = true
        ShadowSettings.setCanDrawOverlays(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.single() as HomeFragment
        waitFor(what = "Home's entries") { home.mDatabind.pjClick.visibility == View.VISIBLE }
        Thread.sleep(600)
        of(home.mDatabind).performClick()
        Thread.sleep(600) // the app takes one tap per 500 ms
        return shadowOf(main).nextStartedActivity
    }

    /** The texts of the toasts ToastUtils showed as windows of their own (it does so once overlays are granted). */
    private val windowToasts = mutableListOf<String>()
    private val seenWindows = HashSet<View>()

    /** Notes the toast windows now shown; a later toast takes an earlier one's window away. */
    private fun noteToastWindows() {
        Shadow.extract<ShadowWindowManagerImpl>(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)).views
            .filter { it.javaClass.name.startsWith("com.blankj.utilcode.util.ToastUtils") && seenWindows.add(it) }
            .forEach { textIn(it)?.let(windowToasts::add) }
    }

    /** The texts of the toasts shown so far in this test. */
    fun toasts(): List<String> {
        noteToastWindows()
        return shadowOf(RuntimeEnvironment.getApplication()).shownToasts.mapNotNull { it.view?.let(::textIn) } + windowToasts
    }

    /** Runs the main looper, one task at a time so that no toast goes unseen, until [done] holds, for up to [seconds]. */
    fun waitFor(seconds: Int = 60, what: String = "condition", done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            while (!looper.isIdle) {
                looper.runOneTask()
                noteToastWindows()
            }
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
