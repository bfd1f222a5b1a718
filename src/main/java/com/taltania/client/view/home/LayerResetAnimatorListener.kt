/*
 * Renders the content container as a hardware layer while the animation runs and drops the layer
 * on end or cancel, so layer memory is released either way.
 */
package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class LayerResetAnimatorListener(private val activity: SingleSpeechRecognitionActivity) :
    AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        activity.data.layoutContentContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    override fun onAnimationEnd(animation: Animator) {
        activity.data.layoutContentContainer.setLayerType(View.LAYER_TYPE_NONE, null)
        // The UI state is refreshed only on a normal end, not on cancel.
        activity.updateUIState()
    }

    override fun onAnimationCancel(animation: Animator) {
        activity.data.layoutContentContainer.setLayerType(View.LAYER_TYPE_NONE, null)
    }
}
