/*
 * Animator listener for the activity's content container. It switches the container to a hardware
 * layer when the animation starts and back to no layer when the animation ends or is cancelled.
 */
package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class TranslationAnimationListener(
    private val activity: HeadphoneBroadcastingActivity
) : AnimatorListenerAdapter() {
    /**
     * On start it also shows the chronometer and hides the tips text, the same change
     * ChronometerRevealListener makes only at the end.
     */
    override fun onAnimationStart(animation: Animator) {
        activity.data.layoutContentContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        activity.data.chronometer.visibility = View.VISIBLE
        activity.data.tvTips.visibility = View.GONE
    }

    override fun onAnimationEnd(animation: Animator) {
        activity.data.layoutContentContainer.setLayerType(View.LAYER_TYPE_NONE, null)
    }

    /**
     * Cancellation also clears the hardware layer, so a stopped animation does not leave it set.
     */
    override fun onAnimationCancel(animation: Animator) {
        activity.data.layoutContentContainer.setLayerType(View.LAYER_TYPE_NONE, null)
    }
}
