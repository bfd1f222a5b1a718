/*
 * Binds recharge history rows, with LoadMoreModule adding paging support. The middle text of a row
 * depends on the record type, and the Membership label shows only for Membership records.
 */
package com.taltania.client.customadapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.RechargeNewDataItem

class RechargeRecordAdapter: BaseQuickAdapter<RechargeNewDataItem, BaseViewHolder>(R.layout.adapter_recharge_record), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: RechargeNewDataItem) {
        // For example, a Points record with points 50 shows "50点", and a Membership record with
        // duration_hours 2 shows "每日2小时".
        holder.setText(R.id.tv_time, item.purchase_time)
            .setText(R.id.tv_point, when(item.type) {
                "Points" -> "${item.points}点"
                "Card" -> item.card_type + item.duration_hours + "小时"
                "Membership" -> "每日" + item.duration_hours + "小时"
                else -> "${item.points}"
            }).setText(R.id.tv_type, item.shop_name)
            .setVisible(R.id.tv_membership, item.type == "Membership")
        // Hides the divider only on the last row, e.g. position 4 when data holds five records.
        holder.getView<View>(R.id.view_line).visibility = if (holder.layoutPosition == data.size - 1) View.GONE else View.VISIBLE
    }
}
