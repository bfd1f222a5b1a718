/*
 * Runs the two-way and face-to-face conversation screens end to end under Robolectric, with every
 * AudioRecord fed a synthetic two-tone stream, and checks the rows shown, the bill the server
 * records and the history file saved when translation stops. Each test logs in its own account,
 * optionally grants one card for a service, taps through the screen and then polls with until
 * until the UI or the server reaches the expected state. The helpers rows, bills, records and
 * record read back what a screen shows, what the server charged and what the app wrote under its
 * external files folder. Further tests check the older voice and dialogue screens' language checks
 * and pair swap, and that the region setting keeps its choice. setUp must run before each test so
 * the microphone source and the record permission are in place, and tearDown removes the source
 * again.
 */
package com.taltania.client.convo

import com.taltania.client.logIn
import com.taltania.client.tap
import com.taltania.client.toast
import com.taltania.client.waitFor
import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.taltania.client.AppServer
import com.taltania.client.R
import com.taltania.client.api.NetworkTranslationApi
import com.blankj.utilcode.util.SPUtils
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.utils.CacheUtil
import com.taltania.client.view.home.BilingualTranslationActivity
import com.taltania.client.view.home.DialogTranslationActivity
import com.taltania.client.view.home.DialoguePrecisionActivity
import com.taltania.client.view.home.PointSettingActivity
import com.taltania.client.view.home.VoicePrecisionActivity
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.widget.CustomDialog
import kotlinx.coroutines.runBlocking
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.state.ResultDState
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import java.io.File
import kotlin.math.PI
import kotlin.math.sin
import stub.server.grantCard

/**
 * The conversation modes as the home tab starts them, talking to the server stand-in's translation
 * socket with speech from the microphone: a low voice (150 Hz), a pause, a high voice (400 Hz).
 * The stand-in's recognizer takes the low voice for the first language and the high one for the second.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationModesTest {

    /**
     * Produces 16 kHz, 16-bit, little-endian mono PCM on one running timeline: silence until 1.0
     * s, 150 Hz from 1.0 to 2.2 s, silence, 400 Hz from 3.0 to 4.2 s, then silence with no end.
     */
    private class TwoVoices : ShadowAudioRecord.AudioRecordSource {
        /**
         * Sample counter shared by all reads from one recorder and never reset, so later reads
         * continue the timeline instead of starting the voices again.
         */
        private var n = 0L
        override fun readInByteArray(b: ByteArray, off: Int, size: Int, blocking: Boolean): Int {
            // The pause keeps reads from returning back to back, so the timeline advances with
            // wall-clock time rather than at CPU speed.
            Thread.sleep(8)
            // Each sample takes two bytes, so size / 2 samples are written. With an odd size the
            // last byte is left untouched but is still counted in the returned size.
            for (i in 0 until size / 2) {
                // Sample index over the rate gives the time in seconds; for example, sample 24000
                // is t = 1.5 s, which falls inside the low voice.
                val t = n++ / 16000.0
                val hz = if (t >= 1.0 && t < 2.2) 150.0 else if (t >= 3.0 && t < 4.2) 400.0 else 0.0
                // Amplitude 6000 out of a 32767 full scale. When hz is 0, sin(0) is 0, so the
                // pauses are exact zeros.
                val v = (6000 * sin(2 * PI * hz * t)).toInt()
                // Low byte first, then high byte. toByte keeps the low 8 bits and shr 8 keeps the
                // sign, so v = -6000 (0xE890) is written as 0x90 then 0xE8.
                b[off + 2 * i] = v.toByte(); b[off + 2 * i + 1] = (v shr 8).toByte()
            }
            // Reports the whole requested size as read, so the recorder never sees a short read or
            // the end of the stream.
            return size
        }
    }

    /**
     * Reading AppServer.server here makes sure it is initialised before any screen makes a
     * request.
     */
    @Before
    fun setUp() {
        AppServer.server
        // Each AudioRecord gets its own TwoVoices, so a new recorder starts again from sample zero
        // while repeated lookups for the same recorder keep its position. Weak keys let finished
        // recorders be dropped.
        val voices = java.util.WeakHashMap<android.media.AudioRecord, TwoVoices>()
        // The provider may be called from recording threads, so the map is only touched inside
        // synchronized. getOrPut creates the source on first request.
        ShadowAudioRecord.setSourceProvider { synchronized(voices) { voices.getOrPut(it) { TwoVoices() } } }
        // With RECORD_AUDIO granted, the screens can start recording without asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Clearing the source after each test means later tests in the same JVM don't read these
     * voices.
     */
    @After
    fun tearDown() = ShadowAudioRecord.clearSource()

    /**
     * Without a service, no card is granted and the account has no time left, which the two
     * refusal tests depend on.
     */
    private fun login(mobile: String, service: String? = null) {
        logIn(mobile)
        if (service != null) AppServer.server.grantCard(mobile, service, 1)
    }

    /**
     * Polls for up to 60 s and names what in the failure. The limit covers the several-second
     * voice timeline plus server round trips.
     */
    private fun until(what: String, test: () -> Boolean) = waitFor(what, 60_000, done = test)

    /**
     * A RecyclerView here has no real size, so it is measured and laid out at 1080 x 4000 px to
     * bind its rows. Each row becomes the texts of the given ids joined by " | ", and only rows
     * that fit in 4000 px are returned.
     */
    private fun rows(rv: RecyclerView, vararg ids: Int): List<String> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.childCount).map { i -> ids.joinToString(" | ") { rv.getChildAt(i).findViewById<TextView>(it).text.toString() } }
    }

    /** The account's consumption records as the server lists them. */
    private fun bills() = runBlocking { JSONObject(AesUtils.aesDecrypt(NetworkTranslationApi.service.getConsumeDetailList(1, 10).data)) }
        .getJSONArray("results")

    /**
     * Lists the files saved in the logged-in user's translations folder whose names start with
     * prefix. A missing folder gives an empty list, and a logged-in user is required.
     */
    private fun records(activity: android.app.Activity, prefix: String) =
        File(activity.getExternalFilesDir(null), "translations/user_${CacheUtil.getUser()!!.user.u_s_id}").listFiles().orEmpty().filter { it.name.startsWith(prefix) }

    /**
     * single() fails unless exactly one matching file exists, so the screen must have saved
     * exactly one record.
     */
    private fun record(activity: android.app.Activity, prefix: String): TranslateHisModel =
        Gson().fromJson(records(activity, prefix).single().readText(), TranslateHisModel::class.java)

    @Test
    fun twoWayConversationShowsBothLanguagesBillsAndSavesTheRecord() {
        login("13800000001", "double_simultaneous")
        val activity = Robolectric.buildActivity(BilingualTranslationActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BilingualTranslationActivity::class.java)).setup().get()
        val start = activity.findViewById<TextView>(R.id.btnStartTranslation)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_translations)
        // Starting begins recording, and the low voice and then the high voice reach the server as
        // two separate turns.
        tap(start)

        // A row counts once it carries a "#" result and no longer shows the in-progress text.
        // isPlaying must still be true, meaning the session is still running.
        until("both turns") { rows(list, R.id.tvOriginalText, R.id.tvTranslatedText).count { it.contains("#") && !it.contains("翻译中") } >= 2 && activity.isPlaying }
        // The button still shows the stop label and there are exactly two rows, so no extra turn
        // was added after the voices ended.
        until("the second turn to end") { activity.findViewById<TextView>(R.id.btnStartTranslation).text == "停止翻译" && rows(list, R.id.tvOriginalText).size == 2 }
        val shown = rows(list, R.id.tvOriginalText, R.id.tvTranslatedText)
        // Row one is the low voice recognised as zh-CN. Its translation is "[en] " followed by the
        // original text, which is what the regex expects after " | ".
        assertTrue(shown[0], Regex("""\[zh-CN 语音#1 .*] \| \[en] \[zh-CN 语音#1 .*]""").matches(shown[0]))
        // Row two runs the other way: en-US recognised and translated with a "[zh] " prefix.
        assertTrue(shown[1], Regex("""\[en-US 语音#2 .*] \| \[zh] \[en-US 语音#2 .*]""").matches(shown[1]))

        tap(activity.findViewById(R.id.iv_back)) // billing runs: leaving is refused
        assertFalse(activity.isFinishing)
        assertEquals("请结束翻译后退出", toast())

        // The second tap stops translation. Billing ends asynchronously, after which isPlaying
        // becomes false and leaving is allowed.
        tap(start)
        until("the end of billing") { !activity.isPlaying }
        assertEquals("开始翻译", start.text.toString())
        // This account has had only this one session, so the first bill listed is for it.
        val bill = bills().getJSONObject(0)
        assertEquals(listOf("double_simultaneous", "sy", "中文→英语"), listOf(bill.getString("service_type"), bill.getString("simultaneous_type"), bill.getString("remarks")))
        // A positive characters_used shows the recognised turns were charged.
        assertTrue(bill.getLong("characters_used") > 0)
        val saved = record(activity, "bilingual_translation_")
        assertEquals("双语翻译", saved.mode)
        // substring(1, 11) drops the opening "[" and keeps 10 characters, for example "zh-CN
        // 语音#1", so both saved turns are checked in order.
        assertEquals(listOf("zh-CN 语音#1", "en-US 语音#2"), saved.contents.map { it.originalContent.substring(1, 11) })
        // Once billing has ended, the same back tap that was refused earlier now finishes the
        // screen.
        tap(activity.findViewById(R.id.iv_back))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun twoWayConversationWithoutTimeLeftOffersARecharge() {
        // No card is granted, so the start is refused for lack of balance.
        login("13800000007")
        val screen = Robolectric.buildActivity(BilingualTranslationActivity::class.java).setup()
        val activity = screen.get()
        val start = activity.findViewById<TextView>(R.id.btnStartTranslation)
        tap(start)
        // The dialog appears only after the server's answer, so it is polled for rather than
        // checked at once.
        until("the balance dialog") { (ShadowDialog.getLatestDialog() as? CustomDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("余额不足", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals("开始翻译", start.text.toString())
        tap(dialog.findViewById(R.id.tv_confirm))
        // Confirming the dialog starts the recharge screen.
        assertEquals(RechargeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        screen.pause().stop().destroy() // nothing was translated, so no record is saved
        assertEquals(emptyList<File>(), records(activity, "bilingual_translation_"))
    }

    @Test
    fun faceToFaceShowsEachTurnInBothHalvesInTheirOwnLanguage() {
        // A card for the face-to-face service, separate from the two-way one.
        login("13800000002", "bilingual_simultaneous")
        val activity = Robolectric.buildActivity(DialogTranslationActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DialogTranslationActivity::class.java)).setup().get()
        val start = activity.findViewById<TextView>(R.id.btnStartTranslation)
        val upper = activity.findViewById<RecyclerView>(R.id.recyclerViewUpperArea)
        val lower = activity.findViewById<RecyclerView>(R.id.recyclerViewLowerArea)
        tap(start)
        // The second turn appearing as an original in the lower half means both turns have reached
        // both halves.
        until("both turns in both halves") { rows(lower, R.id.tvOriginalText).any { it.startsWith("[zh-CN 语音#2") } }
        assertEquals("停止同传", start.text.toString())
        val up = rows(upper, R.id.tvOriginalText)
        val low = rows(lower, R.id.tvOriginalText)
        // The upper half shows turn one as spoken and turn two translated with an "[en] " prefix.
        assertTrue(up.toString(), up[0].startsWith("[en-US 语音#1") && up[1].startsWith("[en] [zh-CN 语音#2"))
        // The lower half mirrors it: turn one translated with "[zh] ", turn two as spoken.
        assertTrue(low.toString(), low[0].startsWith("[zh] [en-US 语音#1") && low[1].startsWith("[zh-CN 语音#2"))

        tap(start)
        // The label changes back at once, but the bill arrives later and is polled for.
        assertEquals("开始同传", start.text.toString())
        until("the bill") { bills().length() == 1 }
        val bill = bills().getJSONObject(0)
        assertEquals(listOf("bilingual_simultaneous", "dh"), listOf(bill.getString("service_type"), bill.getString("simultaneous_type")))
        val saved = record(activity, "dialog_translation_")
        assertEquals("对话翻译", saved.mode)
        // Four entries, matching the four rows shown across the two halves.
        assertEquals(4, saved.contents.size)
    }

    @Test
    fun olderVoiceScreenAsksForALanguageFirstAndOpensTheRegionSetting() {
        // No one is logged in and no source language has been chosen.
        val voice = Robolectric.buildActivity(VoicePrecisionActivity::class.java).setup().get()
        tap(voice.findViewById(R.id.iv_play))
        // Play is refused with a toast until a source language is set.
        until("the language check") { toast() == "请选择源语言" }
        tap(voice.findViewById(R.id.iv_jiedian))
        val next = shadowOf(voice).nextStartedActivity
        assertEquals(PointSettingActivity::class.java.name, next.component!!.className)
    }

    /**
     * Checks the region list: none is marked at first, the tapped one is sent and marked, and a
     * new screen shows the same list with that choice.
     */
    @Test
    fun regionSettingKeepsTheChosenRegion() {
        login("13800000005")
        val regions = Robolectric.buildActivity(PointSettingActivity::class.java).setup().get()
        val list = regions.findViewById<RecyclerView>(R.id.rv_point)
        until("the regions") { rows(list, R.id.tv_point).size > 1 }
        val names = rows(list, R.id.tv_point)
        // No row shows its selection mark before a choice is made.
        assertTrue(names.toString(), (0 until list.childCount).none { list.getChildAt(it).findViewById<View>(R.id.iv_select).isShown })
        list.getChildAt(1).performClick()
        // Waits for the update call to succeed before checking the mark, so the choice has been
        // sent.
        until("the choice to be sent") { regions.viewModel.updateRegionLiveData.value is ResultDState.Success }
        assertTrue(list.getChildAt(1).findViewById<View>(R.id.iv_select).isShown)

        // A second, fresh screen must load the list again and show region two as selected.
        val again = Robolectric.buildActivity(PointSettingActivity::class.java).setup().get()
        val list2 = again.findViewById<RecyclerView>(R.id.rv_point)
        until("the saved choice") { rows(list2, R.id.tv_point).size > 1 && list2.getChildAt(1).findViewById<View>(R.id.iv_select).isShown }
        assertEquals(names, rows(list2, R.id.tv_point))
        assertFalse(list2.getChildAt(0).findViewById<View>(R.id.iv_select).isShown)
    }

    @Test
    fun olderDialogueScreenAsksForTheLanguagesFirst() {
        // The older dialogue screen, opened with no language pair chosen.
        val screen = Robolectric.buildActivity(DialoguePrecisionActivity::class.java).setup().get()
        assertEquals("对话翻译", screen.findViewById<TextView>(R.id.about_title).text.toString())
        tap(screen.findViewById(R.id.ic_text_blue))
        // Tapping the text icon shows the text input area.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.cl_root_text).visibility)
        tap(screen.findViewById(R.id.iv_text_send))
        // Sending text without a source language gives the same toast as the voice screen.
        until("the language check") { toast() == "请选择源语言" }
    }

    @Test
    fun olderDialogueScreenSwapsTheLanguagePair() {
        login("13800000006")
        // These two preferences stand for a pair already chosen, so the screen opens with Chinese
        // to English and no picking.
        SPUtils.getInstance().put("dialogueTransformFrom", Gson().toJson(LanguageResponse(languageSource = "zh-CN", languageName = "中文", languageTarget = "zh")))
        SPUtils.getInstance().put("dialogueTransformTo", Gson().toJson(LanguageResponse(languageSource = "en-US", languageName = "英文", languageTarget = "en")))
        val screen = Robolectric.buildActivity(DialoguePrecisionActivity::class.java).setup().get()
        // The swap needs the reverse codes, which arrive asynchronously after the screen starts.
        until("the reverse pair") { screen.reverseFromCode.isNotEmpty() }
        tap(screen.findViewById(R.id.iv_flag))
        until("the swap") { screen.findViewById<TextView>(R.id.translate_from).text.toString() == "英文" }
        assertEquals("中文", screen.findViewById<TextView>(R.id.translate_to).text.toString())
        assertEquals("说英文", screen.findViewById<TextView>(R.id.ic_voice_blue_tip).text.toString())
        // After the swap the source code follows the shown language.
        assertEquals("en-US", screen.fromCode)
    }

    @Test
    fun faceToFaceWithoutTimeLeftGivesTheServersMessage() {
        // No card is granted, so the server refuses to start.
        login("13800000003")
        val screen = Robolectric.buildActivity(DialogTranslationActivity::class.java).setup()
        val activity = screen.get()
        val start = activity.findViewById<TextView>(R.id.btnStartTranslation)
        tap(start)
        // The server's own refusal text is shown as a toast instead of a dialog.
        until("the refusal") {  toast() == "余额不足，请充值后使用" }
        assertEquals("开始同传", start.text.toString())
        // The button is enabled again and back on its start label, so the user can retry.
        assertTrue(start.isEnabled)
        screen.pause().stop().destroy() // nothing was translated, so no record is saved
        assertEquals(emptyList<File>(), records(activity, "dialog_translation_"))
    }
}
