/*
 * Shows translation history records as swipeable rows. Each row has a time, a duration, a title or
 * language pair, an upload status and an optional checkbox. The display modes (title versus
 * language pair, a group header, edit mode) are adapter flags, and each setter redraws every row.
 * Selection is stored as a set of list positions rather than items: removeAt shifts the stored
 * positions, bulk operations clear them, and the getters read them against the current data list.
 * While a row's swipe is closed its delete and rename buttons are not clickable; onOpen turns them
 * on and onClose turns them off.
 */
package com.taltania.client.customadapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.TranslateHisModel
import com.zerobranch.layout.SwipeLayout
import java.text.SimpleDateFormat

class AllRecordAdapter : BaseQuickAdapter<TranslateHisModel, BaseViewHolder>(R.layout.adapter_all_record){
    var isEdit = false
    private var isEditMode = false  // 编辑模式状态
    private var isGroupMode = false
    var TAG = "AllRecordAdapter"
    private val sdf = SimpleDateFormat("yyyy年M月d日 HH:mm")
    var groupId = ""
        private set
    var groupName = ""
        private set

    // 存储选中的条目索引
    private val selectedIndices = HashSet<Int>()

    /**
     * Read by convert: when true, a non-null title replaces the language pair.
     */
    private var isShowAizj = true  // 是否优先显示标题

    init {
        // 添加子View点击事件
        addChildClickViewIds(
            R.id.btn_delete,
            R.id.btn_rename,
            R.id.drag_container,  // 右侧拖拽区域
            R.id.img_edit,
            R.id.btn_move_group
        )
    }

    /**
     * 设置是否显示标题
     * true = 有标题时显示标题
     * false = 显示翻译语言
     */
    fun setShowAizjMode(showAizj: Boolean) {
        this.isShowAizj = showAizj
        notifyDataSetChanged()
    }

    /**
     * 设置分组模式
     */
    fun setGroupMode(groupMode: Boolean, id: String = "", name: String = "") {
        // id and name default to empty, so calling with only false also clears the group header
        // values.
        this.isGroupMode = groupMode
        this.groupId = id
        this.groupName = name
        notifyDataSetChanged()
    }

    /**
     * 设置编辑模式
     */
    fun setEditMode(editMode: Boolean) {
        // Leaving edit mode drops the whole selection; entering edit mode keeps any positions
        // already selected.
        isEditMode = editMode
        if (!editMode) {
            // 退出编辑模式时清空选中项
            selectedIndices.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * 切换选中状态
     */
    fun toggleSelection(position: Int) {
        // Selection is a HashSet of positions into data. Only the toggled row is rebound, which
        // redraws its checkbox.
        if (selectedIndices.contains(position)) {
            selectedIndices.remove(position)
        } else {
            selectedIndices.add(position)
        }
        notifyItemChanged(position)
    }

    /**
     * 全选
     */
    fun selectAll() {
        selectedIndices.clear()
        // Adds every position from 0 to size-1; for example, three rows give {0, 1, 2}.
        for (i in 0 until data.size) {
            selectedIndices.add(i)
        }
        notifyDataSetChanged()
    }

    /**
     * 取消全选
     */
    fun clearSelections() {
        selectedIndices.clear()
        notifyDataSetChanged()
    }

    override fun removeAt(position: Int) {
        if (position >= 0 && position < data.size) {
            data.removeAt(position)
            // Drops the removed position and shifts later positions down by one. For example, with
            // selection {1, 3, 5} and position 3 removed, the set becomes {1, 4}.
            val shifted = selectedIndices.filter { it != position }.map { if (it > position) it - 1 else it }
            selectedIndices.clear()
            selectedIndices.addAll(shifted)
            notifyItemRemoved(position)
            // Rebinds every row from position to the end, so separators and checkbox states that
            // depend on position are redrawn.
            notifyItemRangeChanged(position, data.size - position)
        }
    }

    /**
     * 获取是否全选状态
     */
    fun isAllSelected(): Boolean {
        // Compares counts only, so an empty list with no selection counts as all selected.
        return selectedIndices.size == data.size
    }

    /**
     * 获取选中数量
     */
    fun getSelectedItemCount(): Int {
        return selectedIndices.size
    }

    /**
     * 获取选中的项
     */
    fun getSelectedItems(): List<TranslateHisModel> {
        // The result follows HashSet iteration order, not list order.
        return selectedIndices.map { data[it] }
    }

    /**
     * 移除指定的项（多选删除）
     */
    fun removeItems(items: List<TranslateHisModel>) {
        // Removes by equals, then clears the whole selection, because the remaining positions no
        // longer line up with the list.
        data.removeAll(items)
        selectedIndices.clear()
        notifyDataSetChanged()
    }

    @SuppressLint("WrongConstant", "SetTextI18n")
    override fun convert(holder: BaseViewHolder, @SuppressLint("RecyclerView") item: TranslateHisModel) {
        // SwipeLayout 初始关闭
        val swipeLayout = holder.getView<SwipeLayout>(R.id.swipe_layout)
        // Rows are reused, so every bind closes the swipe without animation; the lines below reset
        // the action buttons.
        swipeLayout.close(true)

        swipeLayout.setOnActionsListener(object : SwipeLayout.SwipeActionsListener {
            override fun onOpen(direction: Int, isContinuous: Boolean) {
                // 滑出后才允许点击左右按钮
                holder.getView<LinearLayout>(R.id.btn_delete).isClickable = true
                holder.getView<LinearLayout>(R.id.btn_rename).isClickable = true
            }

            override fun onClose() {
                // 关闭后禁用点击
                holder.getView<LinearLayout>(R.id.btn_delete).isClickable = false
                holder.getView<LinearLayout>(R.id.btn_rename).isClickable = false
            }
        })

        // Each bound row starts with both action buttons disabled until onOpen turns them on.
        holder.getView<LinearLayout>(R.id.btn_delete).isClickable = false
        holder.getView<LinearLayout>(R.id.btn_rename).isClickable = false

        // 显示分组标题
        if (isGroupMode && holder.layoutPosition == 0) {
            // The header appears only on the first row, and only in group mode.
            holder.getView<TextView>(R.id.tv_group_title)?.let { tv ->
                tv.visibility = View.VISIBLE
                tv.text = groupName
            }
        } else {
            holder.getView<TextView>(R.id.tv_group_title)?.visibility = View.GONE
        }

        // 计算时长
        val duration = item.durationTime - 400
        val seconds = (duration / 1000).toInt()
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        val timeString = String.format("%02d:%02d", minutes, remainingSeconds)
        val time =
            item.time
        // The row shows month/day and hour:minute, without the year.
        holder.setText(R.id.tv_time, SimpleDateFormat("MM/dd HH:mm").format(time))
            .setText(R.id.tv_dur_time, timeString)

        if (isShowAizj){ // 有标题时显示标题，否则显示翻译语言
            // Only a null title falls back to the language pair; a non-null title is shown as it
            // is, even when empty.
            if (item.title == null) {
                holder.setText(R.id.tv_type, "${item.fromName}-${item.toName}")
            } else {
                holder.setText(R.id.tv_type, item.title)
            }
        }else{ // 显示翻译语言
            holder.setText(R.id.tv_type, "${item.fromName}-${item.toName}")
        }

        val ivCloudStatus = holder.getView<ImageView>(R.id.iv_cloud_status)
        val tvStatus = holder.getView<TextView>(R.id.tv_status)

        // Every row shows a status text; the cloud icon appears only for uploaded records.
        if (item.isUploaded) {
            ivCloudStatus.visibility = View.VISIBLE
            ivCloudStatus.setImageResource(R.drawable.ic_cloud_upload)
            tvStatus.visibility = View.VISIBLE
            tvStatus.text = "已上传"
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.cloud_uploaded_color))
        } else {
            ivCloudStatus.visibility = View.GONE
            tvStatus.visibility = View.VISIBLE
            tvStatus.text = "本地存储"
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.local_storage_color))
        }

        // 设置复选框状态
        val ivCheck = holder.getView<ImageView>(R.id.iv_check)
        ivCheck.visibility = if (isEditMode) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The checkbox icon reflects whether this holder's current adapter position is in the
        // selection.
        if (selectedIndices.contains(holder.adapterPosition)) {
            ivCheck.setImageResource(R.drawable.ic_checkbox_selected)
        } else {
            ivCheck.setImageResource(R.drawable.ic_checkbox_unselected)
        }
        ivCheck.setOnClickListener {
            // toggleSelection already asks for a rebind of this row; the icon is also set directly
            // here so it changes at once.
            toggleSelection(holder.adapterPosition)
            if (selectedIndices.contains(holder.adapterPosition)){
                ivCheck.setImageResource(R.drawable.ic_checkbox_selected)
            }else{
                ivCheck.setImageResource(R.drawable.ic_checkbox_unselected)
            }
        }

        // 隐藏或显示分隔线
        val view_line = holder.getView<View>(R.id.view_line)
        // The last row hides its separator. removeAt's range refresh lets the row that becomes
        // last update its separator.
        if (holder.layoutPosition == (data.size -1)) {
            view_line.visibility = View.GONE
        } else {
            view_line.visibility = View.VISIBLE
        }
    }
}
