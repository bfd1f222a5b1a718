/*
 * Logs the error code and message, joined together, when the total-duration request fails; no UI
 * changes.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.network.AppException

class TotalDurationError(
    private val activity: SimultaneousModelNewOldActivity
) : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        Log.d(activity.TAG, "createObserver: ${error.errCode}${error.errorMsg}")
    }
}
