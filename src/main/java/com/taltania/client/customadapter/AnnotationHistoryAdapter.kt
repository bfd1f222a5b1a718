/*
 * Displays annotation history entries, each showing a user name, the annotation text and a
 * formatted time. Each entry is a nested data class whose username falls back to a fixed default
 * when the caller does not pass one.
 */
package com.taltania.client.customadapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AnnotationHistoryAdapter : BaseQuickAdapter<AnnotationHistoryAdapter.AnnotationHistoryItem, BaseViewHolder>(R.layout.item_annotation_history) {

    override fun convert(holder: BaseViewHolder, item: AnnotationHistoryItem) {
        holder.setText(R.id.tv_username, item.username)
        holder.setText(R.id.tv_annotation_text, item.annotation)

        // 格式化时间（毫秒转 yyyy-MM-dd HH:mm:ss）
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            .format(Date(item.timestamp))

        // The timestamp is read as milliseconds since the epoch and formatted in the device's
        // default time zone and locale.
        holder.setText(R.id.tv_timestamp, time)
    }

    /**
     * Immutable entry. Being a data class, two entries with equal fields compare as equal.
     */
    data class AnnotationHistoryItem(
        val annotation: String,
        val timestamp: Long,
        val username: String = "Alex"
    )
}
