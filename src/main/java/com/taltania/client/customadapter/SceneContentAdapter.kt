/*
 * Binds phrase rows, with source_text as the title and translated_text as the translation line.
 */
package com.taltania.client.customadapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.Phrase

class SceneContentAdapter : BaseQuickAdapter<Phrase, BaseViewHolder>(R.layout.item_scene_content) {

    override fun convert(holder: BaseViewHolder, item: Phrase) {
        holder
            .setText(R.id.tv_title, item.source_text)
            .setText(R.id.tv_translate, item.translated_text)
        // Hides the divider only on the last row. The else branch shows it again, because a
        // recycled holder may still carry the hidden state.
        if (holder.layoutPosition==data.size-1){
            holder.setGone(R.id.line, true)
        }else{
            holder.setGone(R.id.line, false)
        }
    }

}
