/*
 * Drives the history detail screen of one interpretation record under Robolectric. Each test logs
 * in, writes the record's JSON and raw audio where the app reads them, fixes the media player's
 * duration, and opens the screen by the record's time. The first test then checks rows, playback
 * sync, annotations and sharing; the second checks the AI summary flow. The controller is
 * destroyed in finally, so the activity is torn down even when an assertion fails.
 */
package com.taltania.client.record

import com.taltania.client.logIn
import com.taltania.client.waitFor
import com.taltania.client.tap
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.taltania.client.R
import com.taltania.client.WebActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.VoiceLrcAdapter
import com.taltania.client.view.record.HistoryDetailActivity
import com.taltania.client.widget.AiSummaryConfirmDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class HistoryDetailTest {

    /**
     * The record's start time names both the audio and the JSON file, is the "time" extra the
     * screen looks up, and each line's time is an offset from it.
     */
    private val start = 1_700_000_500_000L

    /** An interpretation record with two annotations of one group on its first line, saved as the recorders save it. */
    private fun saveAnnotatedRecord() {
        val app = RuntimeEnvironment.getApplication()
        // 192000 zero bytes are 6 seconds at the 32000 bytes a second asserted for the WAV header
        // below, matching the record's 6000 ms duration.
        val audio = File(app.getExternalFilesDir("Music"), "$start.pcm").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(192000)) }
        // The third item is a text-less annotation entry: it gives no row (three rows for four
        // items), but it shares group g1 with the first line's note, so that group has two notes.
        val contents = listOf(
            ContentItem(start + 2000, "今天讨论发布计划", "We discuss the release plan", 2000, 0, annotation = "记下日期", annotationGroupId = "g1"),
            ContentItem(start + 4000, "测试两周", "Testing takes two weeks", 2000, 2000),
            ContentItem(start + 4500, "", "", 0, 4000, contentType = "annotation_content", annotation = "确认人手", annotationGroupId = "g1"),
            ContentItem(start + 6000, "下周一开始", "Starting next Monday", 2000, 4000)
        )
        val record = TranslateHisModel("同声传译", start, "中文", "英语", "", "", contents, 6000, audio.path, title = "周会纪要")
        // readRecord looks up exactly this name; recordsDir depends on the logged-in user, so
        // logIn must run first.
        File(recordsDir(app), "translation_$start.json").writeText(Gson().toJson(record))
    }

    private fun open() = Robolectric.buildActivity(HistoryDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), HistoryDetailActivity::class.java)
            .putExtra("time", start).putExtra("isFromSimultaneous", true)).setup()

    @Test
    fun recordShowsItsLinesFollowsPlaybackShowsAnnotationsAndSharesAudioAndText() {
        logIn("13800000051")
        saveAnnotatedRecord()
        // Every source reports 6000 ms, so the seek bar's maximum becomes 6 seconds.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(6000, 0) }
        val controller = open()
        val detail = controller.get()
        try {
            val app = RuntimeEnvironment.getApplication()
            assertEquals("周会纪要", detail.findViewById<TextView>(R.id.about_title).text.toString())
            val rv = detail.findViewById<RecyclerView>(R.id.rv_translate)
            assertEquals(3, rv.adapter!!.itemCount)
            // The recording is converted to WAV once and the record points at it from then on.
            assertTrue(readRecord(app, start).audioPath.endsWith(".wav"))
            // Its header describes the mono 16-bit recording: 1 channel, 32000 bytes a second, 2 bytes a frame.
            val header = ByteBuffer.wrap(File(readRecord(app, start).audioPath).readBytes()).order(ByteOrder.LITTLE_ENDIAN)
            // In a WAV header, offsets 22, 28 and 32 hold channel count, byte rate and block
            // align; 32000 bytes a second at 2 bytes a frame is 16000 frames a second.
            assertEquals(listOf(1, 32000, 2), listOf(header.getShort(22).toInt(), header.getInt(28), header.getShort(32).toInt()))

            val seek = detail.findViewById<SeekBar>(R.id.seekBar)
            assertEquals(6, seek.max)
            seek.progress = 3
            // Progress 3 is 3000 ms, between the 2000 and 4000 in the last field of the second and
            // third rows' items, so the second row (position 1) is current.
            assertEquals(1, (rv.adapter as VoiceLrcAdapter).pos)
            assertEquals("00:00:03", detail.findViewById<TextView>(R.id.tv_start_time).text.toString())

            // Both notes of the first line's annotation group, in time order.
            row(rv, 0).findViewById<View>(R.id.iv_annotation_icon).performClick()
            val notes = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_annotation_history)
            assertEquals(2, notes.adapter!!.itemCount)

            tap(detail.findViewById(R.id.tv_share))
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.select_take_photo))
            // The app starts a chooser; the actual send intent is wrapped in its EXTRA_INTENT.
            val audioShare = shadowOf(detail).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("audio/*", audioShare.type)
            // The audio goes out as a content URI through the app's file provider, not as a file
            // path.
            assertTrue(audioShare.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.toString().startsWith("content://com.taltania.client.fileprovider/"))

            tap(detail.findViewById(R.id.tv_share))
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.select_select_photo))
            val textShare = shadowOf(detail).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            val shared = File(app.getExternalFilesDir("Music"), textShare.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!.substringAfterLast('/'))
            // Each row gives its source line, its translation and a blank line; the annotation
            // entry adds nothing.
            assertEquals("今天讨论发布计划\nWe discuss the release plan\n\n测试两周\nTesting takes two weeks\n\n下周一开始\nStarting next Monday\n\n", shared.readText())
        } finally {
            controller.destroy()
        }
    }

    @Test
    fun aiSummaryConfirmsItsCostUploadsOnceAndOpensTheSummaryPage() {
        logIn("13800000052")
        saveAnnotatedRecord()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(6000, 0) }
        val controller = open()
        val detail = controller.get()
        try {
            val ai = detail.findViewById<View>(R.id.ll_ai)
            // The AI entry appears only after asynchronous work, so the test waits before tapping.
            waitFor { ai.visibility == View.VISIBLE }
            tap(detail.findViewById(R.id.btn_ai_summary))
            val confirm = ShadowDialog.getLatestDialog() as AiSummaryConfirmDialog
            // 87 counts the three rows' text: 8 + 4 + 5 Chinese characters plus 27 + 23 + 20
            // English ones, with no annotation notes; 6000 ms shows as 00分06秒.
            assertEquals("该记录包含87字\n时长00分06秒", confirm.findViewById<TextView>(R.id.tv_info).text.toString())
            assertEquals("预计消耗0.02点", confirm.findViewById<TextView>(R.id.tv_estimate).text.toString())
            confirm.findViewById<View>(R.id.btn_confirm).performClick()

            var page: Intent? = null
            // The upload runs in the background, so the page is started only once it finishes.
            waitFor { page = shadowOf(detail).nextStartedActivity; page != null }
            assertEquals(WebActivity::class.java.name, page!!.component!!.className)
            // The upload's task id is stored in the record's JSON.
            val taskId = readRecord(RuntimeEnvironment.getApplication(), start).ai_taskId!!
            assertTrue(page!!.getStringExtra("url")!!.contains("/AiSummary?token="))
            assertTrue(page!!.getStringExtra("url")!!.contains("&taskId=$taskId&"))

            // The second time the saved task opens directly.
            tap(detail.findViewById(R.id.btn_ai_summary))
            // The same task id, with no confirm dialog, shows the saved task was reused rather
            // than uploaded again.
            assertTrue(shadowOf(detail).nextStartedActivity.getStringExtra("url")!!.contains("&taskId=$taskId&"))
        } finally {
            controller.destroy()
        }
    }
}
