/*
 * Renders a list where each ContentItem is either an image thumbnail or a text line, toggling
 * views in the shared row layout so that recycled rows show nothing left over from the other kind.
 * The owner sets type to choose whether translations appear beside originals, pos to mark the
 * highlighted row, and onAnnotationIconClickListener to receive annotation group ids. Tapping a
 * thumbnail opens showFullImage. Binding errors are logged and fall back to a reduced view instead
 * of propagating.
 */
package com.taltania.client.customadapter

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.ContentItem

class VoiceLrcAdapter : BaseQuickAdapter<ContentItem, BaseViewHolder>(R.layout.adapter_voice_lrc) {
    public var type = "" // 为"同声传译"时同时显示原文和译文
    /**
     * This is compared with holder.adapterPosition during binding, so after changing it the owner
     * must rebind the old and new rows for the highlight to move.
     */
    public var pos = 0 // 当前高亮的位置
    /**
     * Receives the annotationGroupId of a text item; while this is null, taps on the icon do
     * nothing.
     */
    public var onAnnotationIconClickListener: ((String) -> Unit)? = null // 批注图标点击监听
    override fun convert(holder: BaseViewHolder, item: ContentItem) {
        if (item.contentType == "image") {
            // 处理图片内容
            try {
                val imageView = holder.getView<ImageView>(R.id.iv_thumbnail)

                //设置文本不显示，显示图片
                holder.setGone(R.id.tv_original, true)
                holder.setGone(R.id.tv_translated, true)
                holder.setGone(R.id.tv_translate, true)
                holder.setGone(R.id.iv_thumbnail, false)
                holder.setGone(R.id.iv_annotation_icon, true)
                // The thumbnail loads from thumbnailUri, using the same drawable for the
                // placeholder and the error state, while a tap opens imageUri. An item with no
                // imageUri has a thumbnail that does nothing when tapped.
                Glide.with(holder.itemView.context)
                    .load(item.thumbnailUri)
                    .placeholder(R.drawable.logo_round_new2)
                    .error(R.drawable.logo_round_new2)
                    .into(imageView)

                // 添加点击事件显示大图
                imageView.setOnClickListener {
                    item.imageUri?.let { imagePath ->
                        showFullImage(holder.itemView.context, imagePath)
                    }
                }
                // Only a non-highlighted image row has its background cleared; the highlighted one
                // keeps whatever background it already has.
                if (pos != holder.adapterPosition) {
                    holder.itemView.setBackgroundResource(0)
                }
            } catch (e: Exception) {
                Log.e("VoiceLrcAdapter", "Error displaying image item", e)
                holder.setGone(R.id.iv_thumbnail, true)
                holder.setGone(R.id.tv_original, true)
                holder.setGone(R.id.tv_translated, true)
            }
        } else {
            // 处理文本内容
            try {
                val tvOriginal = holder.getView<TextView>(R.id.tv_original)
                val tvTranslated = holder.getView<TextView>(R.id.tv_translated)
                val ivAnnotationIcon = holder.getView<ImageView>(R.id.iv_annotation_icon)

                //设置文本控件显示，图片不显示
                holder.setGone(R.id.iv_thumbnail, true)
                holder.setGone(R.id.tv_translate, true)
                holder.setGone(R.id.tv_original, false)
                holder.setGone(R.id.tv_translated, false)
                // Only the exact string 同声传译 shows both texts. Any other type, including the empty
                // default, shows the original only.
                if (type == "同声传译") {
                    tvOriginal.visibility = View.VISIBLE
                    tvTranslated.visibility = View.VISIBLE
                    tvOriginal.text = item.originalContent
                    tvTranslated.text = item.content
                } else {
                    tvOriginal.visibility = View.VISIBLE
                    tvTranslated.visibility = View.GONE
                    tvOriginal.text = item.originalContent
                }

                // 设置批注图标可见性
                if (item.contentType == "text" && !item.annotation.isNullOrEmpty() && !item.annotationGroupId.isNullOrEmpty()) {
                    holder.setGone(R.id.iv_annotation_icon, false)
                    ivAnnotationIcon.setImageResource(R.drawable.beizhu)

                    // 设置点击事件
                    ivAnnotationIcon.setOnClickListener {
                        onAnnotationIconClickListener?.invoke(item.annotationGroupId!!)
                    }
                } else {
                    holder.setGone(R.id.iv_annotation_icon, true)
                }

                // 设置标记状态
                if (item.isMarked) {
                    // 已标记的项目，使用黄色背景
                    tvOriginal.setBackgroundColor(Color.parseColor("#FFFACD")) // 浅黄色背景
                    // These padding values are raw pixels, not dp. The unmarked branch resets them
                    // to zero so that recycled rows lose them.
                    tvOriginal.setPadding(8, 4, 8, 4)
                } else {
                    tvOriginal.setBackgroundColor(Color.TRANSPARENT)
                    tvOriginal.setPadding(0, 0, 0, 0)
                }

                if (pos == holder.adapterPosition) {
                    tvOriginal.setTextColor(Color.parseColor("#FF6B35"))
                    tvTranslated.setTextColor(Color.parseColor("#FF6B35"))
                } else {
                    holder.itemView.setBackgroundResource(0)
                    tvOriginal.setTextColor(Color.parseColor("#333333"))
                    tvTranslated.setTextColor(Color.parseColor("#666666"))
                }
            } catch (e: Exception) {
                Log.e("VoiceLrcAdapter", "Error displaying text item", e)
                // The fallback shows the original content in tv_translate, a view that every
                // successful bind hides again.
                holder.setGone(R.id.tv_translate, false)
                holder.setText(R.id.tv_translate, item.originalContent)
            }
        }
    }


    // 显示全屏图片
    private fun showFullImage(context: Context, imagePath: String) {
        val dialog = Dialog(context, R.style.FullScreenDialog)
        dialog.setContentView(R.layout.dialog_image_preview)

        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        val imageView = dialog.findViewById<ImageView>(R.id.iv_preview)
        Glide.with(context)
            .load(imagePath)
            .into(imageView)

        // 点击关闭
        dialog.findViewById<View>(android.R.id.content).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

}
