/*
 * Binds saved AI-translation conversations to rows showing their title and time.
 */
package com.taltania.client.customadapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.CurrentConversationRecord

/**
 * AI翻译历史会话：标题、时间，重命名、删除
 */
class AiHisAdapter : BaseQuickAdapter<CurrentConversationRecord, BaseViewHolder>(R.layout.item_ai_translation_record) {

    init {
        // Only registered ids reach the screen's child-click listener: the row container, rename
        // and delete.
        addChildClickViewIds(R.id.drag_container, R.id.btn_rename, R.id.btn_delete)
    }

    override fun convert(holder: BaseViewHolder, item: CurrentConversationRecord) {
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_time, item.time)
    }
}
