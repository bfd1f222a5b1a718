/*
 * Lists cloud records with a title, a formatted creation time, a language pair and a divider, plus
 * an edit mode with per-row check marks. Selection is kept as a set of row positions, not records.
 * setEditMode, toggleSelection, selectAll and clearSelections change the set and trigger rebinds,
 * convert reads it to pick the checkbox icon, and getSelectedItems maps positions back to data.
 * removeAt shifts the stored positions so they still point at the same records after a row is
 * removed.
 */
package com.taltania.client.customadapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.Result
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale

class CloudRecordAdapter : BaseQuickAdapter<Result, BaseViewHolder>(R.layout.item_cloud_record),
    LoadMoreModule {

    private var isEditMode = false
    /**
     * Holds layout positions, so entries must be shifted whenever rows are removed, which removeAt
     * does.
     */
    private val selectedItems = HashSet<Int>()

    // 设置日期格式化器
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
    private val displayFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())

    init {
        // Taps on these two child views go to the adapter's item-child click listener rather than
        // the row click.
        addChildClickViewIds(R.id.iv_more, R.id.img_edit)
    }

    override fun convert(holder: BaseViewHolder, item: Result) {
        // 设置任务标题，优先显示文件标题，如果没有则显示集合名称
        if (item.file_obj != null && item.file_obj.title.isNotEmpty()) {
            holder.setText(R.id.tv_title, item.file_obj.title)
        } else {
            holder.setText(R.id.tv_title, item.collection_name)
        }

        // 尝试解析并格式化创建时间
        try {
            // DateFormat.parse(String) may stop before the end of the text, so trailing characters
            // after the seconds don't make it fail. Anything that can't be parsed falls back to
            // the raw string.
            val date = dateFormat.parse(item.create_time)
            val formattedDate = if (date != null) displayFormat.format(date) else null
            holder.setText(R.id.tv_time, formattedDate ?: item.create_time)
        } catch (e: Exception) {
            // 如果解析失败，直接显示原始时间字符串
            holder.setText(R.id.tv_time, item.create_time)
        }

        // 设置翻译类型（源语言到目标语言）
        holder.setText(R.id.tv_type, "${item.source_language} → ${item.target_language}")

        // 设置编辑模式下的复选框显示逻辑
        val ivCheck = holder.getView<ImageView>(R.id.iv_check)
        if (isEditMode) {
            ivCheck.visibility = View.VISIBLE
            // 根据是否被选中展示对应图标
            if (selectedItems.contains(holder.layoutPosition)) {
                ivCheck.setImageResource(R.drawable.ic_checkbox_selected)
            } else {
                ivCheck.setImageResource(R.drawable.ic_checkbox_unselected)
            }
        } else {
            ivCheck.visibility = View.GONE
        }

        // 设置分隔线显示（最后一项不显示）
        val viewLine = holder.getView<View>(R.id.view_line)
        if (holder.layoutPosition == data.size - 1) {
            viewLine.visibility = View.GONE
        } else {
            viewLine.visibility = View.VISIBLE
        }


    }

    /**
     * 设置编辑模式
     */
    fun setEditMode(editMode: Boolean) {
        isEditMode = editMode
        // Leaving edit mode clears the selection so it doesn't reappear on the next entry.
        if (!editMode) {
            selectedItems.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * 切换选中状态
     */
    fun toggleSelection(position: Int) {
        if (selectedItems.contains(position)) {
            selectedItems.remove(position)
        } else {
            selectedItems.add(position)
        }
        notifyItemChanged(position)
    }

    /**
     * 全选
     */
    fun selectAll() {
        selectedItems.clear()
        for (i in 0 until data.size) {
            selectedItems.add(i)
        }
        notifyDataSetChanged()
    }

    /**
     * 清空所有选择
     */
    fun clearSelections() {
        selectedItems.clear()
        notifyDataSetChanged()
    }

    /**
     * 检查是否全选
     */
    fun isAllSelected(): Boolean {
        // Compares counts only, so an empty list with no selections reports true.
        return selectedItems.size == data.size
    }

    /**
     * 获取已选中的项目数量
     */
    fun getSelectedItemCount(): Int {
        return selectedItems.size
    }

    /**
     * 获取已选中的项目
     */
    fun getSelectedItems(): List<Result> {
        val selectedList = ArrayList<Result>(selectedItems.size)
        // Iteration follows the HashSet, so the returned order isn't guaranteed to match list
        // order.
        for (index in selectedItems) {
            selectedList.add(data[index])
        }
        return selectedList
    }

    override fun removeAt(position: Int) {
        super.removeAt(position)
        // With {1, 3, 4} selected and position 3 removed, the result is {1, 3}. The removed entry
        // is dropped and later ones move down by one.
        val shifted = selectedItems.filter { it != position }.map { if (it > position) it - 1 else it }
        selectedItems.clear()
        selectedItems.addAll(shifted)
    }
}
