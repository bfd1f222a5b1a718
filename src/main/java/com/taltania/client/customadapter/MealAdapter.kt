/*
 * Shows recharge tiers as price and amount cards, marks one as selected, and adds a discount badge
 * based on two flags. selectPos is read only inside convert, so a change shows only after the
 * affected rows are rebound.
 */
package com.taltania.client.customadapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.PointDataListResponse

/**
 * <p>Description 充值-档位</p>
 */
class MealAdapter : BaseQuickAdapter<PointDataListResponse, BaseViewHolder>(R.layout.adapter_recharge_item_new) {
    /**
     * Compared with holder.layoutPosition; -1 selects nothing.
     */
    var selectPos = -1;

    override fun convert(holder: BaseViewHolder, item: PointDataListResponse) {
        val isSelect = selectPos == holder.layoutPosition
        // For example, price 30, point 10 and projectType 1 give "￥30元" and "10小时"; any other
        // projectType uses "点".
        holder.setText(R.id.tv_price, "￥" + item.price + "元")
            .setText(R.id.tv_value, "${ item.point}${ if(item.projectType == 1)"小时" else "点" }" )
        holder.getView<View>(R.id.ll_root).setSelected(isSelect)
        holder.setBackgroundResource(R.id.ll_root, R.drawable.selector_recharge_item_bg)
        
        /**
         * 任一标志为 true 时显示角标；
         * 仅 show_new_discount_icon 为 true 时用新用户首次充值图标，
         * 仅 show_discount_icon 为 true 时用限时折扣图标
         */
        holder.getView<View>(R.id.seal_icon).visibility = if (item.show_discount_icon == true || item.show_new_discount_icon == true) View.VISIBLE else View.GONE
        // The == true and == false checks treat null as neither value. When both flags are true,
        // or one of them is null, neither branch runs and the badge keeps whatever background the
        // view already had.
        if (item.show_new_discount_icon == true && item.show_discount_icon == false) {
            holder.setBackgroundResource(R.id.seal_icon, R.drawable.new_once_icon)
        } else if (item.show_discount_icon == true && item.show_new_discount_icon == false) {
            holder.setBackgroundResource(R.id.seal_icon, R.drawable.xian_shi_zhe_kou)
        }
    }
}
