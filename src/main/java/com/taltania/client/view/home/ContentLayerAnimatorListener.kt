/*
 * Shows the chronometer and hides the tips as soon as an animation starts, and lets the content
 * container render through a hardware layer while it plays.
 */
package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding

// Uses a hardware layer on the content container only while the animation runs.
internal class ContentLayerAnimatorListener(private val activity: SingleSpeechRecognitionActivity) : AnimatorListenerAdapter() {
    /**
     * The visibility swap happens at start rather than end, so the chronometer takes part in the
     * animation instead of appearing after it.
     */
    override fun onAnimationStart(animation: Animator) {
        (activity.data as ActivitySingleSpeechRecognitionBinding).layoutContentContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        (activity.data as ActivitySingleSpeechRecognitionBinding).chronometer.visibility = View.VISIBLE
        (activity.data as ActivitySingleSpeechRecognitionBinding).tvTips.visibility = View.GONE
    }

    /**
     * Resetting to LAYER_TYPE_NONE stops the container from rendering through a hardware layer;
     * because Android calls this after a cancel too, the reset can run twice and leaves the same
     * state.
     */
    override fun onAnimationEnd(animation: Animator) {
        (activity.data as ActivitySingleSpeechRecognitionBinding).layoutContentContainer.setLayerType(View.LAYER_TYPE_NONE, null)
    }

    override fun onAnimationCancel(animation: Animator) {
        (activity.data as ActivitySingleSpeechRecognitionBinding).layoutContentContainer.setLayerType(View.LAYER_TYPE_NONE, null)
    }
}
