/*
 * When the share-status request fails, sharing is treated as IDLE and the screen-share popup still
 * opens, so a new share can be started.
 */
package com.taltania.client.view.home

import me.hgj.jetpackmvvm.network.AppException

internal class ShareStatusErrorHandler(private val owner: HeadphoneBroadcastingActivity) :
    (AppException) -> Unit {
    override fun invoke(it: AppException) {
        // 如果获取状态失败，默认为未分享状态
        owner.currentShareState = HeadphoneBroadcastingActivity.ShareState.IDLE
        owner.showScreenSharePopup()
    }
}
