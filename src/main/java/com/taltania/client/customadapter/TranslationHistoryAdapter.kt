/*
 * Binds TranslationItemHistoryResponse rows for one history list, showing the name and creation
 * time. It also shows a fixed label chosen by the adapter-wide type, a status label with its
 * colour, and a divider that is hidden on the last row. type applies to every row, so the caller
 * sets it before binding, and a later change only reaches rows bound afterwards. Status colours
 * fall back to the default captured from the first row bound.
 */
package com.taltania.client.customadapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.TranslationItemHistoryResponse

class TranslationHistoryAdapter : BaseQuickAdapter<TranslationItemHistoryResponse, BaseViewHolder>(R.layout.adapter_translation_history),
    LoadMoreModule {
    public var type = 0 // 0 文档翻译 1 音频翻译 2 图片翻译
    /**
     * Holds the default status text colour, copied from the first bound row's TextView. It is
     * reused to undo colours that a recycled row got from a deleted or successful item.
     */
    private var statusColors: ColorStateList? = null
    override fun convert(holder: BaseViewHolder, item: TranslationItemHistoryResponse) {
        holder.setText(R.id.tv_tran_name, item.original_filename)
            .setText(R.id.tv_tran_time, item.created_at)
        when (type) {
            0 -> {
                holder.setText(R.id.tv_tran_type, "文档翻译")
            }
            1 -> {
                holder.setText(R.id.tv_tran_type, "音频翻译")
            }
            2 -> {
                holder.setText(R.id.tv_tran_type, "图片翻译")
            }
        }
        val tvStatus = holder.getView<TextView>(R.id.tv_tran_status)
        if (statusColors == null) statusColors = tvStatus.textColors
        // A deleted item shows its own label and colour whatever its status is, so status is only
        // read for items that are not deleted.
        if (item.is_deleted) {
            holder.setText(R.id.tv_tran_status, "已失效")
                .setTextColor(R.id.tv_tran_status, Color.parseColor("#FF4444"))
        } else {
            // Only success sets its own colour. Pending, failed and unknown statuses use the
            // layout's default text colour.
            statusColors?.let { tvStatus.setTextColor(it) }
            when (item.status) {
                "pending" -> holder.setText(R.id.tv_tran_status, "翻译中")

                "success" -> holder.setText(R.id.tv_tran_status, "完成")
                    .setTextColor(R.id.tv_tran_status, Color.parseColor("#999999"))

                "failed" -> holder.setText(R.id.tv_tran_status, "翻译失败")

                else -> holder.setText(R.id.tv_tran_status, "")
            }
        }
        // 最后一项不显示分割线
        var vLine = holder.getView<View>(R.id.view_divider)
        if (holder.layoutPosition == data.size - 1) {
            vLine.visibility = View.GONE
        } else {
            vLine.visibility = View.VISIBLE
        }
    }

}
