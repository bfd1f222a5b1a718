/*
 * Shows a short deletion-failed toast; the background deletion calls it on the main dispatcher.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils

/**
 * 显示删除失败提示
 */
internal fun AllRecordActivity.showDeleteFailedToast() {
    ToastUtils.showShort("删除失败")
}
