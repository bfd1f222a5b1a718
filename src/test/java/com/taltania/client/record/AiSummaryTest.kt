/*
 * Tests AISummaryActivity against the server's summary task. One test uploads a transcript in the
 * timed two-language format, reads the task_id from the decrypted reply and opens the screen with
 * it. The other opens an id the server does not know. settle advances the main looper 200 ms at a
 * time and sleeps briefly so that lines from other threads can post. This lets the typewriter
 * display progress. It fails after 8 s.
 */
package com.taltania.client.record

import com.taltania.client.logIn
import com.taltania.client.toast
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.taltania.client.R
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.view.record.AISummaryActivity
import kotlinx.coroutines.runBlocking
import me.hgj.jetpackmvvm.AesUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AiSummaryTest {

    /**
     * The screen reads the task to show from its "task_id" extra.
     */
    private fun open(taskId: String) = Robolectric.buildActivity(AISummaryActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AISummaryActivity::class.java).putExtra("task_id", taskId)).setup().get()

    /** Lets the stream's lines arrive and the typewriter run. */
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done()) {
            // check throws with "timed out" once 8000 ms of wall time pass without done() holding.
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // The short real sleep gives background threads time to post; idleFor only moves the
            // main looper's clock.
            Thread.sleep(20)
        }
    }

    @Test
    fun summaryStreamOfAnUploadedTranscriptIsShownAsItArrives() {
        logIn("13800000031")
        // The transcript as HistoryDetailActivity uploads it (summary/upload, txt_file).
        val transcript = "00:00:00.000 --> 00:00:03.000\n今天讨论新版本的发布计划。\nToday we discuss the release plan.\n\n" +
            "00:00:03.000 --> 00:00:06.000\n测试周期定为两周，下周一开始。\nTesting takes two weeks from Monday.\n\n"
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("txt_file", "summary.txt", transcript.toRequestBody("text/plain".toMediaType())).build()
        val taskId = runBlocking {
            // The upload reply's data is AES-encrypted JSON; task_id is read after decrypting it.
            JSONObject(AesUtils.aesDecrypt(NetworkTranslationApi.service.uploadSummary(body).data)).getString("task_id")
        }

        val activity = open(taskId)
        val content = activity.findViewById<TextView>(R.id.tv_summary_content)
        // Waiting for text from the second transcript block means the stream has reached later
        // content, not just the heading.
        settle { content.text.contains("测试周期定为两周") }
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_progress).visibility)
        assertTrue(content.text.startsWith("AI纪要"))
    }

    @Test
    fun aTaskTheServerDoesNotKnowEndsTheScreenWithItsMessage() {
        logIn("13800000032")
        val activity = open("S-none")
        // Both conditions are needed: the screen finishes and a toast has appeared.
        settle { activity.isFinishing && toast() != null }
        assertEquals("任务不存在", toast())
    }
}
