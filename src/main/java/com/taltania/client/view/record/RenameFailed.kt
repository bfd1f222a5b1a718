package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils

/**
 * 重命名失败情况下回调，显示重命名失败的提示信息
 */
suspend fun renameFailed() {
    // 显示错误提示
    ToastUtils.showShort("重命名失败")
}
