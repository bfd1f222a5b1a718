package com.taltania.client.live

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.TranslationAdapter
import com.taltania.client.view.home.SingleSpeechRecognitionActivity
import com.taltania.client.view.home.SingleSpeechRecognitionActivity.TranslationState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SingleSpeechRecognitionTest {

    private fun items(activity: SingleSpeechRecognitionActivity) =
        (activity.data.rvTranslations.adapter as TranslationAdapter).data.filter { !it.isRecognizing && it.originalText.contains("speech") }

    @Test
    fun recognizesPausesResumesAndSavesTheTranscript() {
        val userId = LiveSupport.signIn("13800000101", 10.0)
        LiveSupport.microphone()
        val activity = Robolectric.buildActivity(SingleSpeechRecognitionActivity::class.java).setup().get()
        LiveSupport.waitFor(what = "remaining time") { activity.data.tvRemainingTime.text == "33.3分" }

        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "two sentences") { items(activity).size >= 2 }
        assertEquals(TranslationState.PLAYING, activity.currentState)

        Thread.sleep(600)
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "pause") { activity.currentState == TranslationState.PAUSED }
        Thread.sleep(1000)
        LiveSupport.waitFor { true }
        val before = items(activity).size

        Thread.sleep(600)
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "a sentence after resuming") { items(activity).size > before }

        Thread.sleep(600)
        activity.data.ivEnd.performClick()
        val file = File(activity.getExternalFilesDir(null), "translations/user_$userId").listFiles()!!.single()
        var record: TranslateHisModel? = null
        LiveSupport.waitFor(what = "saved record") {
            val text = file.readText() // read once: the app may be writing it again
            record = Gson().fromJson(text, TranslateHisModel::class.java)
            text.isNotEmpty() && !text.contains("\"isPaused\":true") && activity.currentState == TranslationState.IDLE
        }
        assertTrue(record!!.contents.size > before)
        assertTrue(record!!.contents.all { it.originalContent.startsWith("[en-US] speech") })
    }
}
