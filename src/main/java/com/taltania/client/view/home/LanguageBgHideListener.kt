/*
 * Makes the activity's language background INVISIBLE when an animation ends. INVISIBLE keeps the
 * view's layout space, unlike GONE.
 */
package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class LanguageBgHideListener(
    private val activity: HeadphoneBroadcastingActivity
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.data.languageBg.visibility = View.INVISIBLE
    }
}
