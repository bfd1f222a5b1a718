/*
 * Binds each DialogueBean's title and content to the two text views of its row and keeps no state
 * of its own.
 */
package com.taltania.client.customadapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.DialogueBean

class DialogueAdapter  : BaseQuickAdapter<DialogueBean, BaseViewHolder>(R.layout.adapter_dialogue) {

    override fun convert(holder: BaseViewHolder, item: DialogueBean) {
        holder.setText(R.id.tv_translate, item.title)
            .setText(R.id.tv_translate_result, item.content)
    }
}
