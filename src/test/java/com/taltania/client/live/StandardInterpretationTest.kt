/*
 * Checks the standard interpretation screen for a user with no points. Opening the screen claims a
 * weekly trial card, and the card's time appears once the activity resumes. Interpretation then
 * runs on that card: a brief pause and resume of the activity must leave it playing, and the
 * screen then pauses and resumes. sentences counts finished items whose translation carries the en
 * tag, so the counts taken around the pause compare whole sentences.
 */
package com.taltania.client.live

import android.view.View
import android.widget.TextView
import com.taltania.client.R
import com.taltania.client.customadapter.TranslationAdapter
import com.taltania.client.view.home.SimultaneousModelNewOldActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StandardInterpretationTest {

    private fun sentences(activity: SimultaneousModelNewOldActivity) =
        (activity.data.rvTranslations.adapter as TranslationAdapter).data.count { !it.isRecognizing && it.translatedText.startsWith("[en] speech") }

    @Test
    fun claimsTheWeeklyTrialCardThenInterpretsOnIt() {
        LiveSupport.signIn("13800000401", 0.0)
        LiveSupport.microphone()
        val controller = Robolectric.buildActivity(SimultaneousModelNewOldActivity::class.java, LiveSupport.fromHome { it.pjClick }).setup()
        val activity = controller.get()
        // The claim is confirmed by a toast, and the trial tips become visible.
        LiveSupport.waitFor(what = "the claimed card") { "领取成功" in LiveSupport.toasts() }
        assertEquals(View.VISIBLE, activity.data.layoutTrialTips.visibility)

        // 7200 seconds is 120 minutes, shown as 120.0 on the screen and as two hours in the tips
        // dialog.
        controller.pause().resume()
        LiveSupport.waitFor(what = "the card's time") { activity.data.tvRemainingTime.text == "120.0分" && activity.freeRemainingSeconds == 7200L }
        activity.data.layoutTrialTips.performClick()
        assertEquals("2小时", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_remaining_duration).text)
        ShadowDialog.getLatestDialog().dismiss()

        Thread.sleep(600)
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "two sentences") { sentences(activity) >= 2 }
        // Once playing starts, the trial tips are hidden.
        assertEquals(View.GONE, activity.data.layoutTrialTips.visibility)

        // leaving the screen a moment stops nothing, so the next tap still pauses
        controller.pause().resume()
        assertEquals(SimultaneousModelNewOldActivity.TranslationState.PLAYING, activity.currentState)
        Thread.sleep(600)
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "pause") { activity.currentState == SimultaneousModelNewOldActivity.TranslationState.PAUSED }
        // The quiet second lets a sentence in flight finish. waitFor { true } then drains the
        // looper before the count is taken.
        Thread.sleep(1000)
        LiveSupport.waitFor { true }
        val before = sentences(activity)
        Thread.sleep(600) // the app takes one tap per 500 ms
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "a sentence after resuming") { sentences(activity) > before }
    }
}
