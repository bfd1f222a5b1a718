package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.RelativeLayout
import androidx.core.view.children
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivitySimultaneousModelNewBinding
import com.taltania.client.service.FloatingTranslationService
import com.taltania.client.utils.ext.showLoadingExt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.WebSocketManager

class SimultaneousModelNewOldActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousModelNewBinding>() {
    private var TAG = "SimultaneousModelNewActivity"
    private var isPlaying: Boolean = false
    private var synthesizer: TranslationRecognizer? = null
    private var webSocketManager: WebSocketManager? = null
    private var isScreenSharing = false
    private var isFloatingMode = false
    private var translationType = "pj"
    private var type = 13

    private var characters_used: Long = 0
    private var fromName: String = ""
    private var toName: String = ""
    private var isStop = false  // 标记是否执行了结束按钮

    // 标记是否是从暂停状态恢复
    private var isResumingFromPause = false

    // 动画时长
    private val durationTime: Int

    private var isAnimationRunning = false

    // 保存当前会话ID
    private var savedSessionId: String? = null

    // 录音状态管理
    enum class TranslationState {
        IDLE,           // 空闲状态
        PLAYING,        // 播放状态
        PAUSED,         // 暂停状态
        PROCESSING      // 处理中状态
    }

    private var currentState = TranslationState.IDLE

    // 波纹动画相关变量
    private var rippleAnimator: AnimatorSet? = null

    // 布局完成后，收起内容区域并淡入语言栏背景
    private fun resetTranslationAnimation() {
        data.layoutContentContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so each call animates once and
                // later layout passes don't restart it.
                data.layoutContentContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val animatorSet = AnimatorSet()
                val startHeight = data.layoutContentContainer.height
                // The container shrinks by dp_65 while sliding from -dp_65 back to 0. For example,
                // with dp_65 at 195px, a height of 800 animates to 605.
                val targetHeight = startHeight - resources.getDimensionPixelSize(R.dimen.dp_65)
                data.languageBg.visibility = View.VISIBLE
                val fadeInAnim = ObjectAnimator.ofFloat(data.languageBg, View.ALPHA, 0f, 1f).apply {
                    duration = durationTime.toLong()
                    interpolator = LinearInterpolator()
                }
                val heightAnim = ValueAnimator.ofInt(startHeight, targetHeight).apply {
                    duration = durationTime.toLong()
                    interpolator = LinearInterpolator()
                    addUpdateListener { animator ->
                        val height = animator.animatedValue as Int
                        val layoutParams = data.layoutContentContainer.layoutParams
                        layoutParams.height = height
                        data.layoutContentContainer.layoutParams = layoutParams
                    }
                }
                val translateAnim = ObjectAnimator.ofFloat(
                    data.layoutContentContainer,
                    View.TRANSLATION_Y,
                    -resources.getDimensionPixelSize(R.dimen.dp_65).toFloat(),
                    0f
                ).apply {
                    duration = durationTime.toLong()
                    interpolator = LinearInterpolator()
                }
                animatorSet.apply {
                    playTogether(fadeInAnim, heightAnim, translateAnim)
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            isAnimationRunning = false
                        }
                    })
                    start()
                }
                isAnimationRunning = false
            }
        })
    }

    // 检查是否在主线程
    private fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * 统一UI状态更新方法
     * 根据当前状态更新所有UI组件
     */
    fun updateUIState() {
        // AI mode selects the _ai variants of every drawable below.
        val isAiMode = translationType == "ai"

        when (currentState) {
            TranslationState.IDLE -> {
                // 空闲状态：显示初始按钮
                data.ivPlay.setImageResource(
                    if (isAiMode) R.drawable.ic_voice2_ai else R.drawable.ic_voice2
                )
                data.llUtils.visibility = View.GONE
                stopRecordingRippleEffect()
            }
            
            TranslationState.PLAYING -> {
                // 播放状态：显示暂停和停止按钮，启动波纹动画
                data.ivPlay.setImageResource(
                    if (isAiMode) R.drawable.ic_voice_continue_ai else R.drawable.ic_voice_continue
                )
                data.llUtils.visibility = View.VISIBLE
                startRecordingRippleEffect()
            }
            
            TranslationState.PAUSED -> {
                // 暂停状态：显示播放按钮，停止波纹动画
                data.ivPlay.setImageResource(
                    if (isAiMode) R.drawable.ic_voice_pause_ai else R.drawable.ic_voice_pause
                )
                data.llUtils.visibility = View.VISIBLE  // 暂停状态也要显示停止按钮
                stopRecordingRippleEffect()
            }
            
            TranslationState.PROCESSING -> {
                // 处理中状态：显示加载状态
                data.ivPlay.alpha = 0.7f
            }
        }

        // 统一处理ivPlay的alpha
        if (currentState != TranslationState.PROCESSING) {
            data.ivPlay.alpha = 1.0f
        }

        // llUtils的显示逻辑
        data.llUtils.visibility = if (isPlaying) View.VISIBLE else View.GONE
    }

    // 启动录音波纹效果
    private fun startRecordingRippleEffect() {
        // Clearing first keeps repeated calls from stacking extra ripple views and animators.
        stopRecordingRippleEffect() // 确保清理之前的资源
        val isAiMode = translationType == "ai"
        // 从资源中获取波纹背景
        val rippleResourceId = if (isAiMode) {
            R.drawable.bg_recording_ripple_ai
        } else {
            R.drawable.bg_recording_ripple
        }

        val ripple1 = View(this).apply {
            id = View.generateViewId()
            background = resources.getDrawable(rippleResourceId, null)
            alpha = 0.5f
            visibility = View.VISIBLE
        }
        val ripple2 = View(this).apply {
            id = View.generateViewId()
            background = resources.getDrawable(rippleResourceId, null)
            alpha = 0.5f
            visibility = View.VISIBLE
        }
        // 将波纹view添加到父容器中，位于ivPlay下方
        val parent = data.ivPlay.parent as? ViewGroup
        parent?.let { viewGroup ->
            val ivPlayIndex = viewGroup.indexOfChild(data.ivPlay)
            
            // 为波纹view设置LayoutParams
            val rippleLayoutParams = RelativeLayout.LayoutParams(
                data.ivPlay.width + resources.getDimensionPixelSize(R.dimen.dp_12),
                data.ivPlay.height + resources.getDimensionPixelSize(R.dimen.dp_12)
            ).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }

            // 添加新的波纹view
            viewGroup.addView(ripple1, ivPlayIndex, rippleLayoutParams)
            viewGroup.addView(ripple2, ivPlayIndex, RelativeLayout.LayoutParams(rippleLayoutParams))
        }

        // Both animators share these holders. Each ring grows from 1.0x to 1.5x while fading from
        // 0.5 to 0.
        val scaleX1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.5f)
        val scaleY1 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.5f)
        val alpha1 = PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 0.0f)
        val rippleAnim1 = ObjectAnimator.ofPropertyValuesHolder(ripple1, scaleX1, scaleY1, alpha1).apply {
            duration = 2000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }

        val rippleAnim2 = ObjectAnimator.ofPropertyValuesHolder(ripple2, scaleX1, scaleY1, alpha1).apply {
            duration = 2000
            repeatCount = ObjectAnimator.INFINITE
            // A delay of half the 2000 ms cycle offsets the second ring. The delay applies only to
            // the first start, not to each repeat, so the rings stay 1000 ms apart.
            startDelay = 1000
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }

        rippleAnimator = AnimatorSet().apply {
            playTogether(rippleAnim1, rippleAnim2)
            start()
        }
    }

    // 停止录音波纹效果
    private fun stopRecordingRippleEffect() {
        rippleAnimator?.cancel()
        rippleAnimator = null

        // 移除动态添加的波纹view
        val parent = data.ivPlay.parent as? ViewGroup
        parent?.let { viewGroup ->
            val rippleViews = viewGroup.children.filter { 
                // Ripple views are found by their drawable's constant state. Any child with either
                // ripple background is removed, whether or not it was added here.
                it.background?.constantState == resources.getDrawable(R.drawable.bg_recording_ripple, null).constantState ||
                it.background?.constantState == resources.getDrawable(R.drawable.bg_recording_ripple_ai, null).constantState
            }.toList()
            rippleViews.forEach { viewGroup.removeView(it) }
        }
    }

    /**
     * 统一设置状态方法
     * 管理按钮图标、动画、计时器等UI状态
     */
    private fun setState(isPausing: Boolean = false) {
        Log.d(TAG, "setState: $currentState")
        
        // 发送状态更新
        if (isScreenSharing && this.webSocketManager != null) {
            // Playing and not pausing sends RESUMED. Pausing sends PAUSED. Neither sends STOPPED.
            val statusType = when {
                isPlaying && !isPausing -> WebSocketManager.StatusType.RESUMED
                isPausing -> WebSocketManager.StatusType.PAUSED
                !isPlaying && !isPausing -> WebSocketManager.StatusType.STOPPED
                else -> WebSocketManager.StatusType.PAUSED
            }
            this.webSocketManager?.sendStatusUpdate(statusType)
        }

        val isAiMode = translationType == "ai"

        // 根据状态统一设置UI
        when (currentState) {
            TranslationState.IDLE -> {
                data.ivPlay.setImageResource(
                    if (isAiMode) R.drawable.ic_voice2_ai else R.drawable.ic_voice2
                )
                data.ivEnd.visibility = View.GONE
            }
            
            TranslationState.PLAYING -> {
                data.ivPlay.setImageResource(
                    if (isAiMode) R.drawable.ic_voice_continue_ai else R.drawable.ic_voice_continue
                )
                data.ivEnd.visibility = View.VISIBLE
            }
            
            TranslationState.PAUSED -> {
                data.ivPlay.setImageResource(
                    if (isAiMode) R.drawable.ic_voice_pause_ai else R.drawable.ic_voice_pause
                )
                data.ivEnd.visibility = View.GONE
            }

            TranslationState.PROCESSING -> {
                data.ivPlay.alpha = 0.7f
                // While processing, ivEnd stays visible only if playing or pausing.
                data.ivEnd.visibility = if (isPlaying || isPausing) View.VISIBLE else View.GONE
            }
        }

        // 统一处理UI元素
        if (currentState != TranslationState.PROCESSING) {
            data.ivPlay.alpha = 1.0f
        }

        data.llUtils.visibility = View.VISIBLE
        data.tvFloating.visibility = if (isPlaying) View.VISIBLE else View.GONE

        // 处理关闭按钮显示
        if (isPausing) {
            data.ivEnd.visibility = View.VISIBLE
        }

        // 管理波纹动画和计时器
        if (isPlaying) {
            startRecordingRippleEffect()
            startKeepupTimer(true)  // 启动计时器
        } else {
            stopRecordingRippleEffect()
            stopKeepupTimer()  // 停止计时器
        }

        // 在IO线程中切换识别器的启停
        synthesizer?.apply {
            // The recognizer only starts when playing and not pausing. Every other case stops it.
            // The call runs on the IO dispatcher so the UI thread does not wait on it.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    if (isPlaying && !isPausing) {
                        startContinuousRecognitionAsync()
                    } else {
                        stopContinuousRecognitionAsync()
                    }
                }
            }
        }

        // 处理加载状态
        if (!isPausing) {
            if (!isPlaying) {
                // isStop suppresses the ending dialog when the stop button has already run.
                if (!isStop) {
                    showLoadingExt("正在结束翻译中...", false)
                }
            } else {
                // Resuming continues the chronometer's elapsed time, while a fresh start begins it
                // anew.
                if (isResumingFromPause) {
                    data.chronometer.resume()
                } else {
                    data.chronometer.start()
                }
                data.layoutEmptyState.visibility = View.GONE
            }
        }

        // The enter animation only runs on a fresh start, not when resuming from pause.
        if (isPlaying) {
            // 检查是否是首次开始翻译（不是从暂停状态恢复）
            if (!isResumingFromPause) {
                // 首次开始翻译，启动动画
                Log.d(TAG, "首次开始翻译，启动动画")
                startTranslationAnimation()
            } else {
                // 从暂停状态恢复，不启动动画
                Log.d(TAG, "从暂停状态恢复，不启动动画")
            }
        }
    }

    // 结束或暂停翻译，isEnd表示手动结束
    private fun endTrans(isPausing: Boolean = false, isEnd: Boolean = false) {
        Log.d(TAG, "关闭: $characters_used isPlaying:$isPlaying isPausing:$isPausing isEnd:$isEnd")
        
        // 重置会话ID，确保下次开始翻译时能获取新的ID
        savedSessionId = null
        
        // 只有在还处于播放状态时才发送结束消息
        if (isPlaying)
            viewModel.endTranslate(
                "normal_simultaneous_interpretation", characters_used.toString(),
                fromName, toName
            )

        // 发送结束状态更新
        if (this.isScreenSharing && this.webSocketManager != null) {
            val endStatus = if (isPausing) {
                WebSocketManager.StatusType.PAUSED
            } else {
                WebSocketManager.StatusType.STOPPED
            }
            this.webSocketManager?.sendStatusUpdate(endStatus)
        }

        // 关闭悬浮窗服务
        if (isFloatingMode) {
            try {
                Log.d(TAG, "正在关闭悬浮窗服务...")
                val intent = Intent(this, FloatingTranslationService::class.java)
                stopService(intent)
                // The flag is cleared only if stopService did not throw.
                isFloatingMode = false
                Log.d(TAG, "悬浮窗服务已关闭")
            } catch (e: Exception) {
                Log.e(TAG, "关闭悬浮窗服务失败", e)
                e.printStackTrace()
            }
        }

        // 统一设置为停止状态
        isPlaying = false
        
        // Only a manual end resets the state to IDLE. A pause leaves currentState as it was.
        if (isEnd) {
            // 手动结束按钮，设置为空闲状态
            currentState = TranslationState.IDLE
            // 清除恢复标志，因为翻译已结束
            isResumingFromPause = false
            data.layoutTrialTips.visibility = View.VISIBLE
        }

        // 最后调用setState
        setState(isPausing)
    }

}
