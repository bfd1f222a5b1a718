/*
 * Shows the activity's chronometer and hides its tips text once an animation finishes. The
 * listener keeps a reference to that activity and reads its views through the data binding.
 */
package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class ChronometerRevealListener(
    private val activity: HeadphoneBroadcastingActivity
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.data.chronometer.visibility = View.VISIBLE
        activity.data.tvTips.visibility = View.GONE
    }
}
