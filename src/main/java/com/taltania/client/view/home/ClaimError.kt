/*
 * Handles a failed trial-card claim request by logging the error message under the activity's tag
 * and hiding the trial tips layout.
 */
package com.taltania.client.view.home

import android.util.Log
import android.view.View
import me.hgj.jetpackmvvm.network.AppException

class ClaimError(
    private val activity: SimultaneousModelNewOldActivity
) : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        Log.d(activity.TAG, "pjCardData: ${error.errorMsg}")
        activity.data.layoutTrialTips.visibility = View.GONE
    }
}
