/*
 * Binds AudioHisResponse rows into the shared translation-history row layout, showing the file
 * name and creation time, and picks the status text colour from the numeric translateStatus.
 * BaseQuickAdapter calls convert once for each row it binds. LoadMoreModule adds the library's
 * paged loading footer.
 */
package com.taltania.client.customadapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.AudioHisResponse

class TranslationAudioHistoryAdapter : BaseQuickAdapter<AudioHisResponse, BaseViewHolder>(R.layout.adapter_translation_history),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: AudioHisResponse) {
        when (item.translateStatus) {
            1 -> {
            }
            2 -> {
            }
            3 -> {
            }
            4 -> {
            }
            else -> {
                // 默认状态
            }
        }
        // 设置文件名
        holder.setText(R.id.tv_tran_name, item.fileName)
            // 设置创建时间
            .setText(R.id.tv_tran_time, item.translateTime)

        // 按状态设置状态文字颜色
        when (item.translateStatus) {
            // Statuses 1, 2 and 5 share one colour, while 3 and 4 each get their own. Any other
            // value sets no colour here, so a recycled row keeps whatever colour it last had.
            1 -> {
                holder.setTextColor(R.id.tv_tran_status, Color.parseColor("#7C7C7C"))
            }

            2 -> {
                holder.setTextColor(R.id.tv_tran_status, Color.parseColor("#7C7C7C"))
            }

            3 -> {
                holder.setTextColor(R.id.tv_tran_status, Color.parseColor("#6CB157"))
            }

            4 -> {
                holder.setTextColor(R.id.tv_tran_status, Color.parseColor("#FF0000"))
            }

            5 -> {
                holder.setTextColor(R.id.tv_tran_status, Color.parseColor("#7C7C7C"))
            }
        }
    }

}
