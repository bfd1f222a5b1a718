/*
 * Animator listener that puts the content container on a hardware layer while an animation runs,
 * then drops the layer and refreshes the UI state afterwards.
 */
package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * 主要功能：重置动画监听器，动画期间启用硬件层，动画结束后关闭硬件层并刷新 UI 状态。
 * 注意：需在 onAnimationEnd 和 onAnimationCancel 中还原图层类型。
 */
class ResetTranslationAnimationListener(
    private val activity: SimultaneousModelNewOldActivity
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        activity.data.layoutContentContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    override fun onAnimationEnd(animation: Animator) {
        activity.data.layoutContentContainer.setLayerType(View.LAYER_TYPE_NONE, null)
        activity.updateUIState()
    }

    override fun onAnimationCancel(animation: Animator) {
        // Android calls onAnimationEnd after onAnimationCancel, so on cancel the layer is reset
        // twice and updateUIState still runs through the end callback.
        activity.data.layoutContentContainer.setLayerType(View.LAYER_TYPE_NONE, null)
    }
}
