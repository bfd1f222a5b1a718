/*
 * Handles a failed end-translation request by logging its error code and message, then making the
 * buttons clickable again.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.network.AppException

/**
 * 结束翻译失败回调
 */
internal fun HeadphoneBroadcastingActivity.handleEndTranslationError(errorMsg: AppException) {
    Log.d(TAG, "endTranslation: ${errorMsg.errCode}")
    Log.d(TAG, "endTranslation: ${errorMsg.errorMsg}")
    setButtonClickable(true)
}
