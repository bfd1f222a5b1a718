/*
 * Shows a RecyclerView list of original/translated text pairs for live speech translation, kept in
 * the mutable list passed in, which the adapter also appends to and edits. The adapter tracks one
 * recognizing row at a time: updateRecognizingItem appends it on the first call and then rewrites
 * its texts, finishRecognizingItem turns it into a normal row, and hideRecognizingStatus drops it
 * if it never finished. recognizingItemIndex ties these calls together and returns to -1 after
 * finish or hide. setHighlightPosition marks one row separately, and binding gives the highlight
 * precedence over the recognizing colour.
 */
package com.taltania.client.customadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.taltania.client.R
import com.taltania.client.databinding.ItemBilingualTranslationBinding
import com.taltania.client.view.home.bean.BilingualContentItem

class BilingualTranslationAdapter(
    private val translationList: MutableList<BilingualContentItem>
) : RecyclerView.Adapter<BilingualTranslationAdapter.ViewHolder>() {

    // 当前正在识别的项的索引，-1表示没有正在识别的项
    private var recognizingItemIndex = -1

    // 当前高亮显示的位置
    private var highlightPosition = -1

    // ViewBinding持有类
    class ViewHolder(val binding: ItemBilingualTranslationBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemBilingualTranslationBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    /**
     * Colour precedence is highlight first, then a recognizing row, then normal. Every branch sets
     * both colours because reused holders keep the previous ones.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = translationList[position]
        val binding = holder.binding

        // 设置文本内容
        binding.tvOriginalText.text = item.originalText
        binding.tvTranslatedText.text = item.translatedText

        // 根据是否需要高亮显示设置不同的文字颜色
        if (position == highlightPosition) {
            // 高亮项 - 识别中颜色
            binding.tvOriginalText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.recognizing_text_color))
            binding.tvTranslatedText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.recognizing_text_color))
        } else if (item.isRecognizing) {
            // 正在识别的项 - 识别中颜色
            binding.tvOriginalText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.recognizing_text_color))
            binding.tvTranslatedText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.recognizing_text_color))
        } else {
            // 普通项 - 普通颜色(原文)和蓝色字体(译文)
            binding.tvOriginalText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.normal_text_color))
            binding.tvTranslatedText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.blue))
        }

        // 保持完全不透明
        binding.tvOriginalText.alpha = 1.0f
        // Alpha is reset on each bind so a reused view always shows fully opaque.
        binding.tvTranslatedText.alpha = 1.0f
    }

    override fun getItemCount(): Int = translationList.size

    // 更新正在识别的项
    fun updateRecognizingItem(originalText: String, translatedText: String, duration:Int, offset: Int) {
        // The first call after a reset appends a new row at the end. With 3 rows it lands at index
        // 3, and that index is kept for later calls.
        if (recognizingItemIndex == -1) {
            // 首次添加识别项
            translationList.add(
                BilingualContentItem(
                    originalText = originalText,
                    translatedText = translatedText,
                    isRecognizing = true,
                    duration = duration,
                    offset = offset
                )
            )
            recognizingItemIndex = translationList.size - 1
            notifyItemInserted(recognizingItemIndex)
        } else if (recognizingItemIndex < translationList.size) {
            // 更新已有识别项
            val item = translationList[recognizingItemIndex]
            // Only the texts change; isRecognizing, duration and offset stay as set by the first
            // call. If the list has shrunk below the stored index, the call does nothing and the
            // index is kept.
            translationList[recognizingItemIndex] = item.copy(
                originalText = originalText,
                translatedText = translatedText
            )
            notifyItemChanged(recognizingItemIndex)
        }
    }

    // 完成识别项，转为普通项
    fun finishRecognizingItem(originalText: String, translatedText: String, duration:Int, offset: Int) {
        if (recognizingItemIndex != -1 && recognizingItemIndex < translationList.size) {
            // The row is rebuilt at the same position with the final texts, duration and offset
            // and with isRecognizing false.
            val finalizedItem = BilingualContentItem(
                originalText = originalText,
                translatedText = translatedText,
                isRecognizing = false, // 设置为非识别状态
                duration = duration,
                offset = offset

            )
            translationList[recognizingItemIndex] = finalizedItem
            notifyItemChanged(recognizingItemIndex)
            // After this, the next update appends a fresh row instead of editing this one.
            recognizingItemIndex = -1 // 重置识别索引
        }
    }

    // 隐藏识别状态并移除识别项
    fun hideRecognizingStatus() {
        if (recognizingItemIndex != -1 && recognizingItemIndex < translationList.size) {
            val item = translationList[recognizingItemIndex]
            // A row that has already been finalized is left in place, and the index is cleared
            // either way.
            if (item.isRecognizing) {
                // 移除仍处于识别中的项
                translationList.removeAt(recognizingItemIndex)
                notifyItemRemoved(recognizingItemIndex)
            }
            recognizingItemIndex = -1
        }
    }

    // 设置高亮显示的位置
    fun setHighlightPosition(position: Int) {
        // Both the old and the new position rebind so the old row loses the highlight colour.
        // Moving from 2 to 5 rebinds rows 2 and 5, and passing -1 clears the highlight.
        val prevPosition = highlightPosition
        highlightPosition = position

        // 通知相关项更新
        if (prevPosition != -1) {
            notifyItemChanged(prevPosition)
        }
        if (highlightPosition != -1) {
            notifyItemChanged(highlightPosition)
        }
    }
}
