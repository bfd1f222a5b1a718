/*
 * Handles a failed deduction request. It stops playback if it was on, then returns the activity to
 * IDLE and makes its buttons clickable again.
 */
package com.taltania.client.view.home

import me.hgj.jetpackmvvm.network.AppException

/**
 * StartDeductionErrorHandler
 * 扣费失败
 */
class StartDeductionErrorHandler(private val activity: SimultaneousScreenSharingActivity): (AppException) -> Unit {
    override fun invoke(it: AppException) {
        if (activity.isPlaying) {
            activity.isPlaying = false
            activity.setState()
        }

        activity.currentState = SimultaneousScreenSharingActivity.TranslationState.IDLE
        activity.setButtonClickable(true)
    }
}
