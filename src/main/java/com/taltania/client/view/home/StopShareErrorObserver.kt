/*
 * Logs a failed stop-share request without changing any activity state or telling the user.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.network.AppException

/**
 * 停止错误
 */
class StopShareErrorObserver(
    private val activity: SimultaneousScreenSharingActivity
) : (AppException) -> Unit {

    override fun invoke(exception: AppException) {
        Log.e(activity.TAG, "解析分享状态失败")
    }
}
