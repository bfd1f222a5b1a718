/*
 * Binds each TxtBean into the adapter_txt row, showing the title with surrounding whitespace
 * trimmed above the content as given; the adapter keeps no state of its own.
 */
package com.taltania.client.customadapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.TxtBean

class TxtDataRecordAdapter : BaseQuickAdapter<TxtBean, BaseViewHolder>(R.layout.adapter_txt) {
    override fun convert(holder: BaseViewHolder, item: TxtBean) {
        holder.setText(R.id.tv_translate, item.title.trim())
            .setText(R.id.tv_translate_result, item.content)
    }

}
