/*
 * Acts as the callback for creating a share session and updates the share popup views on the UI
 * thread. On success it stores the session id and URL on the activity, shows the URL as a QR code,
 * marks sharing active and starts screen sharing. On failure it marks the error state.
 */
package com.taltania.client.view.home

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils

class ScreenSharePopupUpdater(private val activity: HeadphoneBroadcastingActivity, private val ivQrCode: ImageView, private val tvShareTips: TextView, private val llShareButtons: LinearLayout, private val btnStartShare: Button
) : (String?, String?) -> Unit {
    override fun invoke(sessionId: String?, shareUrl: String?) {
        activity.runOnUiThread {
            // A null in either argument counts as failure, even if the other one is present.
            if (sessionId != null && shareUrl != null) {
                // 保存分享信息
                activity.shareSessionId = sessionId
                activity.shareUrl = shareUrl

                // 生成并显示二维码
                activity.generateQrCode(shareUrl, ivQrCode)
                activity.showShareContent(ivQrCode, tvShareTips, llShareButtons)

                // 更新按钮状态并启动屏幕共享
                btnStartShare.text = "分享中"
                btnStartShare.isEnabled = true
                activity.currentShareState = HeadphoneBroadcastingActivity.ShareState.ACTIVE
                // Screen sharing starts only after the share fields and the state have been set.
                activity.startScreenShare(sessionId)
            } else {
                // 创建会话失败处理
                btnStartShare.text = "创建失败，重试"
                btnStartShare.isEnabled = true
                activity.currentShareState = HeadphoneBroadcastingActivity.ShareState.ERROR
                ToastUtils.showShort("创建分享会话失败")
            }
        }
    }
}
