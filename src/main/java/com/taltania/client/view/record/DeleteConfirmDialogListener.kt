/*
 * Dialog listener that, once the user confirms, asks the owning activity to delete its currently
 * selected records.
 */
package com.taltania.client.view.record

import com.taltania.client.widget.CustomDialog

/**
 * DeleteConfirmDialogListener用于处理删除选择的项目的监听器。
 */
class DeleteConfirmDialogListener(
    private val activity: AllRecordActivity
) : CustomDialog.DialogInterface {

    override fun onSelect() {
        // 确认后删除选中的记录
        activity.deleteSelectedItems()
    }
}
