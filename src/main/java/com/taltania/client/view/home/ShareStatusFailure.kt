/*
 * When the share-status request fails, the share state falls back to IDLE and the screen-share
 * popup is shown anyway, so it opens reflecting that fallback state.
 */
package com.taltania.client.view.home

import me.hgj.jetpackmvvm.network.AppException

/**
 * 获取分享状态——失败回调
 * 分享状态获取失败时，使用默认状态（IDLE）并显示弹窗
 *
 * @property activity 单语音识别Activity实例
 */
class ShareStatusFailure(
    private val activity: SingleSpeechRecognitionActivity
) : Function1<AppException, Unit> {

    override fun invoke(it: AppException) {
        // 获取分享状态失败时，使用默认状态（IDLE）
        activity.currentShareState = SingleSpeechRecognitionActivity.ShareState.IDLE
        // 重新显示弹窗以更新状态
        activity.showScreenSharePopup()
    }
}
