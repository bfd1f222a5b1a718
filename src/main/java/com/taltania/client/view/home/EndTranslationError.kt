/*
 * When ending a translation fails, logs the error code and message, then makes the activity's
 * buttons clickable again.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.network.AppException

class EndTranslationError(
    private val activity: SimultaneousModelNewOldActivity
) : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        Log.d(activity.TAG, "endTranslation: ${error.errCode}")
        Log.d(activity.TAG, "endTranslation: ${error.errorMsg}")
        activity.setButtonClickable(true)
    }
}
