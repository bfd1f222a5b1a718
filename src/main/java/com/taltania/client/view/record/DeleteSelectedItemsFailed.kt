/*
 * Shows a toast saying the selected items could not be deleted.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils

internal suspend fun deleteSelectedItemsFailed() {
    ToastUtils.showShort("删除失败")
}
