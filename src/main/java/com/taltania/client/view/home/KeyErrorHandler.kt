/*
 * Resets the activity after a key request fails, so the user can try again.
 */
package com.taltania.client.view.home

import me.hgj.jetpackmvvm.network.AppException

/**
 * 获取密钥错误回调
 */
class KeyErrorHandler(
    private val activity: SimultaneousModelNewOldActivity
) : ((AppException) -> Unit) {
    
    override fun invoke(it: AppException) {
        // setState is called only when the activity was playing. The IDLE state and the re-enabled
        // button apply in every case.
        if (activity.isPlaying) {
            activity.isPlaying = false
            activity.setState()
        }
        activity.currentState = SimultaneousModelNewOldActivity.TranslationState.IDLE
        activity.setButtonClickable(true)
    }
}
