/*
 * Wraps runtime permission requests in a confirmation dialog. Each request first asks
 * PermissionUtils whether access is already granted and, if so, runs the success callback at once
 * without showing anything. Otherwise a CustomDialog explains why access is needed, and only its
 * confirm button starts the system request. The FullCallback then either runs onGranted or shows a
 * short denial toast. The camera, microphone and storage shortcuts fill in fixed names and text
 * and delegate to the general methods, while requestPermissionsWithCallbacks also forwards denial
 * and dialog cancellation to the caller.
 */
package com.taltania.client.utils

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.widget.CustomDialog

/**
 * 权限申请帮助类，
 * 方便重复逻辑的调用。
 */
object PermissionHelper {
    /**
     * 请求单个权限
     *
     * @param activity       Activity
     * @param permission     要请求的权限
     * @param title          对话框标题
     * @param description    对话框描述
     * @param onGranted      权限授予后的回调
     * @param deniedMessage  权限被拒绝时的提示消息
     */
    fun requestPermission(
        activity: Activity,
        permission: String,
        title: String,
        description: String,
        onGranted: () -> Unit,
        deniedMessage: String = "请授予权限"
    ) {
        // An already granted permission short-circuits the flow: onGranted runs synchronously on
        // the caller's thread and no dialog is shown.
        if (PermissionUtils.isGranted(permission)) {
            onGranted()
        } else {
            showPermissionDialog(activity, title, description) {
                // The system request starts only after the user confirms the dialog. Choosing the
                // negative button leaves onGranted uncalled.
                PermissionUtils.permission(permission)
                    .callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(granted: MutableList<String>) {
                            onGranted()
                        }

                        override fun onDenied(
                            deniedForever: MutableList<String>,
                            denied: MutableList<String>
                        ) {
                            // Both the permanently and the temporarily denied cases end in the
                            // same toast. The two lists are not passed on, so the caller cannot
                            // tell the cases apart here.
                            ToastUtils.showShort(deniedMessage)
                        }
                    }).request()
            }
        }
    }

    /**
     * 请求多个权限
     *
     * @param activity       Activity
     * @param permissions    要请求的权限数组
     * @param title          对话框标题
     * @param description    对话框描述
     * @param onGranted      权限授予后的回调
     * @param deniedMessage  权限被拒绝时的提示消息
     */
    fun requestPermissions(
        activity: Activity,
        permissions: Array<String>,
        title: String,
        description: String,
        onGranted: () -> Unit,
        deniedMessage: String = "请授予权限"
    ) {
        // The check over the spread array passes only when every listed entry is granted. A single
        // missing entry leads to the dialog.
        if (PermissionUtils.isGranted(*permissions)) {
            onGranted()
        } else {
            showPermissionDialog(activity, title, description) {
                // All entries in the array are requested together in one system request, and
                // success is reported once for the whole group.
                PermissionUtils.permissionGroup(*permissions)
                    .callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(granted: MutableList<String>) {
                            onGranted()
                        }

                        override fun onDenied(
                            deniedForever: MutableList<String>,
                            denied: MutableList<String>
                        ) {
                            ToastUtils.showShort(deniedMessage)
                        }
                    }).request()
            }
        }
    }

    /**
     * 请求相机和存储权限
     *
     * @param activity       Activity
     * @param onGranted      权限授予后的回调
     * @param deniedMessage  权限被拒绝时的提示消息
     */
    fun requestCameraAndStoragePermissions(
        activity: Activity,
        onGranted: () -> Unit,
        deniedMessage: String = "请授予相机和存储权限"
    ) {
        // This delegates with a fixed pair of names plus a title and explanation, so the caller
        // only chooses the callback and the denial toast.
        requestPermissions(
            activity,
            arrayOf("CAMERA", "STORAGE"),
            "相机和存储权限申请",
            "打开相机和存储权限，可以拍摄照片和视频，并将数据存储在本地，以便后续查看和使用",
            onGranted,
            deniedMessage
        )
    }

    /**
     * 请求麦克风和存储权限
     *
     * @param activity       Activity
     * @param onGranted      权限授予后的回调
     * @param deniedMessage  权限被拒绝时的提示消息
     */
    fun requestMicrophoneAndStoragePermissions(
        activity: Activity,
        onGranted: () -> Unit,
        deniedMessage: String = "请授予麦克风和存储权限"
    ) {
        requestPermissions(
            activity,
            arrayOf("MICROPHONE", "STORAGE"),
            "权限申请提示",
            "打开存储权限和麦克风权限，可以通过麦克风进行识别翻译，并将数据存储在本地，以便后续查看",
            onGranted,
            deniedMessage
        )
    }

    /**
     * 请求存储权限
     */
    fun requestStoragePermission(
        activity: Activity,
        onGranted: () -> Unit,
        deniedMessage: String = "请授予存储权限"
    ) {
        // This uses the single-permission path, so both the check and the request cover only this
        // one name.
        requestPermission(
            activity,
            "STORAGE",
            "存储权限申请",
            "打开存储权限，可以选择本地文档进行翻译，并将数据存储在本地，以便后续查看",
            onGranted,
            deniedMessage
        )

    }

    /**
     * 显示权限申请对话框
     *
     * @param activity    Activity
     * @param title       对话框标题
     * @param description 对话框描述
     * @param onConfirm   点击确认后的回调
     */
    private fun showPermissionDialog(
        activity: Activity,
        title: String,
        description: String,
        onConfirm: () -> Unit,
    ) {
        // The flags and button labels are passed positionally; the labels read as deny and
        // enable-permission, and what the three booleans mean is defined by CustomDialog.
        val dialog = CustomDialog(
            activity, title, description, false, false, "不允许", "开启权限", false
        )
        dialog.setListener(object : CustomDialog.DialogInterface {
            override fun onSelect() {
                // The confirm button runs the supplied request action. Any dismissal of the dialog
                // itself is left to CustomDialog.
                onConfirm()
            }

            override fun onCancel() {
                // Cancelling only falls through to the interface's default behaviour, so no
                // callback reaches the caller on this path.
                super.onCancel()
            }
        })
        dialog.show()
    }


    // 使用回调函数的权限请求方法
    fun requestPermissionsWithCallbacks(
        activity: Activity,
        permissions: Array<String>,
        title: String,
        description: String,
        onGranted: () -> Unit,
        onDenied: (deniedForever: MutableList<String>, denied: MutableList<String>) -> Unit,
        onCancel: () -> Unit,
        deniedMessage: String = "请授予权限"
    ) {
        // This is the same all-granted shortcut as in requestPermissions: when it succeeds, none
        // of the dialog, onDenied or onCancel runs.
        if (PermissionUtils.isGranted(*permissions)) {
            onGranted()
        } else {
            val dialog = CustomDialog(
                activity, title, description, false, false, "不允许", "开启权限", false
            )
            dialog.setListener(object : CustomDialog.DialogInterface {
                override fun onSelect() {
                    PermissionUtils.permissionGroup(*permissions)
                        .callback(object : PermissionUtils.FullCallback {
                            override fun onGranted(granted: MutableList<String>) {
                                onGranted()
                            }

                            override fun onDenied(
                                deniedForever: MutableList<String>,
                                denied: MutableList<String>
                            ) {
                                // The generic toast is shown before the caller's onDenied, so
                                // callers see both the message and the two lists, with the
                                // forever-denied list first.
                                ToastUtils.showShort(deniedMessage)
                                onDenied.invoke(deniedForever, denied)
                            }
                        }).request()
                }

                override fun onCancel() {
                    super.onCancel()
                    // Unlike showPermissionDialog, cancelling here notifies the caller after the
                    // default handling has run.
                    onCancel.invoke()
                }
            })
            dialog.show()
        }
    }
}
