/*
 * Holds the rows of a live transcript list, each row showing recognized source text with its
 * translation, an image thumbnail, or an annotation marker. Rows come from three paths: a full
 * rebuild from ContentItem lists, appended image rows, and one streaming "recognizing" row that is
 * inserted, replaced in place, then confirmed or removed. The recognizing row is tracked in
 * recognizingItem and must stay the same object as its list element, because later lookups find it
 * by equality. Display settings such as font size, colours and subtitle mode are stored in fields
 * and applied to every row on the next bind.
 */
package com.taltania.client.customadapter

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.ContentItem

/**
 * 翻译内容适配器
 * 支持原文和翻译的并排显示，实时更新识别结果
 */
class TranslationAdapter : BaseQuickAdapter<TranslationAdapter.TranslationItem, BaseViewHolder>(R.layout.item_translation) {

    /**
     * View type values from getItemViewType; RecyclerView pools holders by type, so image rows and
     * other rows only reuse holders of their own kind.
     */
    companion object {
        private const val TYPE_TEXT = 0
        private const val TYPE_IMAGE = 1
    }

    // 备注图标点击监听器
    private var onAnnotationIconClickListener: ((String) -> Unit)? = null

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setOnAnnotationIconClickListener(listener: (String) -> Unit) {
        onAnnotationIconClickListener = listener
    }

    // 重写多布局支持
    override fun getItemViewType(position: Int): Int {
        // Only the exact value "image" gets TYPE_IMAGE; "text", "annotation" and any other value
        // are bound through the text branch of convert.
        return if (data[position].contentType == "image") {
            TYPE_IMAGE
        } else {
            TYPE_TEXT
        }
    }

    /**
     * Data class equality compares every field, timestamp included; indexOf lookups and the list
     * comparison in updateConfirmedItems depend on it. isMarked is the only mutable field.
     */
    data class TranslationItem(
        val originalText: String,
        val translatedText: String,
        val timestamp: Long = System.currentTimeMillis(),
        val isRecognizing: Boolean = false, // 标记是否正在识别中
        val contentType: String = "text", // 内容类型：text, image, annotation
        val imageUri: String? = null, // 图片URI
        val thumbnailUri: String? = null, // 缩略图URI
        var isMarked: Boolean = false, // 是否被标记（用于高亮显示）
        val annotation: String? = null, // 备注内容
        val annotationGroupId: String? = null // 备注组ID
    )

    // 当前正在识别的项目
    var recognizingItem: TranslationItem? = null
        /**
         * While shown, this is the same object stored in data, so data.indexOf(recognizingItem)
         * finds its row; null means no row is streaming.
         */
        private set

    // 字体大小
    private var textSize: Int = 18 // 默认18sp

    // 字体颜色
    private var textColor: Int = Color.BLACK // 默认黑色

    // 原文和译文颜色
    private var originalTextColor: Int = Color.parseColor("#666666") // 灰色
    /**
     * Applied to each text row on bind; rows that are still recognizing are then given the accent
     * colour instead.
     */
    private var translatedTextColor: Int = Color.parseColor("#00BCD4") // 青色

    // 字幕模式："bilingual" 双语, "original" 仅原文, "translated" 仅译文
    private var subtitleMode: String = "bilingual"

    /**
     * 为最后一个文本项添加备注
     */
    fun addAnnotationToLastItem(annotation: String, annotationGroupId: String) {
        // An empty list does nothing and logs nothing.
        if (data.isNotEmpty()) {
            // 找到最后一个文本项
            val lastTextItemIndex = data.indexOfLast { it.contentType == "text" }
            if (lastTextItemIndex >= 0) {
                // indexOfLast skips image and annotation rows, e.g. for [text, text, image] the
                // annotation lands on index 1.
                val lastTextItem = data[lastTextItemIndex]
                // 更新备注信息
                val updatedItem = lastTextItem.copy(
                    annotation = annotation,
                    annotationGroupId = annotationGroupId
                )
                data[lastTextItemIndex] = updatedItem
                // The copy no longer equals the old object, so without repointing,
                // updateRecognizingItem would miss the row and append a duplicate.
                if (lastTextItem === recognizingItem) {
                    recognizingItem = updatedItem
                }
                notifyItemChanged(lastTextItemIndex)
                Log.d("TranslationAdapter", "备注已添加到第${lastTextItemIndex}项")
            } else {
                Log.w("TranslationAdapter", "没有找到文本项来添加备注")
            }
        }
    }

    /**
     * Appended at the very end, so it follows the recognizing row if one is streaming; the
     * timestamp is the time of the call.
     */
    fun addImageItem(imagePath: String, thumbnailPath: String) {
        // 图片项
        val imageItem = TranslationItem(
            originalText = "",
            translatedText = "",
            contentType = "image",
            imageUri = imagePath,
            thumbnailUri = thumbnailPath
        )
        
        data.add(imageItem)
        notifyItemInserted(data.size - 1)
    }

    /**
     * 设置字体大小
     */
    fun setTextSize(size: Int) {
        // Redraws every row only when the size actually changes.
        if (textSize != size) {
            textSize = size
            notifyDataSetChanged() // 重新绘制所有项目以应用新字体大小
        }
    }

    /**
     * 从列表更新已确认的项目
     */
    fun updateConfirmedItems(confirmedItems: List<ContentItem>, pausedItems: List<ContentItem> = emptyList()) {
        // Rebuilds the whole list: paused items first, then confirmed items, then the current
        // recognizing row last.
        val newItems = mutableListOf<TranslationItem>()

        // 添加暂停中的翻译（接续之前保存的）
        for (item in pausedItems) {
            // Mapping: image rows keep URIs and the mark but no annotation; annotation rows keep
            // annotation fields; any other type becomes a "text" row from originalContent and
            // content. Each row takes its timestamp from endTime and is not recognizing.
            when (item.contentType) {
                "image" -> newItems.add(TranslationItem(
                    originalText = "",
                    translatedText = "",
                    timestamp = item.endTime,
                    contentType = "image",
                    imageUri = item.imageUri,
                    thumbnailUri = item.thumbnailUri,
                    isMarked = item.isMarked
                ))

                "annotation" -> {
                    // 独立的备注内容项
                    newItems.add(TranslationItem(
                        originalText = "",
                        translatedText = "",
                        timestamp = item.endTime,
                        contentType = "annotation",
                        annotation = item.annotation,
                        annotationGroupId = item.annotationGroupId,
                        isMarked = item.isMarked
                    ))
                }

                else -> newItems.add(TranslationItem(
                    originalText = item.originalContent,
                    translatedText = item.content,
                    timestamp = item.endTime,
                    contentType = "text",
                    isMarked = item.isMarked,
                    annotation = item.annotation,
                    annotationGroupId = item.annotationGroupId
                ))
            }
        }

        // 添加确认的内容
        for (item in confirmedItems) {
            // Same mapping as for paused items, so confirmed rows follow them in order.
            when (item.contentType) {
                "image" -> newItems.add(TranslationItem(
                    originalText = "",
                    translatedText = "",
                    timestamp = item.endTime,
                    contentType = "image",
                    imageUri = item.imageUri,
                    thumbnailUri = item.thumbnailUri,
                    isMarked = item.isMarked
                ))

                "annotation" -> {
                    // 独立的备注内容项
                    newItems.add(TranslationItem(
                        originalText = "",
                        translatedText = "",
                        timestamp = item.endTime,
                        contentType = "annotation",
                        annotation = item.annotation,
                        annotationGroupId = item.annotationGroupId,
                        isMarked = item.isMarked
                    ))
                }

                else -> newItems.add(TranslationItem(
                    originalText = item.originalContent,
                    translatedText = item.content,
                    timestamp = item.endTime,
                    contentType = "text",
                    isMarked = item.isMarked,
                    annotation = item.annotation,
                    annotationGroupId = item.annotationGroupId
                ))
            }
        }

        // 如果有正在识别的项目，添加到最后面
        recognizingItem?.let { recognizing ->
            newItems.add(recognizing)
        }

        // 只有当项目变化时才更新，避免不必要的重新绘制
        if (data.size != newItems.size || data != newItems) {
            // Lists compare element by element, so an identical rebuild leaves the view alone,
            // while a single changed mark replaces the whole list and rebinds every row.
            setNewInstance(newItems.toMutableList())
        }
    }

    /**
     * 获取最后一个项目的位置
     */
    fun getLastItemPosition(): Int {
        // Returns -1 for an empty list, otherwise the last index.
        return if (data.isEmpty()) -1 else data.size - 1
    }

    /**
     * 更新正在识别的内容（流式更新）
     */
    fun updateRecognizingItem(originalText: String, translatedText: String) {
        // A fresh item each call: recognizing, type "text", current time as timestamp.
        val newItem = TranslationItem(originalText, translatedText, System.currentTimeMillis(), true, "text", null, null)

        // 如果已经有一个正在识别的项目，直接更新它
        recognizingItem?.let { existingItem ->
            val position = data.indexOf(existingItem)
            // If the row is no longer in data, for example after clearAll, control falls through
            // and a new row is appended.
            if (position >= 0) {
                // 只有当内容真的变化时才更新
                if (hasContentChanged(existingItem, originalText, translatedText)) {
                    // Replaced only when a text differs; otherwise the old item and its timestamp
                    // stay.
                    data[position] = newItem
                    notifyItemChanged(position)
                    // Reassigned only together with the list element, so the two stay the same
                    // object.
                    recognizingItem = newItem
                }
                return
            }
        }

        // 创建新的识别项目
        recognizingItem = newItem
        // A new streaming row always goes to the end of the list.
        data.add(newItem)
        notifyItemInserted(data.size - 1)
    }

    /**
     * 确认当前正在识别的项目
     */
    fun confirmRecognizingItem() {
        recognizingItem?.let { recognizing ->
            val position = data.indexOf(recognizing)
            // Kept only when originalText is non-empty; an empty original is removed even if a
            // translation exists. If the row is not found, the list is untouched.
            if (position >= 0 && recognizing.originalText.isNotEmpty()) {
                // 将正在识别的项目更新为已确认状态
                val confirmedItem = recognizing.copy(
                    isRecognizing = false
                )
                data[position] = confirmedItem
                notifyItemChanged(position)
            } else if (position >= 0 && recognizing.originalText.isEmpty()) {
                // 如果识别内容为空，直接删除
                data.removeAt(position)
                notifyItemRemoved(position)
            }
            // Cleared in every case, so the next update starts a new row.
            recognizingItem = null
        }
    }

    /**
     * 清除空的识别项目
     */
    fun clearEmptyRecognizingItem() {
        // Acts only when both texts are empty; otherwise the row stays and is still recognizing.
        recognizingItem?.let { recognizing ->
            if (recognizing.originalText.isEmpty() && recognizing.translatedText.isEmpty()) {
                val position = data.indexOf(recognizing)
                if (position >= 0) {
                    data.removeAt(position)
                    notifyItemRemoved(position)
                }
                recognizingItem = null
            }
        }
    }

    /**
     * 检查项目内容是否有变化
     */
    private fun hasContentChanged(oldItem: TranslationItem, newOriginal: String, newTranslated: String): Boolean {
        // Example: old "hi"/"" with new "hi"/"你好" returns true because the translation differs.
        return oldItem.originalText != newOriginal || oldItem.translatedText != newTranslated
    }

    /**
     * 清除正在识别的项目
     */
    fun clearRecognizingItem() {
        recognizingItem?.let { recognizing ->
            val position = data.indexOf(recognizing)
            if (position >= 0) {
                data.removeAt(position)
                notifyItemRemoved(position)
            }
        }
        // Cleared even when no matching row was found in data.
        recognizingItem = null
    }

    /**
     * 设置字体颜色
     */
    fun setTextColor(color: Int) {
        if (textColor != color) {
            textColor = color
            notifyDataSetChanged() // 重新绘制所有项目以应用新颜色
        }
    }

    /**
     * 设置原文和译文颜色
     */
    fun setTextColors(originalColor: Int, translatedColor: Int) {
        // One redraw when either colour changes.
        if (originalTextColor != originalColor || translatedTextColor != translatedColor) {
            originalTextColor = originalColor
            translatedTextColor = translatedColor
            notifyDataSetChanged() // 重新绘制所有项目以应用新颜色
        }
    }

    /**
     * 设置字幕显示模式
     */
    fun setSubtitleMode(mode: String) {
        // convert knows "bilingual", "original" and "translated".
        if (subtitleMode != mode) {
            subtitleMode = mode
            notifyDataSetChanged() // 重新绘制以应用新模式
        }
    }

    /**
     * Views are recycled, so every visibility, colour, background and padding set for one case is
     * reset in the other, to avoid carrying state from a previously bound row.
     */
    override fun convert(holder: BaseViewHolder, item: TranslationItem) {
        if (item.contentType == "image") {
            // 处理图片项
            val thumbnailImageView = holder.getView<ImageView>(R.id.iv_thumbnail)
            
            // 隐藏文本视图，显示图片缩略图
            holder.setGone(R.id.tv_original, true)
            holder.setGone(R.id.tv_translated, true)
            holder.setGone(R.id.iv_annotation_icon, true) // 隐藏备注图标
            // Image rows hide both texts and the annotation icon and show only the thumbnail.
            holder.setGone(R.id.iv_thumbnail, false)
            
            // 使用Glide加载缩略图
            Glide.with(holder.itemView.context)
                .load(item.thumbnailUri)
                .placeholder(R.drawable.logo_round_new2)
                .into(thumbnailImageView)
            
            // 添加点击事件查看大图
            thumbnailImageView.setOnClickListener {
                item.imageUri?.let { imagePath ->
                    showFullImage(holder.itemView.context, imagePath)
                }
            }
        } else {
            // 处理文本项
            val originalTextView = holder.getView<TextView>(R.id.tv_original)
            val translatedTextView = holder.getView<TextView>(R.id.tv_translated)
            val annotationIconView = holder.getView<ImageView>(R.id.iv_annotation_icon)
            
            // 隐藏图片缩略图，显示文本视图
            holder.setGone(R.id.iv_thumbnail, true)
            // Hidden first and shown below only when the row has an annotation.
            holder.setGone(R.id.iv_annotation_icon, true) // 默认隐藏，有备注时再显示

            // 设置内容
            holder.setGone(R.id.tv_original, false)
            holder.setGone(R.id.tv_translated, false)

            // 设置字体大小
            originalTextView.textSize = textSize.toFloat()
            // TextView.textSize is in sp, so 18 means 18sp.
            translatedTextView.textSize = textSize.toFloat()

            // 设置字体颜色
            originalTextView.setTextColor(originalTextColor)
            translatedTextView.setTextColor(translatedTextColor)

            // 根据字幕模式控制原文和译文的显示
            when (subtitleMode) {
                "bilingual" -> {
                    // 双语模式：同时显示原文和译文
                    originalTextView.visibility = View.VISIBLE
                    translatedTextView.visibility = View.VISIBLE
                    originalTextView.text = item.originalText
                    translatedTextView.text = item.translatedText
                }

                "original" -> {
                    // 仅原文模式：只显示原文
                    originalTextView.visibility = View.VISIBLE
                    translatedTextView.visibility = View.GONE
                    originalTextView.text = item.originalText
                }

                "translated" -> {
                    // 仅译文模式：只显示译文
                    originalTextView.visibility = View.GONE
                    translatedTextView.visibility = View.VISIBLE
                    translatedTextView.text = item.translatedText
                }
            }

            // 设置备注图标
            if (item.annotation != null && item.annotation.isNotEmpty() && 
                item.annotationGroupId != null && item.annotationGroupId.isNotEmpty()) {
                
                // Both annotation and group id must be non-empty; annotation rows have empty
                // texts, so they show just this icon.
                holder.setGone(R.id.iv_annotation_icon, false)
                annotationIconView.setImageResource(R.drawable.beizhu)
                
                // 设置点击监听器
                annotationIconView.setOnClickListener {
                    // The group id is captured at bind time, but the listener field is read at
                    // click time, so a listener set later still receives clicks.
                    onAnnotationIconClickListener?.invoke(item.annotationGroupId)
                }
            } else {
                holder.setGone(R.id.iv_annotation_icon, true)
            }

            // 如果是正在识别的项目，添加特殊样式
            if (item.isRecognizing) {
                // 为正在识别的项目添加特殊颜色
                holder.setTextColorRes(R.id.tv_original, R.color.colorAccentHigh)
                // Overrides the colours set above; those are reapplied on every bind, so a
                // recycled holder loses the accent once its row is confirmed.
                holder.setTextColorRes(R.id.tv_translated, R.color.colorAccentHigh)

                // 添加背景样式
                holder.getView<View>(R.id.item_container).setBackgroundResource(R.drawable.bg_recognizing_item)
            } else {
                // 恢复默认样式
                holder.getView<View>(R.id.item_container).setBackgroundResource(0)
            }

            // 如果是被标记的内容，添加高亮样式
            if (item.isMarked) {
                // 为被标记的内容添加特殊背景色
                originalTextView.setBackgroundColor(Color.parseColor("#FFFACD")) // 浅黄色背景
                // setPadding takes pixels; the else branch resets to zero so a reused holder does
                // not keep the highlight.
                originalTextView.setPadding(8, 4, 8, 4) // 添加内边距使背景更明显
            } else {
                // 恢复普通样式
                originalTextView.setBackgroundColor(0)
                originalTextView.setPadding(0, 0, 0, 0)
            }
        }
    }

    // 查看大图（暂未实现）
    private fun showFullImage(context: Context, imagePath: String) {
    }
    
    /**
     * 清空所有项目
     */
    fun clearAll() {
        data.clear()
        // Also drops the recognizing row, so the next streaming update appends a new one.
        recognizingItem = null
        notifyDataSetChanged()
    }
}
