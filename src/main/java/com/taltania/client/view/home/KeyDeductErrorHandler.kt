/*
 * On a failed key request, stops playback if it is running, returns the activity to IDLE and
 * re-enables the button so the user can try again.
 */
package com.taltania.client.view.home

import me.hgj.jetpackmvvm.network.AppException

internal class KeyDeductErrorHandler(private val owner: HeadphoneBroadcastingActivity) :
    (AppException) -> Unit {
    override fun invoke(error: AppException) {
                if (owner.isPlaying) {
                    owner.isPlaying = false
                    owner.setState()
                }
                owner.currentState = HeadphoneBroadcastingActivity.TranslationState.IDLE
                owner.setButtonClickable(true) // 允许点击按钮
    }
}
