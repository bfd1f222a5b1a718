/*
 * Renders translation items as pairs of original and translated text. Every row is styled with one
 * text size and one color for the whole adapter, and each setter triggers a full rebind only when
 * its value actually changes. Rows still being recognized ignore the chosen color and get an
 * accent color and a special background instead.
 */
package com.taltania.client.customadapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R

/**
 * 浮窗翻译结果列表适配器
 */
class FloatingTranslationAdapter : BaseQuickAdapter<TranslationAdapter.TranslationItem, BaseViewHolder>(R.layout.item_translation) {

    private var textSize = 14 // 默认文字大小
    private var textColor = Color.WHITE // 默认文字颜色

    fun setTextColor(color: Int) {
        if(textColor != color) {
            textColor = color
            notifyDataSetChanged()
        }
    }

    fun setTextSize(size: Int) {
        if (textSize != size) {
            textSize = size
            notifyDataSetChanged()
        }
    }

    /**
     * 获取最后一个item的位置
     */
    fun getLastItemPosition(): Int {
        // Returns -1 for an empty list, otherwise the last index; four items give 3.
        return if (data.isEmpty()) -1 else data.size - 1
    }

    override fun convert(holder: BaseViewHolder, item: TranslationAdapter.TranslationItem) {
        holder.setText(R.id.tv_original, item.originalText)
            .setText(R.id.tv_translated, item.translatedText)
        
        // Text size is applied on every bind. Color and background are set in both branches below
        // so a recycled view never keeps another item's recognizing style.
        val tvOriginal = holder.getView<TextView>(R.id.tv_original)
        val tvTranslated = holder.getView<TextView>(R.id.tv_translated)
        
        // 设置文字大小
        tvOriginal.textSize = textSize.toFloat()
        tvTranslated.textSize = textSize.toFloat()
        
        // 识别中的item显示特殊样式
        if (item.isRecognizing) {
            // 显示识别中状态
            holder.setTextColorRes(R.id.tv_original, R.color.colorAccentHigh)
            holder.setTextColorRes(R.id.tv_translated, R.color.colorAccentHigh)
            // 为识别中的item添加特殊背景
            holder.getView<android.view.View>(R.id.item_container).setBackgroundResource(R.drawable.bg_recognizing_item)
        } else {
            // 设置正常状态的文字颜色
            tvOriginal.setTextColor(textColor)
            tvTranslated.setTextColor(textColor)
            // 恢复正常背景
            holder.getView<android.view.View>(R.id.item_container).setBackgroundResource(0)
        }
    }
}
