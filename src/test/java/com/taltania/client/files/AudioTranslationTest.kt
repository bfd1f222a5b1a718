/*
 * Builds a three-second WAV with two tone bursts, uploads it and requests its translation through
 * the app's own Retrofit service, then checks the audio history screen. The record must be listed
 * under its file name and open a transcript with one line per burst. The transcript must be
 * shareable as a file and the record removable after confirming a dialog. translatedRecording only
 * creates a server-side record, so callers must have logged in and granted points first; the
 * paging test calls it repeatedly for the same reason.
 */
package com.taltania.client.files

import com.taltania.client.logIn
import com.taltania.client.waitFor
import com.taltania.client.tap
import com.taltania.client.row
import android.content.Intent
import android.net.Uri
import android.view.View
import com.taltania.client.AppServer
import com.taltania.client.R
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.translationAudioRequest
import com.taltania.client.customadapter.TranslationHistoryAdapter
import com.taltania.client.utils.BodyRequestUtil
import com.taltania.client.view.home.AudioResultActivity
import com.taltania.client.view.home.TranslationHistoryActivity
import com.taltania.client.widget.CustomDialog
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlin.math.sin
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
import org.robolectric.shadows.ShadowDialog
import stub.server.grantPoints

/** A recording of the user's: two spoken bursts (tones) with a pause, 16 kHz 16-bit mono WAV. */
private fun recording(): ByteArray {
    // 3 s at 16000 samples per second, 2 bytes each, gives 96000 bytes of little-endian PCM.
    val pcm = ByteBuffer.allocate(16000 * 2 * 3).order(ByteOrder.LITTLE_ENDIAN)
    for (i in 0 until 16000 * 3) {
        val t = i / 16000.0
        // Tones at 150 Hz from 0 to 0.8 s and from 1.8 to 2.4 s (both ends included), silence
        // elsewhere, amplitude 8000.
        pcm.putShort((if (t < 0.8 || t in 1.8..2.4) 8000 * sin(2 * Math.PI * 150 * t) else 0.0).toInt().toShort())
    }
    val data = pcm.array()
    // A 44-byte RIFF/WAVE header before the data. The RIFF size is 36 + data; the fmt chunk is 16
    // bytes: PCM format 1, one channel, 16000 Hz, byte rate 32000 (16000 x 2), block align 2, 16
    // bits. The data chunk length follows.
    return ByteBuffer.allocate(44 + data.size).order(ByteOrder.LITTLE_ENDIAN).apply {
        put("RIFF".toByteArray()); putInt(36 + data.size); put("WAVEfmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
        putInt(16000); putInt(32000); putShort(2); putShort(16); put("data".toByteArray()); putInt(data.size); put(data)
    }.array()
}

/** The audio file translated and accepted, through the app's own service calls. */
fun translatedRecording(): String = runBlocking {
    val service = NetworkTranslationApi.service
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("audio_file", "晨会录音.wav", recording().toRequestBody("audio/wav".toMediaType())).build()
    // The upload reply's data is AES-encrypted JSON, so it is decrypted before file_t_id is read.
    val id = JSONObject(AesUtils.aesDecrypt(service.uploadAudioFile(body).data)).getString("file_t_id")
    // check throws if the translation request is not accepted, which stops the calling test there.
    check(service.translationAudio(BodyRequestUtil().cRequest(translationAudioRequest(id, "1"))).isSucces())
    id
}

@RunWith(RobolectricTestRunner::class)
class AudioTranslationTest {

    @Test
    fun audioHistoryOpensTheTranscriptSharesItAndDeletes() {
        logIn("13800000331")
        // Points so the server can charge for the audio translation.
        AppServer.server.grantPoints("13800000331", 100)
        translatedRecording()
        val app = RuntimeEnvironment.getApplication()
        val his = Robolectric.buildActivity(TranslationHistoryActivity::class.java,
            Intent(app, TranslationHistoryActivity::class.java).putExtra("type", 1)).setup().get()
        assertEquals("音频记录", his.data.aboutTitle.text.toString())
        val rows = (his.data.historyList.adapter as TranslationHistoryAdapter).data
        // The adapter's list fills asynchronously after the history screen loads it.
        waitFor { rows.size == 1 }
        assertEquals("晨会录音.wav", rows[0].original_filename)

        tap(row(his.data.historyList, 0))
        val open = shadowOf(his).nextStartedActivity
        assertEquals(AudioResultActivity::class.java.name, open.component!!.className)
        val result = Robolectric.buildActivity(AudioResultActivity::class.java, open).setup().get()
        // Running the main looper for a second lets posted and delayed work on the result screen
        // happen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { result.data.tvContent.text.isNotEmpty() }
        val transcript = result.data.tvContent.text.toString().lines()
        // One transcript line per tone burst.
        assertEquals(2, transcript.size)
        assertTrue(transcript.all { it.contains("语音#") })
        assertEquals(View.GONE, result.data.loadingContainer.visibility)

        tap(result.data.aboutSave)
        // Sharing starts a chooser, and the actual share intent travels inside it as EXTRA_INTENT.
        val share = shadowOf(result).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        val file = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared file must contain exactly the transcript shown.
        assertEquals(result.data.tvContent.text.toString(), app.contentResolver.openInputStream(file)!!.use { it.reader().readText() })

        // Reset so the latest dialog is the delete confirmation opened by the long click.
        ShadowDialog.reset()
        row(his.data.historyList, 0).performLongClick()
        tap((ShadowDialog.getLatestDialog() as CustomDialog).findViewById(R.id.tv_confirm)!!)
        // Confirming removes the record, and the list empties once the server has answered.
        waitFor { rows.isEmpty() }
    }
}
