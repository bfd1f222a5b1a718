/*
 * Shows a fixed toast when creating a share session fails; the error details are ignored.
 */
package com.taltania.client.view.home

import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.network.AppException

object CreateShareSessionError : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        ToastUtils.showShort("创建分享会话失败")
    }
}
