/*
 * Binds each scene to a row: name_zh fills the title, name_en fills the content line, and iconRes
 * is set as the icon's drawable resource; this adapter adds no click handling.
 */
package com.taltania.client.customadapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.SceneListBean

class SceneAdapter : BaseQuickAdapter<SceneListBean, BaseViewHolder>(R.layout.item_scene){
    override fun convert(holder: BaseViewHolder, item: SceneListBean) {
        holder
            .setText(R.id.tv_title, item.name_zh)
            .setText(R.id.tv_content, item.name_en)
            .setImageResource(R.id.iv_icon, item.iconRes)
    }
}
