/*
 * Keeps the activity's content container on a hardware layer only while an animation runs. When
 * the animation ends it resets the layer to none and calls updateUIState so the final layout is
 * drawn.
 */
package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * 布局动画监听器，用于管理GPU渲染层级
 * 在动画开始时启用硬件加速层，动画结束后移除层级以节省资源
 */
private class LayoutAnimationListener(private val activity: HeadphoneBroadcastingActivity) : AnimatorListenerAdapter() {
    /**
     * 动画开始时回调
     * 启用硬件加速层，提升动画流畅度，减少卡顿
     */
    override fun onAnimationStart(animation: Animator) {
        // 动画开始时强制开启GPU渲染，让布局变换更丝滑
        activity.data.layoutContentContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    /**
     * 动画结束时回调
     * 移除硬件加速层，释放GPU资源，并更新UI状态
     */
    override fun onAnimationEnd(animation: Animator) {
        activity.data.layoutContentContainer.setLayerType(View.LAYER_TYPE_NONE, null)
        activity.updateUIState() // 动画播完后再刷新一次，确保最终展示正确
    }

    /**
     * 动画取消时回调
     * 移除硬件加速层，释放GPU资源
     */
    override fun onAnimationCancel(animation: Animator) {
        // Android animators also call onAnimationEnd after a cancel, so updateUIState still runs
        // in that case.
        activity.data.layoutContentContainer.setLayerType(View.LAYER_TYPE_NONE, null)
    }
}
