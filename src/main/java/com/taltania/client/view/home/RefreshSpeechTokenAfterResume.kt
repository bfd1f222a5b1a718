/*
 * Logs the resume and asks the view model for a fresh key.
 */
package com.taltania.client.view.home

import android.util.Log

internal fun refreshSpeechTokenAfterResume(activity: SimultaneousModelNewOldActivity){
    Log.d(activity.TAG, "从暂停恢复：重新获取心跳签名")
    activity.viewModel.getAzKey()
}
