package com.taltania.client.view.home

import com.blankj.utilcode.util.ToastUtils

/**
 * 权限被拒绝回调
 */
internal val CameraPermissionDeniedHandler: (List<String>, List<String>) -> Unit = { _, _ ->
    ToastUtils.showShort("需要相机权限才能拍照")
}
