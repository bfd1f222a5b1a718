/*
 * Shows a short toast saying the sharing session could not be created, and ignores the exception's
 * details.
 */
package com.taltania.client.view.home

import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.network.AppException

/**
 * CreateSessionFailedHandler
 * 创建分享会话失败
 */
object CreateSessionFailedHandler : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        ToastUtils.showShort("创建分享会话失败")
    }
}
