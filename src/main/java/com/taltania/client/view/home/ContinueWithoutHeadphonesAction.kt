/*
 * Runs when the user agrees to continue without headphones: it disables the buttons, sets the
 * PROCESSING state, swaps the play icon, then requests permissions.
 */
package com.taltania.client.view.home

import android.util.Log
import com.taltania.client.R

/**
 * 继续无耳机翻译的操作
 */
internal fun HeadphoneBroadcastingActivity.continueWithoutHeadphones() {
    Log.d(TAG, "用户确认在无耳机状态下继续翻译")
    setButtonClickable(false)
    currentState = HeadphoneBroadcastingActivity.TranslationState.PROCESSING
    data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
    getPermission()
}
