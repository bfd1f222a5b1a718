/*
 * Clears isPlaying and logs the error when ending translation fails, leaving the same flag state
 * as the success path.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.network.AppException

internal class EndTranslateError(
    private val activity: BilingualTranslationActivity
) : Function1<AppException, Unit> {
    override fun invoke(error: AppException) {
        activity.isPlaying = false
        Log.d("BilingualTranslationActivity", "endTranslate error: ${error.errCode} ${error.errorMsg}")
    }
}
