package com.taltania.client.record

import android.os.Looper
import android.view.View
import android.content.Context
import com.google.gson.Gson
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.TranslateHisModel
import java.io.File
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.SubscribeVipRequest
import com.taltania.client.utils.BodyRequestUtil
import com.taltania.client.utils.CacheUtil
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** The free membership claim (plan 1) through the app's own subscribe call. */
fun claimFreeMembership() = runBlocking {
    NetworkTranslationApi.service.subscribeVip(BodyRequestUtil().cRequest(SubscribeVipRequest("1")))
}

/** The user's records folder, as the recorders and the records screens name it. */
fun recordsDir(context: Context) =
    File(context.getExternalFilesDir(null), "translations/user_" + (CacheUtil.getUser()?.user?.u_s_id ?: "default")).apply { mkdirs() }

/**
 * A saved interpretation record as the home recorders write one: the record's JSON (Gson of
 * TranslateHisModel) named by its mode and start time, with its audio beside it.
 */
fun saveRecord(context: Context, mode: String, time: Long, title: String?, vararg lines: Pair<String, String>): TranslateHisModel {
    val dir = recordsDir(context)
    val audio = File(context.getExternalFilesDir("Music"), "$time.pcm").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(32000)) }
    val contents = lines.mapIndexed { i, (src, dst) -> ContentItem(time + (i + 1) * 2000L, src, dst, 2000, i * 2000) }
    val record = TranslateHisModel(mode, time, "中文", "英语", lines.joinToString("") { it.first }, lines.joinToString(" ") { it.second },
        contents, lines.size * 2000L, audio.path, title = title)
    val prefix = when (mode) { "对话翻译" -> "dialog_translation_"; "双语翻译" -> "bilingual_translation_"; else -> "translation_" }
    File(dir, "$prefix$time.json").writeText(Gson().toJson(record))
    return record
}

fun readRecord(context: Context, time: Long): TranslateHisModel =
    Gson().fromJson(File(recordsDir(context), "translation_$time.json").readText(), TranslateHisModel::class.java)

/** The row view at [position] of [list], laid out first. */
fun row(list: androidx.recyclerview.widget.RecyclerView, position: Int): View {
    shadowOf(Looper.getMainLooper()).idle()
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 480, 1600)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}
