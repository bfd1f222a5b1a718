/*
 * Binds chat menu tabs as icon-and-title cells and colours one selected tab by position, unless
 * mAiFlg puts every tab into a greyed state with iconCheckUn.
 */
package com.taltania.client.customadapter

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.ChatMenuTabBean

class ChatMenuTypeAdapter : BaseQuickAdapter<ChatMenuTabBean, BaseViewHolder>(R.layout.item_menu_yuj) {
    /**
     * Starts at 0, so the first tab shows as selected before any setCheck call.
     */
    private var checkPos = 0
    var mAiFlg = false
    override fun convert(holder: BaseViewHolder, item: ChatMenuTabBean) {
        holder.setText(R.id.tv_title, item.title)
        // Every branch below replaces this icon, so the branch decides the final one.
        holder.setImageResource(R.id.iv_icon, item.icon)
        if (mAiFlg) {
            holder.setTextColor(R.id.tv_title, Color.parseColor("#8F8F8F"))
            holder.setImageResource(R.id.iv_icon, item.iconCheckUn)
        } else {
            if (checkPos == holder.layoutPosition) {
                holder.setImageResource(R.id.iv_icon, item.iconCheck)
                holder.setTextColor(R.id.tv_title, ContextCompat.getColor(context, R.color.tv_00B0FF))
            } else {
                holder.setImageResource(R.id.iv_icon, item.icon)
                holder.setTextColor(R.id.tv_title, ContextCompat.getColor(context, R.color.tv_2B3D4F))
            }
        }
    }

    fun setCheck(pos: Int) {
        checkPos = pos
        // The whole list rebinds because the previously checked position isn't kept, so that row
        // can't be refreshed on its own.
        notifyDataSetChanged()
    }
}
