/*
 * Keeps at most one loading dialog in a file-level variable shared by every activity and fragment.
 * Showing a dialog always dismisses the current one first.
 */
package com.taltania.client.utils.ext

import android.app.Activity
import androidx.fragment.app.Fragment
import com.taltania.client.customview.CustomLoadingDialog

//加载框，一次只显示一个
private var loadingDialog: CustomLoadingDialog? = null

/**
 * 打开等待框
 */
fun Activity.showLoadingExt(message: String = "请求网络中...", cancelable: Boolean = true) {
    // Skips showing a dialog on an activity that is already finishing.
    if (isFinishing) return
    dismissLoadingExt()
    loadingDialog = CustomLoadingDialog(this).apply {
        setMessage(message)
        setCancelable(cancelable)
        show()
    }
}

fun Fragment.showLoadingExt(message: String = "请求网络中...", cancelable: Boolean = true) {
    // A fragment without an activity shows nothing.
    activity?.showLoadingExt(message, cancelable)
}

/**
 * The JvmName gives Java callers a distinct static name.
 */
@JvmName("showLoadingFor")
fun showLoadingExt(activity: Activity, message: String, cancelable: Boolean) =
    activity.showLoadingExt(message, cancelable)

/**
 * 关闭等待框
 */
fun Activity.dismissLoadingExt() = dismissLoadingExt(this)

fun Fragment.dismissLoadingExt() = dismissLoadingExt(activity)

@JvmName("dismissLoadingFor")
fun dismissLoadingExt(activity: Activity?) {
    // Dismisses whichever dialog is current and clears the shared reference, so the next show
    // starts fresh.
    loadingDialog?.dismiss()
    loadingDialog = null
}
