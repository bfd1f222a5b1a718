package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.RelativeLayout
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding
import com.taltania.client.utils.ext.showLoadingExt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.WebSocketManager

class SingleSpeechRecognitionActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySingleSpeechRecognitionBinding>() {

    private var TAG = "SingleSpeechRecognitionActivity"
    private var isPlaying = false

    private var rippleAnimator: AnimatorSet? = null
    private var synthesizer: SpeechRecognizer? = null
    private var type = 13

    private lateinit var currentState: TranslationState
    private var isScreenSharing = false
    private var webSocketManager: WebSocketManager? = null
    private var isStop = false
    private var isResumingFromPause = false
    private var isAnimationRunning = false

    // 定义状态枚举
    enum class TranslationState {
        IDLE,
        PLAYING,
        PAUSED,
        PROCESSING
    }

    /**
     * A duration of 0 makes these animators apply their end values at once.
     */
    private val durationTime = 0

    private fun resetTranslationAnimation() {
        // Waits for the next layout pass so the container's height is measured before it is read.
        // The listener removes itself first, so it fires once per call.
        data.layoutContentContainer.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    data.layoutContentContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val animatorSet = AnimatorSet()
                    val distance = data.layoutContentContainer.height
                    // Worked example: with a 1000 px container and dp_65 at 195 px, the height
                    // goes from 1000 to 805 while translationY goes from -195 to 0.
                    val toHeight = distance - resources.getDimensionPixelSize(R.dimen.dp_65)

                    data.languageBg.visibility = View.VISIBLE
                    val alphaAnim =
                        ObjectAnimator.ofFloat(data.languageBg, View.ALPHA, 0f, 1f)
                    alphaAnim.duration = durationTime.toLong()
                    alphaAnim.interpolator = LinearInterpolator()
                    val heightAnim = ValueAnimator.ofInt(distance, toHeight)
                    heightAnim.duration = durationTime.toLong()
                    heightAnim.interpolator = LinearInterpolator()
                    heightAnim.addUpdateListener { e ->
                        val height = e.animatedValue as Int
                        val lp: ViewGroup.LayoutParams =
                            data.layoutContentContainer.layoutParams
                        lp.height = height
                        // Reassigning layoutParams is what triggers a new layout. Changing
                        // lp.height on its own would not resize the view.
                        data.layoutContentContainer.layoutParams = lp
                    }
                    val translateAnim = ObjectAnimator.ofFloat(
                        data.layoutContentContainer,
                        View.TRANSLATION_Y,
                        -resources.getDimensionPixelSize(R.dimen.dp_65).toFloat(),
                        0f
                    )
                    translateAnim.duration = durationTime.toLong()
                    translateAnim.interpolator = LinearInterpolator()
                    animatorSet.playTogether(alphaAnim, heightAnim, translateAnim)
                    animatorSet.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            isAnimationRunning = false
                        }
                    })
                    animatorSet.start()
                    isAnimationRunning = false
                }
            })
    }

    private fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }


    // 更新UI状态
    private fun updateUIState() {
        when (currentState) {
            TranslationState.IDLE -> {
                data.ivPlay.setImageResource(R.drawable.ic_voice2)
                data.llUtils.visibility = View.GONE
                stopRecordingRippleEffect()
            }

            TranslationState.PLAYING -> {
                data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                data.llUtils.visibility = View.VISIBLE
                startRecordingRippleEffect()
            }

            TranslationState.PAUSED -> {
                data.ivPlay.setImageResource(R.drawable.ic_voice_pause)
                data.llUtils.visibility = View.VISIBLE
                stopRecordingRippleEffect()
            }

            TranslationState.PROCESSING -> {
                data.ivPlay.alpha = 0.7f // 降低透明度表示正在处理
            }
        }

        // 非处理状态恢复按钮透明度
        if (currentState != TranslationState.PROCESSING) {
            data.ivPlay.alpha = 1.0f
        }

        // 工具栏只在播放状态显示
        data.llUtils.visibility = if (isPlaying) View.VISIBLE else View.GONE
    }

    // 开始录音波纹效果
    private fun startRecordingRippleEffect() {
        // Clears any earlier ripples first, so repeated calls do not stack extra views or
        // animators.
        stopRecordingRippleEffect() // 先停止之前的动画

        // 创建波纹效果
        val ripple1 = View(this)
        ripple1.id = View.generateViewId()
        ripple1.background = ripple1.resources.getDrawable(R.drawable.bg_recording_ripple, null)
        ripple1.alpha = 0.5f
        ripple1.visibility = View.VISIBLE

        val ripple2 = View(this)
        ripple2.id = View.generateViewId()
        ripple2.background = ripple2.resources.getDrawable(R.drawable.bg_recording_ripple, null)
        ripple2.alpha = 0.5f
        ripple2.visibility = View.VISIBLE

        // 获取按钮的位置和大小
        val parent = data.ivPlay.parent as? ViewGroup
        parent?.let {
            val buttonIndex = it.indexOfChild(data.ivPlay)
            // Sized to the button plus dp_12 each way. If this is read before the button is laid
            // out, its width is 0 and the ripple is only dp_12 wide. CENTER_IN_PARENT only applies
            // when the parent is a RelativeLayout.
            val params = RelativeLayout.LayoutParams(
                data.ivPlay.width + resources.getDimensionPixelSize(R.dimen.dp_12),
                data.ivPlay.height + resources.getDimensionPixelSize(R.dimen.dp_12)
            )
            params.addRule(RelativeLayout.CENTER_IN_PARENT)

            // 将波纹添加到按钮后面
            it.addView(ripple1, buttonIndex, params)
            // Gives the second ripple its own copy of the params instead of sharing one instance.
            it.addView(ripple2, buttonIndex, RelativeLayout.LayoutParams(params))
        }

        // 创建扩散动画
        val scaleXAnimator =
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.5f)
        val scaleYAnimator =
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.5f)
        val alphaAnimator =
            PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 0f)

        val ripple1Animator =
            ObjectAnimator.ofPropertyValuesHolder(ripple1, scaleXAnimator, scaleYAnimator, alphaAnimator)
                .apply {
                    duration = 2000
                    repeatCount = ObjectAnimator.INFINITE
                    interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                }

        val ripple2Animator =
            ObjectAnimator.ofPropertyValuesHolder(ripple2, scaleXAnimator, scaleYAnimator, alphaAnimator)
                .apply {
                    duration = 2000
                    repeatCount = ObjectAnimator.INFINITE
                    // A 1000 ms delay is half of the 2000 ms cycle, so the two pulses alternate.
                    // The delay applies only to the first run.
                    startDelay = 1000 // 延迟启动，实现交错效果
                    interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                }

        // 组合动画
        rippleAnimator = AnimatorSet().apply {
            playTogether(ripple1Animator, ripple2Animator)
            start()
        }
    }

    // 停止录音波纹效果
    private fun stopRecordingRippleEffect() {
        // 停止动画
        rippleAnimator?.cancel()
        // Set to null so the next start creates a fresh set.
        rippleAnimator = null

        // 移除所有波纹视图
        val parent = data.ivPlay.parent as? ViewGroup
        parent?.let {
            // 收集所有波纹视图
            val rippleViews = mutableListOf<View>()
            // Ripples are recognised by the constant state of their drawable. Any other child with
            // either ripple background is removed too. Views are collected first and removed
            // afterwards, so removal does not shift indices during the loop.
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                // 检查是否为波纹视图（通过背景资源）
                if ((child.background?.constantState ==
                        resources.getDrawable(R.drawable.bg_recording_ripple, null).constantState
                    ) ||
                    (child.background?.constantState ==
                        resources.getDrawable(R.drawable.bg_recording_ripple_ai, null).constantState
                    )
                ) {
                    rippleViews.add(child)
                }
            }
            // 移除收集到的波纹视图
            rippleViews.forEach { view ->
                it.removeView(view)
            }
        }
    }

    private fun setState(isPausing: Boolean = false) {
        Log.d(TAG, "setState: $currentState")
        // A status update is sent only while screen sharing with a manager present. Playing and
        // not pausing maps to RESUMED, pausing maps to PAUSED, and everything else maps to
        // STOPPED.
        if (isScreenSharing && webSocketManager !=
            null
        ) {
            // 根据当前播放状态发送相应的状态更新
            val state = if (isPlaying && !isPausing) {
                WebSocketManager.StatusType.RESUMED // 开始或继续播放
            } else if (isPausing) {
                WebSocketManager.StatusType.PAUSED // 暂停
            } else if (!isPlaying && !isPausing) {
                WebSocketManager.StatusType.STOPPED // 停止
            } else {
                WebSocketManager.StatusType.PAUSED // 暂停
            }

            webSocketManager?.sendStatusUpdate(state)
        }

        when (currentState) {
            TranslationState.IDLE -> {
                data.ivPlay.setImageResource(
                    R.drawable.ic_voice2
                )
                data.ivEnd.visibility = View.GONE
            }

            TranslationState.PLAYING -> {
                data.ivPlay.setImageResource(
                    R.drawable.ic_voice_continue
                )
                data.ivEnd.visibility = View.VISIBLE
            }

            TranslationState.PAUSED -> {
                data.ivPlay.setImageResource(
                    R.drawable.ic_voice_pause
                )
                data.ivEnd.visibility = View.GONE
            }

            TranslationState.PROCESSING -> {
                data.ivPlay.alpha = 0.7f
                data.ivEnd.visibility = if (isPlaying || isPausing) View.VISIBLE else View.GONE
            }
        }

        // 非处理状态恢复按钮透明度
        if (currentState !=
            TranslationState.PROCESSING
        ) {
            data.ivPlay.alpha = 1.0f
        }

        // Unlike updateUIState, the toolbar is always shown here.
        data.llUtils.visibility = View.VISIBLE
        data.tvFloating.visibility = if (isPlaying) View.VISIBLE else View.GONE

        if (isPausing) {
            // Comes after the when block, so pausing always shows the end button even though the
            // PAUSED branch hid it.
            data.ivEnd.visibility = View.VISIBLE
        }
        // 根据播放状态管理波纹效果和timer
        if (isPlaying) {
            startRecordingRippleEffect()
            startKeepupTimer(true)
        } else {
            stopRecordingRippleEffect()
            stopKeepupTimer()
        }
        // 在IO线程中处理语音识别
        synthesizer?.apply {
            // The start and stop futures are awaited with get(), which blocks, so this runs on the
            // IO dispatcher. setState returns before recognition has actually started or stopped.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    if (isPlaying && !isPausing) {
                        startContinuousRecognitionAsync().get()
                    } else {
                        stopContinuousRecognitionAsync().get()
                    }
                }
            }
        }
        if (!isPausing) {
            if (isPlaying) {
                // resume() keeps the elapsed time from before the pause, while start() begins a
                // fresh count.
                if (isResumingFromPause) {
                    // 从暂停状态恢复
                    data.chronometer.resume()
                } else {
                    // 首次开始播放
                    data.chronometer.start()
                }
                // 无论首次播放还是从暂停恢复，都隐藏空状态布局
                data.layoutEmptyState.visibility = View.GONE
            } else {
                // The loading dialog appears on stop unless isStop is already set.
                if (!isStop) {
                    showLoadingExt(
                        "正在结束翻译中...",
                        false
                    )
                }
            }
        }
        // 只有在首次播放时才启动动画，从暂停状态恢复时不启动动画
        if (isPlaying) {
            // The entry animation runs only when playback is first started, not when it resumes
            // from a pause.
            if (!isResumingFromPause) {
                // 首次播放，启动动画
                Log.d(TAG, "首次开始翻译，启动动画")
                startTranslationAnimation()
            } else {
                // 从暂停状态恢复，不启动动画
                Log.d(TAG, "从暂停状态恢复，不启动动画")
            }
        }
    }


}
