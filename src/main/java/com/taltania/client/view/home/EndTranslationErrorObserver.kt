/*
 * Logs the code and message of a failed end-translation request, then calls
 * setButtonClickable(true) so the controls work again after the failure.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.network.AppException

/**
 * 结束翻译接口的错误回调
 */
class EndTranslationErrorObserver(private val activity: SimultaneousScreenSharingActivity) : (AppException) -> Unit {
    override fun invoke(appException: AppException) {
        Log.d(activity.TAG, "endTranslation: ${appException.errCode}")
        Log.d(activity.TAG, "endTranslation: ${appException.errorMsg}")
        
        // 恢复按钮可点击
        activity.setButtonClickable(true)
    }
}
