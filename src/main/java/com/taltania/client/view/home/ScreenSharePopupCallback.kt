/*
 * Handles the result of creating a screen-share session on the UI thread: on success it stores the
 * session, shows its QR code and starts sharing; on failure it marks the button for retry and
 * shows a toast.
 */
package com.taltania.client.view.home

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils

/**
 * 屏幕分享弹窗回调实现
 */
private class ScreenSharePopupCallback(
    private val activity: SimultaneousModelNewOldActivity,
    private val ivQrCode: ImageView,
    private val tvShareTips: TextView,
    private val llShareButtons: LinearLayout,
    private val btnStartShare: Button
) : (String?, String?) -> Unit {

    override fun invoke(sessionId: String?, url: String?) {
        // Posting to the UI thread keeps the view updates valid even when the callback runs on a
        // worker thread.
        activity.runOnUiThread {
            // Both values are required; a URL with a null session id still takes the failure
            // branch.
            if(sessionId != null && url != null) {
                // 创建成功
                activity.shareSessionId = sessionId
                activity.shareUrl = url

                // 更新UI显示二维码
                activity.generateQrCode(url, ivQrCode)
                activity.showShareContent(ivQrCode, tvShareTips, llShareButtons)

                // 更新分享按钮状态
                btnStartShare.text = "分享中"
                // The button is enabled in both branches, so the user can press it again.
                btnStartShare.isEnabled = true
                activity.currentShareState = SimultaneousModelNewOldActivity.ShareState.ACTIVE

                // 开始屏幕分享
                activity.startScreenShare(sessionId)
            }else{
                // 创建失败
                btnStartShare.text = "创建失败，重试"
                btnStartShare.isEnabled = true
                activity.currentShareState = SimultaneousModelNewOldActivity.ShareState.ERROR
                ToastUtils.showShort("创建分享会话失败")
            }
        }
    }

}
