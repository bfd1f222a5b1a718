/*
 * Shows membership packages as rows with name, price and struck-through original price, and
 * highlights at most one selected row. updateSelection stores the chosen index in selectPos and
 * refreshes only the old and new rows, so that convert can compare each row's position with
 * selectPos.
 */
package com.taltania.client.view.mine

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R

class MembershipAdapter :
    BaseQuickAdapter<MembershipItemData, BaseViewHolder>(R.layout.item_membership) {
    
    /**
     * -1 means no row is selected.
     */
    var selectPos = -1

    override fun convert(helper: BaseViewHolder, item: MembershipItemData) {
        helper.setText(R.id.tv_duration, item.packageName)
            .setText(R.id.tv_price, "¥${item.detail.price}")
            .setText(R.id.tv_original_price, "¥${item.detail.group_buy_original_price}")

        // 设置选中状态
        val isSelected = helper.adapterPosition == selectPos
        helper.setBackgroundResource(
            R.id.item_container,
            if (isSelected) R.drawable.bg_membership_selected else R.drawable.bg_membership_normal
        )
        helper.setVisible(R.id.iv_selected, isSelected)
        
        // 设置原价的删除线
        val originalPriceView = helper.getView<TextView>(R.id.tv_original_price)
        // The strike-through flag is OR-ed in so the paint's other flags are kept.
        originalPriceView.paint.flags = originalPriceView.paint.flags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
    }
    
    fun updateSelection(newPos: Int) {
        val oldPosition = selectPos
        selectPos = newPos
        
        // Going from 2 to 5 redraws rows 2 and 5, but going from -1 redraws only the new row.
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition)
        }
        if (newPos != -1) {
            notifyItemChanged(newPos)
        }
    }
}
