/*
 * After a fade-out ends, hides the language background with INVISIBLE, so it keeps its layout
 * space.
 */
package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding

internal class LanguageBgFadeOutListener(private val activity: SingleSpeechRecognitionActivity) : AnimatorListenerAdapter() {
    /**
     * Also runs after a cancel, so an interrupted fade still ends hidden.
     */
    override fun onAnimationEnd(animation: Animator) {
        (activity.data as ActivitySingleSpeechRecognitionBinding).languageBg.visibility = View.INVISIBLE
    }
}
