/*
 * Uploads two records directly over OkHttp as multipart forms, gives the user a membership, then
 * checks CloudRecordsActivity. The test lists both records, filters them by a search term and
 * opens one record. Before the open, it saves a local copy of that record with two timed lines and
 * registers its audio with ShadowMediaPlayer, so the tap leads straight to
 * TranslationCloudDetailActivity. The detail screen is checked for its title, its line count, a
 * seek bar whose maximum is in seconds and the line that a playhead position highlights.
 */
package com.taltania.client.record

import com.taltania.client.logIn
import com.taltania.client.waitFor
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltania.client.R
import com.taltania.client.api.serverUrl
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.utils.CacheUtil
import com.taltania.client.view.record.CloudRecordsActivity
import com.taltania.client.view.record.TranslationCloudDetailActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CloudRecordsTest {

    /** A record sent the way AllRecordActivity uploads one: txt + audio + its title as file_object. */
    private fun upload(title: String) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("txt_file", "$title.txt", "00:00:00.000 --> 00:00:02.000\n你好\nHello\n\n".toRequestBody("text/plain".toMediaType()))
            .addFormDataPart("audio_file", "$title.wav", ByteArray(64).toRequestBody("audio/wav".toMediaType()))
            .addFormDataPart("file_object", title).build()
        // The request carries the logged-in user's token in the TOKEN header, so the upload
        // belongs to that user.
        val request = Request.Builder().url(serverUrl("https://api.example/jifanyi/storage/upload_files/"))
            .header("TOKEN", CacheUtil.token).post(body).build()
        // execute runs synchronously; a failed status fails with the response body as its message,
        // and use closes the response.
        OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) { it.body!!.string() } }
    }

    @Test
    fun memberListsUploadedRecordsSearchesThemAndOpensOneWithItsLines() {
        logIn("13800000021")
        claimFreeMembership()
        upload("周会纪要")
        upload("产品评审")

        val list = Robolectric.buildActivity(CloudRecordsActivity::class.java).setup().get()
        waitFor { list.mAdapter.data.size == 2 }
        assertEquals(setOf("周会纪要", "产品评审"), list.mAdapter.data.map { it.file_obj.title }.toSet())

        list.findViewById<View>(R.id.iv_search).performClick()
        list.findViewById<EditText>(R.id.et_search).setText("评审")
        // Filtering runs on setText, so the adapter data is checked without waiting.
        assertEquals(listOf("产品评审"), list.mAdapter.data.map { it.file_obj.title })

        // A record already downloaded opens from its local copy.
        val item = list.mAdapter.data[0]
        val start = 1_700_000_000_000L
        val audio = File(list.cacheDir, "cloud.wav").apply { writeBytes(ByteArray(64)) }
        val lines = listOf(
            ContentItem(start + 2000, "你好", "Hello", 2000, 0),
            ContentItem(start + 5000, "开始开会", "Let's begin", 3000, 2000)
        )
        // The copy is saved under the cloud item's id with total length 5000 and the audio file's
        // path, so the tap below finds it locally.
        list.saveModelToLocal(TranslateHisModel("同声传译", start, "中文", "英语", "", "", lines, 5000, audio.path, title = "产品评审"), item.id)
        // Registering media info for the path gives the shadow player a 5000 ms duration to
        // report.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.path), ShadowMediaPlayer.MediaInfo(5000, 0))
        val rv = list.findViewById<RecyclerView>(R.id.recycler_view)
        // The list is measured and laid out by hand so that position 0 has a view holder to click.
        rv.measure(0, 0); rv.layout(0, 0, 480, 800)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val next = shadowOf(list).nextStartedActivity
        assertEquals(TranslationCloudDetailActivity::class.java.name, next.component!!.className)
        val controller = Robolectric.buildActivity(TranslationCloudDetailActivity::class.java, next).setup()
        val detail = controller.get()
        try {
            assertEquals("产品评审", detail.findViewById<TextView>(R.id.about_title).text.toString())
            val shown = detail.findViewById<RecyclerView>(R.id.rv_translate).adapter!!.itemCount
            assertEquals(2, shown)
            // Moving the playhead into the second line highlights it.
            val seek = detail.findViewById<SeekBar>(R.id.seekBar)
            // A 5000 ms duration gives a seek bar maximum of 5.
            assertEquals(5, seek.max)
            // Progress 3 falls inside the second line, so the adapter's highlighted position
            // becomes 1.
            seek.progress = 3
            val lrc = detail.findViewById<RecyclerView>(R.id.rv_translate).adapter as com.taltania.client.customadapter.VoiceLrcAdapter
            assertEquals(1, lrc.pos)
        } finally {
            // Destroying in finally releases the detail screen even when an assertion above fails.
            controller.destroy()
        }
    }
}
