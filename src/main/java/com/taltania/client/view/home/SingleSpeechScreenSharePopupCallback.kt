/*
 * Applies the result of creating a share session to the share popup. With both a session id and a
 * URL, it stores them on the activity, renders the QR code, reveals the share views, relabels the
 * button and marks sharing ACTIVE before starting the screen share. Otherwise it marks ERROR,
 * relabels the button for a retry and shows a toast.
 */
package com.taltania.client.view.home

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils

internal class SingleSpeechScreenSharePopupCallback(
    private val activity: SingleSpeechRecognitionActivity,
    private val ivQrCode: ImageView,
    private val tvShareTips: TextView,
    private val llShareButtons: LinearLayout,
    private val btnStartShare: Button
) : (String?, String?) -> Unit {
    override fun invoke(sessionId: String?, finalShareUrl: String?) {
        // Every view and state change runs inside runOnUiThread, so the callback can be invoked
        // from any thread.
        activity.runOnUiThread {
            // A null in either argument is treated as a failed session.
            if (sessionId != null && finalShareUrl != null) {
                activity.shareSessionId = sessionId
                activity.shareUrl = finalShareUrl
                // 生成二维码
                activity.generateQrCode(finalShareUrl, ivQrCode)
                // 显示分享内容
                activity.showShareContent(ivQrCode, tvShareTips, llShareButtons)
                // 更新按钮状态
                btnStartShare.text = "分享中"
                btnStartShare.isEnabled = true
                activity.currentShareState = SingleSpeechRecognitionActivity.ShareState.ACTIVE
                // 开始实际的屏幕共享
                activity.startScreenShare(sessionId)
            } else {
                // 创建会话失败，显示错误
                btnStartShare.text = "创建失败，重试"
                btnStartShare.isEnabled = true
                activity.currentShareState = SingleSpeechRecognitionActivity.ShareState.ERROR
                ToastUtils.showShort("创建分享会话失败")
            }
        }
    }
}
