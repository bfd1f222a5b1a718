/*
 * When the trial status request fails, logs the error message and hides the trial tips layout.
 */
package com.taltania.client.view.home

import android.util.Log
import android.view.View
import me.hgj.jetpackmvvm.network.AppException

class TrialStatusError(
    private val activity: SimultaneousModelNewOldActivity
) : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        Log.d(activity.TAG, "createObserver: ${error.errorMsg}")
        activity.data.layoutTrialTips.visibility=View.GONE
    }
}
