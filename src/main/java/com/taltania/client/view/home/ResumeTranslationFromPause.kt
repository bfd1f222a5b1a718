/*
 * Resumes by requesting a fresh key for simultaneous_interpretation from the view model.
 */
package com.taltania.client.view.home

import android.util.Log

/** 从暂停状态恢复翻译：重新获取心跳签名。仅编排。 */
fun SimultaneousScreenSharingActivity.resumeTranslationFromPause() {
    Log.d(TAG, "从暂停恢复：重新获取心跳签名")
    viewModel.getAzKey("simultaneous_interpretation")
}
