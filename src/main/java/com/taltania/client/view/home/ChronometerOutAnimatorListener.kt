/*
 * When an animation ends, swaps the tips text for the chronometer by toggling both views through
 * the activity's data binding.
 */
package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.taltania.client.databinding.ActivitySimultaneousModelNewBinding

/** 计时器动画监听器 */
class ChronometerOutAnimatorListener(private val activity: SimultaneousModelNewOldActivity) :
    AnimatorListenerAdapter() {

    /**
     * The cast requires activity.data to hold this binding type, otherwise it throws
     * ClassCastException.
     */
    override fun onAnimationEnd(animation: Animator) {
        (activity.data as ActivitySimultaneousModelNewBinding).chronometer.visibility = View.VISIBLE
        (activity.data as ActivitySimultaneousModelNewBinding).tvTips.visibility = View.GONE
    }
}
