/*
 * Shows a short toast when creating a share session fails; the exception's code and message are
 * not used.
 */
package com.taltania.client.view.home

import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.network.AppException

/**
 * 创建分享会话——失败回调
 * 创建分享会话失败时显示错误提示
 */
object CreateShareSessionFailure : Function1<AppException, Unit>{

    override fun invoke(it: AppException) {
        ToastUtils.showShort("创建分享会话失败")
    }
}
