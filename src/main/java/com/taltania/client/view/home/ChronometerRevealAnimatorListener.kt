/*
 * Once an animation finishes, shows the chronometer and hides the tips text, reading both views
 * from the activity's data cast to the screen binding.
 */
package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding

internal class ChronometerRevealAnimatorListener(private val activity: SingleSpeechRecognitionActivity) : AnimatorListenerAdapter() {
    /**
     * Android also calls this after a cancel, so the swap happens whether or not the animation
     * completes.
     */
    override fun onAnimationEnd(animation: Animator) {
        (activity.data as ActivitySingleSpeechRecognitionBinding).chronometer.visibility = View.VISIBLE
        (activity.data as ActivitySingleSpeechRecognitionBinding).tvTips.visibility = View.GONE
    }
}
