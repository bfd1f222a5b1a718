/*
 * Updates the UI after a batch deletion: it removes the items from mAdapter, shows a success toast
 * and refreshes the selected count.
 */
package com.taltania.client.view.record

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.bean.TranslateHisModel

/**
 * 选中项删除后的UI更新
 */
internal fun AllRecordActivity.onSelectedItemsRemoved(selectedItems: List<TranslateHisModel>) {
    // 移除选中项并提示删除成功
    mAdapter.removeItems(selectedItems)
    ToastUtils.showShort("删除成功")
    
    // 如果列表为空，重置为非编辑模式
    if (mAdapter.data.isEmpty()) {
        // An emptied list leaves edit mode and resets paging to page 1, so later loads start
        // fresh.
        isEditMode = false
        data.bottomLayout.visibility = View.GONE
        data.tvEdit.text = "编辑"
        
        // 重置分页状态
        page = 1
        isNoMoreData = false
        hasShowNoMoreToast = false
    }
    
    // 更新选中数量显示
    updateSelectedCount()
}
