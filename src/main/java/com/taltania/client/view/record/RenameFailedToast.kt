/*
 * Shows a short toast telling the user that renaming a file failed.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils

/**
 * 文件重命名失败时的 Toast。
 */
internal fun renameFailedToast() {
    ToastUtils.showShort("重命名失败")
}
