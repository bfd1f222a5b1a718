/*
 * Shows a short toast saying the file to rename does not exist.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils

/**
 * 文件重命名找不到文件时的 Toast。
 */
internal fun renameNotFoundToast() {
    ToastUtils.showShort("文件不存在，重命名失败")
}
