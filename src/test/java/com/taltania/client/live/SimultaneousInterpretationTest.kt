/*
 * Exercises the simultaneous interpretation screen across several paths: the speech SDK started
 * from Home, the WebSocket engine picked in the engine dialog, a zero balance, the floating
 * window, and the model and subtitle settings. Each test signs in with its own number and points
 * and feeds the microphone from Speaker. It sleeps past the app's 500 ms tap throttle before every
 * tap and polls with waitFor, which runs the main looper until a condition holds. items keeps only
 * finished, non-empty sentences, so counts taken before and after a pause compare whole sentences.
 */
package com.taltania.client.live

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltania.client.R
import com.taltania.client.service.FloatingTranslationService
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.TranslationAdapter
import com.taltania.client.translation.TranslationEngineSelector
import com.taltania.client.view.home.SimultaneousScreenSharingActivity
import com.taltania.client.view.home.SimultaneousScreenSharingActivity.TranslationState
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.widget.AiNotesGenerationDialog
import com.taltania.client.widget.CustomDialog
import me.hgj.jetpackmvvm.state.ResultDState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SimultaneousInterpretationTest {

    /**
     * Skips the sentence still being recognized and any empty placeholder, so the count grows only
     * when a sentence is finished.
     */
    private fun items(activity: SimultaneousScreenSharingActivity) =
        (activity.data.rvTranslations.adapter as TranslationAdapter).data.filter { !it.isRecognizing && it.originalText.isNotEmpty() }

    /**
     * Writes the engine type with commit rather than apply, so the value is on disk before the
     * activity is built. That activity gets no Home intent.
     */
    private fun open(type: String): SimultaneousScreenSharingActivity {
        RuntimeEnvironment.getApplication().getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
            .edit().putString("TRANSLATION_TYPE", type).commit()
        return Robolectric.buildActivity(SimultaneousScreenSharingActivity::class.java).setup().get()
    }

    @Test
    fun interpretsWithTheSpeechSdkKeepsUpPausesResumesAndSaves() {
        // The returned id names the per-user translations folder that is read at the end of the
        // test.
        val userId = LiveSupport.signIn("13800000201", 10.0)
        LiveSupport.microphone()
        val activity = Robolectric.buildActivity(SimultaneousScreenSharingActivity::class.java, LiveSupport.fromHome { it.homeFun2 }).setup().get()
        // 10.0 points show here as 10.0 minutes. Waiting for this text means the balance has
        // loaded before play is tapped.
        LiveSupport.waitFor(what = "remaining time") { activity.data.tvRemainingTime.text == "10.0分" }

        Thread.sleep(600) // the app takes one tap per 500 ms
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "two sentences") { items(activity).size >= 2 }
        val first = items(activity).first()
        assertTrue(first.originalText, first.originalText.startsWith("[zh-CN] speech"))
        assertTrue(first.translatedText, first.translatedText.startsWith("[en] speech"))

        // Advances the main looper's clock by 25 seconds and runs the tasks due in that span, so
        // the periodic keep-up request fires. The next line then waits for it to succeed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25))
        LiveSupport.waitFor(what = "keep-up") { activity.viewModel.keepupData.value is ResultDState.Success }

        Thread.sleep(600)
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "pause") { activity.currentState == TranslationState.PAUSED }
        // The second of quiet lets a sentence in flight finish. waitFor { true } then drains the
        // looper once before the count is taken.
        Thread.sleep(1000)
        LiveSupport.waitFor { true }
        val before = items(activity).size
        Thread.sleep(600)
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "a sentence after resuming") { items(activity).size > before }

        Thread.sleep(600)
        activity.data.ivEnd.performClick()
        LiveSupport.waitFor(what = "AI notes dialog") { ShadowDialog.getLatestDialog() is AiNotesGenerationDialog }
        // Ending leaves exactly one record file in the user's folder. single() fails if there are
        // none or several.
        val file = File(activity.getExternalFilesDir(null), "translations/user_$userId").listFiles()!!.single()
        // The file can be half written while it is polled, so a parse failure counts as zero
        // contents. The saved record must hold more sentences than were shown at the pause.
        LiveSupport.waitFor(what = "saved record") { (runCatching { Gson().fromJson(file.readText(), TranslateHisModel::class.java) }.getOrNull()?.contents?.size ?: 0) > before }
    }

    @Test
    fun interpretsWithTheWebSocketEngineChosenInTheEngineDialog() {
        LiveSupport.signIn("13800000202", 10.0)
        LiveSupport.microphone()
        // This first activity only hosts the engine dialog. The choice confirmed there must still
        // be in force for the second activity, which is opened with the same type.
        val first = open("ai")
        TranslationEngineSelector.showSelectionDialog(first) {}
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.layout_websocket_engine).performClick()
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        first.finish()

        val activity = open("ai")
        LiveSupport.waitFor(what = "remaining time") { activity.data.tvRemainingTime.text == "10.0分" }
        Thread.sleep(600) // the app takes one tap per 500 ms
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "two sentences") { items(activity).size >= 2 }
        val item = items(activity).first()
        // Sentences from the WebSocket engine carry a numbered marker in the original text instead
        // of the SDK's language tag.
        assertTrue(item.originalText, item.originalText.contains(" 语音#1 "))
        assertTrue(item.translatedText, item.translatedText.isNotEmpty())
    }

    @Test
    fun anEmptyBalanceLeadsToTheRechargeDialog() {
        // With zero points, play must open the balance dialog and leave the state IDLE.
        LiveSupport.signIn("13800000203", 0.0)
        LiveSupport.microphone()
        val activity = open("gj")
        LiveSupport.waitFor(what = "remaining time") { activity.data.tvRemainingTime.text == "0.0分" }
        Thread.sleep(600) // the app takes one tap per 500 ms
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "balance dialog") { ShadowDialog.getLatestDialog() is CustomDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.contains("余额不足"))
        assertEquals(TranslationState.IDLE, activity.currentState)
        Thread.sleep(600)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming the dialog opens RechargeActivity.
        assertEquals(RechargeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theFloatingWindowFollowsTheSubtitlesAndLeadsBackToTheScreen() {
        LiveSupport.signIn("13800000204", 10.0)
        LiveSupport.microphone()
        val controller = Robolectric.buildActivity(SimultaneousScreenSharingActivity::class.java, LiveSupport.fromHome { it.homeFun2 }).setup()
        val activity = controller.get()
        LiveSupport.waitFor(what = "remaining time") { activity.data.tvRemainingTime.text == "10.0分" }
        Thread.sleep(600) // the app takes one tap per 500 ms
        activity.data.ivPlay.performClick()
        LiveSupport.waitFor(what = "a sentence") { items(activity).isNotEmpty() }

        Thread.sleep(600) // the app takes one tap per 500 ms
        activity.data.tvFloating.performClick()
        // Going floating starts the service with the source activity's name and sends the app to
        // the home screen. Both intents are only recorded here.
        val start = shadowOf(activity).nextStartedService
        assertEquals(activity.javaClass.name, start.getStringExtra("SOURCE_ACTIVITY"))
        assertEquals(Intent.CATEGORY_HOME, shadowOf(activity).nextStartedActivity.categories.single())
        // Robolectric records started services without running them, so the service is created and
        // started by hand with the captured intent.
        val service = Robolectric.buildService(FloatingTranslationService::class.java, start).create().startCommand(0, 1).get()
        // Picks the floating window out of the window manager's views by looking for its return
        // button.
        val window = (Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE))).views.single { it.findViewById<View>(R.id.btn_return_app) != null }
        val list = window.findViewById<RecyclerView>(R.id.rvTranslations)
        assertEquals("中文", window.findViewById<TextView>(R.id.tv_from_language).text)
        val shown = list.adapter!!.itemCount
        assertTrue(shown >= 1)
        // The count taken when the window opened must grow as new sentences arrive, which shows
        // the window follows the screen.
        LiveSupport.waitFor(what = "the floating window to follow") { list.adapter!!.itemCount > shown }

        window.findViewById<View>(R.id.btn_return_app).performClick()
        val back = shadowOf(service).nextStartedActivity
        assertEquals(activity.javaClass.name, back.component!!.className)
        assertTrue(back.getBooleanExtra("FROM_FLOATING_WINDOW", false))
        // Delivers the return intent to the same activity, as a relaunch with that flag would.
        controller.newIntent(back)
        LiveSupport.waitFor(what = "back in the app") { !activity.isFloatingMode }
        assertTrue(shadowOf(service).isStoppedBySelf)

        // window text behind the screen's (a sentence heard, not yet translated) replaces none of
        // the items the screen holds
        val before = items(activity).toList()
        // Sends a current translation equal to an existing item's text. The items that were there
        // before must stay unchanged and in order.
        controller.newIntent(Intent(back).putExtra("FROM_FLOATING_WINDOW", true).putExtra("CURRENT_TRANSLATION", before.first().originalText))
        assertEquals(before, items(activity).take(before.size))
    }

    @Test
    fun fontSettingsAndTheModelAreChosenAndKept() {
        LiveSupport.signIn("13800000205", 0.0)
        val activity = open("ai")
        activity.data.layoutModelSelection.performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.layout_tongyi).performClick()
        // Runs the looper for one second so the choice reaches both the label and the preferences.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("通义千问", activity.data.tvModelName.text)
        assertEquals("通义千问", SPUtils.getInstance().getString("translation_model"))

        Thread.sleep(600)
        activity.data.imgEdit.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.findViewById<View>(R.id.tv_original_color_red).performClick()
        popup.findViewById<View>(R.id.tv_translated_color_orange).performClick()
        popup.findViewById<View>(R.id.tv_subtitle_original).performClick()
        popup.findViewById<View>(R.id.btn_confirm).performClick()
        // Colors are stored as ARGB ints, and the red and orange options map to these two values.
        assertEquals(Color.parseColor("#F44336"), SPUtils.getInstance().getInt("original_text_color"))
        assertEquals(Color.parseColor("#FF9800"), SPUtils.getInstance().getInt("translated_text_color"))
        // Tapping the original-only subtitle option stores the mode "original".
        assertEquals("original", SPUtils.getInstance().getString("subtitle_mode"))
    }
}
