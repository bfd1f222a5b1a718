/*
 * Shows a short toast saying that creating the share session failed; the error itself is not used.
 */
package com.taltania.client.view.home

import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.network.AppException

internal object ShareSessionCreateErrorToast : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        ToastUtils.showShort("创建分享会话失败")
    }
}
