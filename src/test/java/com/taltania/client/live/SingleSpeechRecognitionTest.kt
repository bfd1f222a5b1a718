/*
 * Covers single-language speech recognition in three tests. The first checks MicrophoneStream's
 * gain, clipping and handling of a short read. The second runs a session that pauses, resumes and
 * saves its transcript. The third ends from a pause and then shares the audio and the text. The
 * first test drives MicrophoneStream directly with its own audio source. The other two sign in,
 * hear Speaker through the microphone, and step the screen through play, pause and end while
 * waitFor runs the main looper. items counts only finished sentences that contain "speech".
 */
package com.taltania.client.live

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.taltania.client.R
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.TranslationAdapter
import com.taltania.client.utils.MicrophoneStream
import com.taltania.client.view.home.SingleSpeechRecognitionActivity
import com.taltania.client.view.home.SingleSpeechRecognitionActivity.TranslationState
import com.taltania.client.widget.SelectTypeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class SingleSpeechRecognitionTest {

    private fun items(activity: SingleSpeechRecognitionActivity) =
        (activity.data.rvTranslations.adapter as TranslationAdapter).data.filter { !it.isRecognizing && it.originalText.contains("speech") }

    @Test
    fun loudSpeechIsRecordedClippedAndOnlyAsFarAsTheMicrophoneGaveIt() {
        // The microphone gives two samples of 30000 where 1600 were asked for; the app's 1.5 gain clips them.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Whatever size is asked for, this writes two little-endian samples of 30000 and
            // returns 4 bytes, a short read.
            override fun readInByteArray(b: ByteArray, off: Int, size: Int, blocking: Boolean): Int {
                ByteBuffer.wrap(b, off, 4).order(ByteOrder.LITTLE_ENDIAN).putShort(30000).putShort(30000)
                return 4
            }
        })
        // The audio source is static and shared across tests, so finally clears it even when an
        // assertion fails.
        try {
            val file = File(RuntimeEnvironment.getApplication().cacheDir, "loud.pcm")
            val mic = MicrophoneStream()
            mic.startRecording(file.path)
            // read must report only the 4 bytes the microphone delivered, not the 3200 it asked
            // for.
            assertEquals(4, mic.read(ByteArray(3200)))
            mic.close()
            val saved = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
            // 30000 × 1.5 = 45000, which is above the 16-bit maximum, so each saved sample is
            // clipped to 32767.
            assertEquals(listOf<Short>(32767, 32767), listOf(saved.getShort(), saved.getShort()))
            // Nothing past the two delivered samples was written to the file.
            assertEquals(0, saved.remaining())
        } finally {
            ShadowAudioRecord.clearSource()
        }
    }

    @Test
    fun recognizesPausesResumesAndSavesTheTranscript() {
        val userId = LiveSupport.signIn("13800000101", 10.0)
        LiveSupport.microphone()
        val activity = Robolectric.buildActivity(SingleSpeechRecognitionActivity::class.java, LiveSupport.fromHome { it.btnVoiceRecognition }).setup().get()
        // On this screen 10 points show as 33.3 minutes, not the 10.0 that the interpretation
        // screens show for the same balance.
        LiveSupport.waitFor(what = "remaining time") { activity.data.tvRemainingTime.text == "33.3分" }

        Thread.sleep(600) // the app takes one tap per 500 ms
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "two sentences") { items(activity).size >= 2 }
        assertEquals(TranslationState.PLAYING, activity.currentState)

        Thread.sleep(600)
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "pause") { activity.currentState == TranslationState.PAUSED }
        // The quiet second lets the last sentence finish. waitFor { true } then drains the looper
        // before the count is taken.
        Thread.sleep(1000)
        LiveSupport.waitFor { true }
        val before = items(activity).size

        // The test waits until the play button's alpha is back to 1 before tapping it again.
        LiveSupport.waitFor(what = "the buttons back") { activity.data.ivPlay.alpha == 1f }
        Thread.sleep(600) // the app takes one tap per 500 ms
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "a sentence after resuming") { items(activity).size > before }

        LiveSupport.waitFor(what = "the buttons back") { activity.data.ivEnd.alpha == 1f }
        Thread.sleep(600)
        activity.data.ivEnd.performClick()
        val file = File(activity.getExternalFilesDir(null), "translations/user_$userId").listFiles()!!.single()
        var record: TranslateHisModel? = null
        LiveSupport.waitFor(what = "saved record") {
            val text = file.readText() // read once: the app may be writing it again
            record = Gson().fromJson(text, TranslateHisModel::class.java)
            // Done once the text is non-empty, no longer marked paused, and the screen is IDLE.
            // The record parsed from that same read is kept for the checks below.
            text.isNotEmpty() && !text.contains("\"isPaused\":true") && activity.currentState == TranslationState.IDLE
        }
        assertTrue(record!!.contents.size > before)
        // Every saved sentence carries the en-US tag of the recognition language.
        assertTrue(record!!.contents.all { it.originalContent.startsWith("[en-US] speech") })
    }

    @Test
    fun afterEndingFromAPauseSharesTheAudioAndTheText() {
        LiveSupport.signIn("13800000102", 10.0)
        LiveSupport.microphone()
        val activity = Robolectric.buildActivity(SingleSpeechRecognitionActivity::class.java).setup().get()
        Thread.sleep(600) // the app takes one tap per 500 ms
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "a sentence") { items(activity).isNotEmpty() }
        Thread.sleep(600)
        // finish() while playing is refused with a toast, and the activity stays unfinished.
        activity.finish()
        LiveSupport.waitFor(what = "the code's message") { "请结束翻译后退出" in LiveSupport.toasts() }
        assertTrue(!activity.isFinishing)

        Thread.sleep(600) // the app takes one tap per 500 ms
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "pause") { activity.currentState == TranslationState.PAUSED }
        LiveSupport.waitFor(what = "the buttons back") { activity.data.ivEnd.alpha == 1f }
        Thread.sleep(600)
        activity.data.ivEnd.performClick()
        // The share button only appears once ending has finished.
        LiveSupport.waitFor(what = "the share button") { activity.data.tvShare.visibility == View.VISIBLE }

        Thread.sleep(600)
        activity.data.tvShare.performClick()
        // This dialog offers audio and text sharing. Its view ids keep the photo names.
        val select = ShadowDialog.getShownDialogs().single { it is SelectTypeDialog }
        Thread.sleep(600)
        select.findViewById<View>(R.id.select_take_photo).performClick()
        // Waits until the audio share starts a chooser. The chooser's EXTRA_INTENT holds the send
        // intent.
        LiveSupport.waitFor(what = "the audio chooser") { shadowOf(activity).peekNextStartedActivity() != null }
        val audio = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("audio/*", audio.type)
        val wav = audio.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.taltania.client.fileprovider", wav.authority)
        val music = activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!
        // The shared audio file begins with the RIFF header of a WAV file.
        assertEquals("RIFF", String(File(music, wav.lastPathSegment!!).readBytes().copyOf(4)))

        Thread.sleep(600)
        select.findViewById<View>(R.id.select_select_photo).performClick()
        val text = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", text.type)
        // The shared text file sits in the same music folder as the audio, and it begins with the
        // recognized sentence.
        val shared = File(music, text.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!).readText()
        assertTrue(shared, shared.startsWith("[en-US] speech"))
    }
}
