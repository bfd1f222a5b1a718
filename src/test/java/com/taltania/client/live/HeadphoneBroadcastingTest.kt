/*
 * Runs live headphone interpretation end to end, with a user signed in holding a given balance in
 * minutes and a microphone set up by LiveSupport. The play button moves currentState between
 * PLAYING and PAUSED, and ending returns it to IDLE. The 600 ms sleeps put each tap past the app's
 * 500 ms tap guard. Advancing looper time by 25 s lets the keep-up request succeed in the first
 * test and uses up the balance in the second.
 */
package com.taltania.client.live

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.taltania.client.R
import com.taltania.client.customadapter.TranslationAdapter
import com.taltania.client.view.home.HeadphoneBroadcastingActivity
import com.taltania.client.view.home.HeadphoneBroadcastingActivity.TranslationState
import com.taltania.client.view.mine.RechargeActivity
import me.hgj.jetpackmvvm.state.ResultDState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HeadphoneBroadcastingTest {

    private fun sentences(activity: HeadphoneBroadcastingActivity) =
        (activity.data.rvTranslations.adapter as TranslationAdapter).data.count { !it.isRecognizing && it.translatedText.contains("speech") }

    @Test
    fun withoutHeadphonesAsksThenInterpretsKeepsUpPausesAndResumes() {
        LiveSupport.signIn("13800000501", 10.0)
        LiveSupport.microphone()
        val activity = Robolectric.buildActivity(HeadphoneBroadcastingActivity::class.java, LiveSupport.fromHome { it.viewClick11 }).setup().get()
        // The balance is shown in minutes with one decimal, so 10.0 reads as "10.0分".
        LiveSupport.waitFor(what = "remaining time") { activity.data.tvRemainingTime.text == "10.0分" }

        Thread.sleep(600) // the app takes one tap per 500 ms
        activity.data.ivPlay.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Without headphones, play first raises a warning dialog, and confirming it starts
        // interpretation anyway.
        assertEquals("未检测到耳机", dialog.findViewById<TextView>(R.id.tv_title).text)
        Thread.sleep(600)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        LiveSupport.waitFor(what = "two sentences") { sentences(activity) >= 2 }
        assertEquals(TranslationState.PLAYING, activity.currentState)
        // Advancing 25 s of main-looper time gives the keep-up request time to run and succeed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25))
        LiveSupport.waitFor(what = "keep-up") { activity.viewModel.keepupData.value is ResultDState.Success }

        Thread.sleep(600)
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "pause") { activity.currentState == TranslationState.PAUSED }
        Thread.sleep(1000)
        LiveSupport.waitFor { true }
        // Sentence count taken while paused; a resumed sentence must push the count past it.
        val before = sentences(activity)
        Thread.sleep(600) // the app takes one tap per 500 ms
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "a sentence after resuming") { sentences(activity) > before && activity.currentState == TranslationState.PLAYING }

        Thread.sleep(600)
        activity.data.ivEnd.performClick()
        // Ending returns the state to IDLE, and the end request must succeed.
        LiveSupport.waitFor(what = "the end") { activity.currentState == TranslationState.IDLE && activity.viewModel.endTranslationData.value is ResultDState.Success }
    }

    @Test
    fun theBalanceRunningOutWhileInterpretingPausesAndOffersTheRecharge() {
        // 0.02 minutes is 1.2 s; shown with one decimal, it reads as "0.0分".
        LiveSupport.signIn("13800000502", 0.02) // a second of interpretation
        LiveSupport.microphone()
        val activity = Robolectric.buildActivity(HeadphoneBroadcastingActivity::class.java, LiveSupport.fromHome { it.viewClick11 }).setup().get()
        LiveSupport.waitFor(what = "remaining time") { activity.data.tvRemainingTime.text == "0.0分" }

        Thread.sleep(600) // the app takes one tap per 500 ms
        activity.data.ivPlay.performClick()
        Thread.sleep(600) // the app takes one tap per 500 ms
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        LiveSupport.waitFor(what = "two sentences") { sentences(activity) >= 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25))
        // Twenty-five seconds of looper time far exceeds the 1.2 s balance, so the warning dialog
        // about the low balance appears.
        LiveSupport.waitFor(what = "balance dialog") { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title)?.text == "温馨提示" }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.contains("余额不足"))
        // By the time the dialog shows, interpretation has already paused.
        assertEquals(TranslationState.PAUSED, activity.currentState)
        Thread.sleep(600)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming the balance dialog opens the recharge screen.
        assertEquals(RechargeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
