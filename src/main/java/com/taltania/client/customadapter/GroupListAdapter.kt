/*
 * Lists record groups by name and creation time.
 */
package com.taltania.client.customadapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.RecordGroupModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 分组列表适配器：分组名称与创建时间
 */
class GroupListAdapter : BaseQuickAdapter<RecordGroupModel, BaseViewHolder>(R.layout.item_group) {

    /**
     * createTime is read as epoch milliseconds in the device time zone, so 0 shows as 1970-01-01
     * 00:00 under UTC.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    override fun convert(holder: BaseViewHolder, item: RecordGroupModel) {
        holder.setText(R.id.tv_group_name, item.groupName)
            .setText(R.id.tv_create_time, sdf.format(Date(item.createTime)))
    }
}
