/*
 * After an animation finishes, hides the language background through the activity's binding.
 */
package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.taltania.client.databinding.ActivitySimultaneousModelNewBinding

/** 淡出动画监听器 */
class FadeOutAnimatorListener(private val activity: SimultaneousModelNewOldActivity) :
    AnimatorListenerAdapter() {

    /**
     * INVISIBLE keeps the view's layout space, unlike GONE, so the surrounding views do not shift.
     */
    override fun onAnimationEnd(animation: Animator) {
        (activity.data as ActivitySimultaneousModelNewBinding).languageBg.visibility = View.INVISIBLE
    }
}
