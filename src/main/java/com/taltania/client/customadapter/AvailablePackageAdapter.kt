/*
 * Binds each CardResult into a package row for a load-more list. It turns remaining_duration, read
 * as seconds, into an hour/minute text and builds the title from the membership flag. It then
 * shows the membership and group-buy tags and finally switches the duration line between the
 * remaining time and an expired label.
 */
package com.taltania.client.customadapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.CardResult

class AvailablePackageAdapter : BaseQuickAdapter<CardResult, BaseViewHolder>(R.layout.adapter_available_package),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: CardResult) {
        // 1. 将剩余时长转换为小时/分钟显示
        val durationText = when {
            // Seconds are divided by 60.0 to get minutes as a double, so 3600 seconds or more take
            // this branch. For 3750, hours = 1 and minutes = 62.5 % 60 = 2.5, giving 1小时2.5分; 3600
            // gives minutes 0.0 and just 1小时.
            item.remaining_duration / 60.0 >= 60 -> { // 大于等于1小时显示为小时/分钟
                val hours = (item.remaining_duration / 60.0 / 60).toInt()
                val minutes = (item.remaining_duration / 60.0) % 60
                if (minutes == 0.0) {
                    "${hours}小时"
                } else if (minutes % 1 == 0.0) {
                    "${hours}小时${minutes.toInt()}分"
                } else {
                    // The hours are spliced into the pattern before formatting, so only the
                    // minutes go through %.1f, which rounds them to one decimal.
                    String.format("${hours}小时%.1f分", minutes)
                }
            }
            else -> { // 小于1小时显示为分钟
                // Under an hour, 90 seconds gives 1.5 and shows 1.5分, while 120 gives 2.0 and
                // shows 2分.
                val minutes = item.remaining_duration / 60.0
                if (minutes % 1 == 0.0) {
                    "${minutes.toInt()}分"
                } else {
                    String.format("%.1f分", minutes)
                }
            }
        }

        // 2. 设置套餐标题（包含时间信息）
        val titleText = if (item.is_membership_card) {
            "每日${item.duration_hours}小时"
        } else {
            "${item.card_type}${item.duration_hours}小时"
        }

        // 3. 设置UI显示
        holder.setText(R.id.tv_title, titleText)
            .setText(R.id.tv_duration, "剩余:$durationText")
            .setText(R.id.tv_valid, "有效期:${item.expiry_time}")

        // 4. 特殊标签显示
        holder.setVisible(R.id.tv_membership, item.is_membership_card)
        holder.setVisible(R.id.tv_tuangou, item.is_group_buy)

        // 5. 过期状态显示
        if (!item.is_valid) { // 过期状态
            // This overwrites the duration text set above. Both branches set the colour because a
            // reused holder keeps its last colour.
            holder.setText(R.id.tv_duration, "已过期")
                .setTextColor(R.id.tv_duration, Color.parseColor("#FF4444")) // 红色标记
        } else {
            holder.setText(R.id.tv_duration, "剩余:$durationText")
                .setTextColor(R.id.tv_duration, Color.parseColor("#333333")) // 深灰色
        }
    }
}
