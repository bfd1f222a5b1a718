/*
 * Binds dialog lines to rows that show one text and a play icon, and tracks two row indexes: one
 * to highlight and one whose icon pulses while audio plays. Callers change this state through the
 * setters. Each setter updates its field and refreshes only the rows affected, or every row for
 * text size and color, and convert reads the state again on each rebind. One pulse animation and
 * the view it runs on are shared by all rows. convert starts it for the playing row and stops it
 * when that view is rebound to another row.
 */
package com.taltania.client.customadapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.DialogContentItem

class DialogTranslationAdapter(data: MutableList<DialogContentItem>? = null) : BaseQuickAdapter<DialogContentItem, BaseViewHolder>(R.layout.item_dialog_translation, data) {
    /**
     * Matched against holder.layoutPosition in convert; -1 matches no row because layout positions
     * start at 0.
     */
    private var highlightPosition: Int = -1 // 当前需要高亮显示的位置
    /**
     * In sp, applied to the text view on every bind.
     */
    private var textSize: Int = 18 // 默认文字大小
    private var textColor: Int = android.graphics.Color.BLACK // 默认文字颜色
    private var playingPosition: Int = -1 // 当前正在播放的消息位置
    /**
     * Kept with currentAnimatingView so the end listener can tell whether its set is still the
     * live one.
     */
    private var currentAnimator: AnimatorSet? = null // 当前动画引用，用于停止
    /**
     * This is cleared before the set is cancelled, and that is what stops the end listener from
     * restarting the loop.
     */
    private var currentAnimatingView: ImageView? = null // 当前正在动画的View引用

    /**
     * 设置需要高亮显示的位置
     * @param position 高亮位置，-1表示不高亮
     */
    fun setHighlightPosition(position: Int) {
        // Both rows are refreshed so the old one loses the orange color and the new one gains it;
        // if both are the same position, that row is simply refreshed twice.
        val oldPosition = highlightPosition
        highlightPosition = position
        
        // 刷新旧位置和新位置
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition)
        }
        if (position != -1) {
            notifyItemChanged(position)
        }
    }

    /**
     * 设置文字大小
     * @param size 文字大小（sp）
     */
    fun setTextSize(size: Int) {
        // An unchanged size skips the full rebind.
        if (textSize != size) {
            textSize = size
            notifyDataSetChanged()
        }
    }

    /**
     * 设置文字颜色
     * @param color 文字颜色
     */
    fun setTextColor(color: Int) {
        if (textColor != color) {
            textColor = color
            notifyDataSetChanged()
        }
    }
    
    /**
     * 设置正在播放的消息位置
     * @param position 播放位置，-1表示没有播放
     */
    fun setPlayingPosition(position: Int) {
        // The animation is stopped before notifying, so the old row's icon is reset at once and
        // the new row's convert starts a fresh pulse through post.
        val oldPosition = playingPosition
        playingPosition = position
        
        // 停止当前动画
        stopCurrentAnimation()
        
        // 刷新旧位置和新位置
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition)
        }
        if (position != -1) {
            notifyItemChanged(position)
        }
    }
    
    /**
     * 停止播放
     */
    fun stopPlaying() {
        val oldPosition = playingPosition
        // Does nothing when no row is playing, so repeated calls send no refresh.
        if (oldPosition != -1) {
            playingPosition = -1
            stopCurrentAnimation()
            notifyItemChanged(oldPosition)
        }
    }
    
    /**
     * 停止当前动画
     */
    private fun stopCurrentAnimation() {
        // The view reference is cleared before cancel because cancelling an AnimatorSet also
        // delivers onAnimationEnd; with currentAnimatingView already null, the loop listener finds
        // no match and does not restart. Cancel leaves the view at its mid-pulse scale and alpha,
        // so those are reset afterwards.
        val animatingView = currentAnimatingView
        currentAnimatingView = null
        currentAnimator?.cancel()
        currentAnimator = null
        // 恢复动画View的初始状态
        animatingView?.let { imageView ->
            imageView.scaleX = 1.0f
            imageView.scaleY = 1.0f
            imageView.alpha = 1.0f
        }
    }
    
    /**
     * 开始循环播放动画
     * 注意：循环逻辑由动画结束回调控制，只有在playingPosition匹配时才循环
     * @param imageView 要播放动画的ImageView
     */
    private fun startPulseAnimation(imageView: ImageView) {
        // 停止之前的动画（确保只有一个动画在运行）
        stopCurrentAnimation()
        
        // 记录当前动画View
        currentAnimatingView = imageView
        
        // 使用脉冲效果：放大、缩小、透明度变化
        val scaleUp = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 1.2f, 1.0f)
        val scaleYUp = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 1.2f, 1.0f)
        val alpha = ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 0.7f, 1.0f)
        
        // Each 600 ms cycle moves both scales 1.0 → 1.2 → 1.0 and alpha 1.0 → 0.7 → 1.0 together
        // and linearly, so the icon is largest and dimmest at 300 ms.
        val animatorSet = AnimatorSet().apply {
            playTogether(scaleUp, scaleYUp, alpha)
            duration = 600
            interpolator = LinearInterpolator()
            
            // 循环播放：通过监听动画结束事件实现
            // 注意：只有在playingPosition匹配时才循环，否则停止
            addListener(object : AnimatorListenerAdapter() {
                // Restarts the same set only while some row is playing and this view is still the
                // recorded one; a stop or a newer animation breaks the check and ends the loop.
                override fun onAnimationEnd(animation: Animator) {
                    // 只有在playingPosition匹配且当前View是正在动画的View时才循环
                    if (playingPosition != -1 && currentAnimatingView == imageView) {
                        // 使用当前的animatorSet继续播放（循环）
                        this@apply.start()
                    }
                }
            })
        }
        
        animatorSet.start()
        currentAnimator = animatorSet
    }

    override fun convert(holder: BaseViewHolder, item: DialogContentItem) {
        // 优先显示原文，如果没有原文则显示翻译文
        val displayText = when {
            // Original text wins: an empty original with a translation shows the translation, and
            // when both are empty the result is an empty string.
            item.originalText.isNotEmpty() -> item.originalText
            item.translatedText.isNotEmpty() -> item.translatedText
            else -> ""
        }
        
        // 如果正在识别中且没有识别结果，显示"识别中..."
        val finalText = if (item.isRecognizing && displayText.isEmpty()) {
            "识别中..."
        } else {
            displayText
        }
        
        holder.setText(R.id.tvOriginalText, finalText)
        
        val tvOriginalText = holder.getView<TextView>(R.id.tvOriginalText)
        tvOriginalText.textSize = textSize.toFloat() // 设置文字大小
        
        // 识别中的文字使用半透明效果
        tvOriginalText.alpha = if (item.isRecognizing) 0.7f else 1.0f
        
        // 高亮显示：如果当前位置是需要高亮的位置，或者正在识别中，将文字颜色设置为橙色
        val textColorToUse = if (holder.layoutPosition == highlightPosition) {
            context.getColor(android.R.color.holo_orange_dark)
        } else if (item.isRecognizing) {
            // 识别中的文字也使用橙色
            context.getColor(android.R.color.holo_orange_dark)
        } else {
            textColor // 使用普通文字颜色
        }
        // Highlight is checked first, but both it and the recognizing state map to the same
        // orange, so only rows with neither use textColor.
        holder.setTextColor(R.id.tvOriginalText, textColorToUse)
        
        // 播放图标处理
        val imageView = holder.getView<ImageView>(R.id.ivDialogPlayer)
        imageView.setImageResource(R.drawable.dialog_player)
        
        // Rows are recycled, so this icon view may still be pulsing for an earlier row; in that
        // case the shared animation is stopped, and scale and alpha are reset either way.
        if (holder.layoutPosition != playingPosition) {
            // 如果当前位置不是正在播放的位置，恢复初始状态
            if (imageView == currentAnimatingView) {
                stopCurrentAnimation()
            }
            imageView.scaleX = 1.0f
            imageView.scaleY = 1.0f
            imageView.alpha = 1.0f
        } else {
            // 开始动画（通过post延迟执行）
            imageView.post {
                // Posted so it runs after the current bind pass; startPulseAnimation stops any
                // earlier pulse first, so rebinding the playing row restarts the animation instead
                // of stacking a second one.
                startPulseAnimation(imageView)
            }
        }
    }

}
