/*
 * Logs the error code and message of a failed remaining-time request; no state or UI changes.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.network.AppException

internal class RemainingTimeErrorLogger(private val owner: HeadphoneBroadcastingActivity) :
    (AppException) -> Unit {
    override fun invoke(error: AppException) {
        Log.d(owner.TAG, "createObserver: ${error.errCode}${error.errorMsg}")
    }
}
