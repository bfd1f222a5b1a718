/*
 * Shows a toast saying a single record could not be deleted.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils

internal suspend fun deleteRecordFailed() {
    ToastUtils.showShort("删除失败")
}
