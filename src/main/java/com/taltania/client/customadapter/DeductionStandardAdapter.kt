/*
 * Binds billing standard rows that show a description, a feature and a price line.
 */
package com.taltania.client.customadapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.ZiFeiDataItem

class DeductionStandardAdapter : BaseQuickAdapter<ZiFeiDataItem, BaseViewHolder>(R.layout.adapter_deduction_standard),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ZiFeiDataItem) {
        // Free items show only unit_description. Otherwise cost_per_unit and the unit are joined
        // by a slash, so 2 and 分钟 give 2/分钟.
        holder.setText(R.id.tv_time,item.description)
            .setText(R.id.tv_point,if (item.is_free) item.unit_description else{ item.cost_per_unit+"/"+item.unit_description })
            .setText(R.id.tv_type,item.feature_description)

    }

}
