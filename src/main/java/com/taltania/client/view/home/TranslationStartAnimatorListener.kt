/*
 * Renders the content container on a hardware layer while an animation runs. On start it also
 * shows the chronometer and hides the tips text. On end or cancel it sets the layer back to none.
 */
package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.taltania.client.databinding.ActivitySimultaneousModelNewBinding

/** 翻译动画开始监听器 */
class TranslationStartAnimatorListener(private val activity: SimultaneousModelNewOldActivity) :
    AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        // 在动画开始前设置硬件加速图层
        (activity.data as ActivitySimultaneousModelNewBinding).layoutContentContainer.setLayerType(
            View.LAYER_TYPE_HARDWARE,
            null
        )
        (activity.data as ActivitySimultaneousModelNewBinding).chronometer.visibility = View.VISIBLE
        (activity.data as ActivitySimultaneousModelNewBinding).tvTips.visibility = View.GONE
    }

    override fun onAnimationEnd(animation: Animator) {
        // 移除硬件加速图层
        (activity.data as ActivitySimultaneousModelNewBinding).layoutContentContainer.setLayerType(
            View.LAYER_TYPE_NONE,
            null
        )
    }

    /**
     * Animator also calls onAnimationEnd after a cancel, so the layer is reset twice, which still
     * leaves it at LAYER_TYPE_NONE.
     */
    override fun onAnimationCancel(animation: Animator) {
        // 确保在动画取消时也移除图层
        (activity.data as ActivitySimultaneousModelNewBinding).layoutContentContainer.setLayerType(
            View.LAYER_TYPE_NONE,
            null
        )
    }
}
