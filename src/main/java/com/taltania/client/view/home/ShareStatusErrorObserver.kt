/*
 * When the share-status query fails, resets the activity to an idle, non-sharing state with no
 * saved session id, then immediately starts creating a fresh share session.
 */
package com.taltania.client.view.home

import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.network.AppException

/**
 * 恢复错误
 */
class ShareStatusErrorObserver(
    private val activity: SimultaneousScreenSharingActivity
) : (AppException) -> Unit {

    override fun invoke(it: AppException) {
        activity.currentShareState = SimultaneousScreenSharingActivity.ShareState.IDLE
        activity.isScreenSharing = false
        activity.savedSessionId = null
        ToastUtils.showShort("网络错误，尝试创建新会话")
        activity.startShareSession()
    }
}
