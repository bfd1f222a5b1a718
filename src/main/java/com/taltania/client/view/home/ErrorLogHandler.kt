/*
 * Logs an AppException's error code and message at debug level under the screen-sharing activity's
 * tag, without changing any state.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.network.AppException

/**
 * ErrorLogHandler
 * 日志
 */
class ErrorLogHandler(private val activity: SimultaneousScreenSharingActivity): (AppException) -> Unit {
    override fun invoke(it: AppException) {
        Log.d(activity.TAG, "createObserver: ${it.errCode}${it.errorMsg}")
    }
}
