/*
 * Shows the recharge tier list with a text label instead of an image badge. Price, amount and
 * selection follow the same rules as MealAdapter. The label is chosen by priority: a fixed
 * new-user text first, then the item's flagDesc for a discount, otherwise it is hidden.
 */
package com.taltania.client.customadapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.PointDataListResponse

class MealNewAdapter : BaseQuickAdapter<PointDataListResponse, BaseViewHolder>(R.layout.adapter_recharge_item_point) {
    var selectPos = -1;

    override fun convert(holder: BaseViewHolder, item: PointDataListResponse) {
        // selectPos of -1 matches no row, since layout positions are never negative.
        val isSelect = selectPos ==holder.layoutPosition
        
        // 设置价格和点数
        holder.setText(R.id.tv_price, "￥" + item.price + "元")
            .setText(R.id.tv_value, "${item.point}${if(item.projectType == 1)"小时" else "点"}")
        holder.getView<View>(R.id.ll_root).setSelected(isSelect)
        holder.setBackgroundResource(R.id.ll_root, R.drawable.selector_recharge_item_bg)

        // 处理折扣标签
        val tvDiscountLabel = holder.getView<TextView>(R.id.tv_discount_label)
        // Both flags are unwrapped with !!, so they must be non-null here. The new-user check
        // comes first, so an item with both flags shows the new-user label.
        if (item.show_new_discount_icon!!) {
            // 新人专享
            tvDiscountLabel.visibility = View.VISIBLE
            tvDiscountLabel.text = "新人专享送10点"
            // Color, typeface and background are set in each visible branch because a recycled
            // view still carries the previous row's styling.
            tvDiscountLabel.setTextColor(android.graphics.Color.WHITE)
            tvDiscountLabel.typeface = Typeface.DEFAULT  // 正常字体
            tvDiscountLabel.setBackgroundResource(R.drawable.bg_discount_label_new)
        } else if (item.show_discount_icon!!) {
            // 折扣
            tvDiscountLabel.visibility = View.VISIBLE
            tvDiscountLabel.text = item.flagDesc
            tvDiscountLabel.setTextColor(android.graphics.Color.BLACK)
            tvDiscountLabel.typeface = Typeface.DEFAULT_BOLD  // 加粗字体
            tvDiscountLabel.setBackgroundResource(R.drawable.bg_discount_label)
        } else {
            // 不显示折扣标签
            tvDiscountLabel.visibility = View.GONE
            // The text is set even while the label is hidden, so a recycled row keeps no earlier
            // label text.
            tvDiscountLabel.text = item.flagDesc
        }
    }
}
