/*
 * Binds selectable region rows: a row with defaultRegion 1 gets the grey background, blue text and
 * check icon, and any row can expand its description. A map keyed by layout position holds the
 * expansion state, which convert reads and the expand icon toggles.
 */
package com.taltania.client.customadapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.PointDataSelectModelItem

class PointSelectAdapter : BaseQuickAdapter<PointDataSelectModelItem, BaseViewHolder>(R.layout.adapter_point_select) {
    private val moreMap = mutableMapOf<Int, Boolean>()
    /**
     * Marks positions 0 until size as collapsed, e.g. size 3 writes keys 0, 1 and 2 as false; a
     * position with no key also reads as collapsed.
     */
    fun setDataSize(size: Int) {
        for (i in 0 until size) {
            moreMap[i] = false
        }
    }

    override fun convert(holder: BaseViewHolder, item: PointDataSelectModelItem) {
        val status = moreMap[holder.layoutPosition] ?: false
        holder.setText(R.id.tv_point, item.regionExplain)
            .setBackgroundResource(
                R.id.cl_root, if (item.defaultRegion == 1) R.drawable.shape_radius_11_solid_color_e3e3e3
                else R.drawable.shape_radius_11_color_white
            ).setText(R.id.tv_intro, item.description)
            .setGone(R.id.tv_intro, !status).
            setGone(R.id.iv_select,item.defaultRegion != 1).setImageResource(R.id.iv_more, if (status) R.drawable.ic_coll else R.drawable.ic_expand)
            .setTextColor(R.id.tv_point, Color.parseColor(if (item.defaultRegion == 1) "#108CFE" else "#242424"))
        holder.getView<ImageView>(R.id.iv_more).setOnClickListener {
            // Flips the state read at bind time, then notifyItemChanged reruns convert so the
            // description and icon follow it.
            moreMap[holder.layoutPosition] = !status
            notifyItemChanged(holder.layoutPosition)
        }
    }


}
