package com.taltania.client.view.home

import com.blankj.utilcode.util.ToastUtils

/**
 * 拍照取消回调
 */
internal val CameraCaptureCancelledHandler: () -> Unit = {
    ToastUtils.showShort("已取消拍照")
}
