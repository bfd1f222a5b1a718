package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.databinding.ActivitySimultaneousModelNewBinding
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.view.mine.RechargeActivity
import java.util.concurrent.CopyOnWriteArrayList
import me.hgj.jetpackmvvm.ext.parseDataState

class SimultaneousModelNewOldActivity : BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousModelNewBinding>()  {
    var TAG = "SimultaneousModelNewActivity"
    var speechSubscriptionKey: String? = null
    var fromCode: String = ""
    var toCode: String = ""
    var serviceRegion: String = ""
    var isPlaying: Boolean = false
    var isResumingFromPause: Boolean = false
    var authToken: String? = null

    private val durationTime = 0

    private var synthesizer: TranslationRecognizer? = null

    private var speechConfig: SpeechTranslationConfig? = null
    private var audioConfig: AudioConfig? = null

    private var isAnimationRunning = false
    private var isInsufficientBalanceDialogShowing = false

    private var screenSharePopup: PopupWindow? = null

    private val contents = CopyOnWriteArrayList<ContentItem>()



    private fun resetPopupShareButton() {
        // Re-enables the share button after a failed session-status request so the user can try
        // again.
        screenSharePopup?.contentView?.findViewById<Button>(R.id.btn_start_share)?.apply {
            text = "创建失败，重试"
            isEnabled = true
        }
    }

    override fun createObserver() {
        (viewModel as TranslationViewModel).apply {
            getShareSessionStatusData.observe(this@SimultaneousModelNewOldActivity) { resultState ->
                dismissLoadingExt()
                parseDataState(resultState, { data ->
                    data?.let {
                        runOnUiThread {
                        }
                    }
                }, {
                    resetPopupShareButton()
                })
            }
            createShareSessionData.observe(this@SimultaneousModelNewOldActivity) { resultState ->
                dismissLoadingExt()
                parseDataState(resultState, { data ->
                    data?.let {
                        openBrowser(it)
                        runOnUiThread {
                        }
                    }
                }, {
                })
            }

            // observeForever callbacks are not tied to the activity lifecycle, so they also fire
            // while the activity is stopped.
            pjStatusData.observeForever { resultState ->
                parseDataState(resultState, { data ->
                    data?.let {
                        // A resume rebuilds the recognizer and sends keepup without a new balance
                        // check. A fresh start also checks the balance when logged in, and
                        // otherwise updates the card.
                        if (isResumingFromPause) {
                            initSynth()
                            viewModel().keepup(Config.pjId, Config.token, Config.endTranslationToken)
                            toast("翻译已继续")
                        } else {
                            initSynth()
                            viewModel().keepup(Config.pjId, Config.token, Config.endTranslationToken)
                            if (Config.isLogin) {
                                viewModel().checkBalance(it.pjId, it.token)
                            } else {
                                viewModel().upDateCard(Config.deviceId, Config.token)
                            }
                        }
                    }
                }, { errorMsg ->
                    showInsufficientBalanceDialog(errorMsg)
                    // get() blocks until recognition has actually stopped, so close() never runs
                    // on a live session. Nulling the field makes the next initSynth build a fresh
                    // recognizer, and setState(true) returns the screen to idle.
                    synthesizer?.stopContinuousRecognitionAsync()?.get()
                    synthesizer?.close()
                    synthesizer = null
                    isPlaying = false
                    setState(true)
                })
            }

            pjCardData.observeForever { resultState ->
                parseDataState(resultState, { data ->
                    data?.let {
                        if (isResumingFromPause) {
                            initSynth()
                            viewModel().keepup(Config.pjId, Config.token, Config.endTranslationToken)
                            toast("翻译已继续")
                        } else {
                            initSynth()
                            viewModel().keepup(Config.pjId, Config.token, Config.endTranslationToken)
                            if (Config.isLogin) {
                                viewModel().checkBalance(Config.pjId, Config.token)
                            } else {
                                viewModel().upDateCard(Config.deviceId, Config.token)
                            }
                        }
                    }
                }, { errorMsg ->
                    showInsufficientBalanceDialog(errorMsg)
                    synthesizer?.stopContinuousRecognitionAsync()?.get()
                    synthesizer?.close()
                    synthesizer = null
                    isPlaying = false
                    setState(true)
                })
            }

            checkBalanceData.observeForever { resultState ->
                parseDataState(resultState, { data ->
                    data?.let {
                        startDeductBalance()
                    }
                }, { errorMsg ->
                    showInsufficientBalanceDialog(errorMsg)
                    synthesizer?.stopContinuousRecognitionAsync()?.get()
                    synthesizer?.close()
                    synthesizer = null
                    isPlaying = false
                    setState(true)
                })
            }

            switchLanguage.observe(this@SimultaneousModelNewOldActivity) { resultState ->
                parseDataState(resultState, { data ->
                    data?.let {

                        // During a resume this only rebuilds the recognizer and ends the resume
                        // state. Otherwise it stops translation, applies the new languages and
                        // resets the UI, then asks for pjStatus, whose success callback starts
                        // recognition again.
                        if (isResumingFromPause) {
                            initSynth()
                            isResumingFromPause = false
                        } else {
                            stopTranslation()
                            it?.let { languages ->
                                fromLanguage = languages.from
                                toLanguage = languages.to
                            }
                            setState(true)
                            //检测是否授权
                            (viewModel as TranslationViewModel).pjStatus(Config.pjId, Config.token)
                        }
                    }
                })
            }

            startDeductBalanceData.observeForever { resultState ->
                parseDataState(resultState, { data ->
                    data?.let {
                        // Each successful deduction requests the next one, so this chain runs only
                        // while playing and not paused. Clearing isPlaying anywhere ends it after
                        // the current round.
                        if (isPlaying && !isResumingFromPause) {
                            startDeductBalance()
                        }
                    }
                }, { errorMsg ->
                    showInsufficientBalanceDialog(errorMsg)
                    synthesizer?.stopContinuousRecognitionAsync()?.get()
                    synthesizer?.close()
                    synthesizer = null
                    isPlaying = false
                    setState(true)
                })
            }

            azKeyData.observeForever { resultState ->
                parseDataState(resultState, { data ->
                    if (data != null) {
                        // Only non-null fields overwrite the stored values, so a partial response
                        // keeps the previous token or region.
                        if (data.token != null) {
                            authToken = data.token
                        }
                        if (data.serviceRegion != null) {
                            serviceRegion = data.serviceRegion
                        }
                    }
                }, { errorMsg ->
                    Log.e(TAG, errorMsg)
                })
            }

            keepupData.observeForever { resultState ->
                parseDataState(resultState, { data ->
                    data?.let {
                    }
                }, { errorMsg ->
                    showInsufficientBalanceDialog(errorMsg)
                    synthesizer?.stopContinuousRecognitionAsync()?.get()
                    synthesizer?.close()
                    synthesizer = null
                    isPlaying = false
                    setState(true)
                })
            }

            endTranslationData.observeForever { resultState ->
                parseDataState(resultState, { data ->
                    runOnUiThread {
                    }
                }, { errorMsg ->
                    runOnUiThread {
                        // An empty error message is replaced by fallback text so the dialog is
                        // never blank.
                        showTimeoutDialog(if (errorMsg.isEmpty()) "结束翻译失败" else errorMsg)
                        viewModel.pauseTranslationDuration()
                        this@SimultaneousModelNewOldActivity.isPlaying = false
                        setState(true)
                        cleanupResources()
                        toast("计时器已暂停")
                    }
                })
            }
        }

    }

    fun showInsufficientBalanceDialog(errorMsg: String?) {
        // Several failure paths call this in a row, so the flag keeps a second dialog from
        // stacking on the first; cancel, upgrade and any other dismissal all clear it.
        if (isInsufficientBalanceDialogShowing) return

        isInsufficientBalanceDialogShowing = true
        val dialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_insufficient_balance)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(true)
        }

        val btnCancel = dialog.findViewById<TextView>(R.id.btn_cancel)
        val btnUpgrade = dialog.findViewById<TextView>(R.id.btn_upgrade)

        btnCancel.setOnClickListener {
            dialog.dismiss()
            isInsufficientBalanceDialogShowing = false
        }

        btnUpgrade.setOnClickListener {
            dialog.dismiss()
            isInsufficientBalanceDialogShowing = false
            startActivity(Intent(this@SimultaneousModelNewOldActivity, RechargeActivity::class.java))
        }

        dialog.setOnDismissListener {
            isInsufficientBalanceDialogShowing = false
        }

        dialog.show()
    }


    fun initSynth() {
        // A null or empty subscription key falls back to the authorization token and region stored
        // by the azKeyData observer.
        if (speechSubscriptionKey.isNullOrEmpty()) {
            speechConfig = SpeechTranslationConfig.fromAuthorizationToken(authToken, serviceRegion)
        } else {
            speechConfig = SpeechTranslationConfig.fromSubscription(speechSubscriptionKey, serviceRegion)
        }
        Log.d(TAG, "fromCode:::$fromCode" + "toCode:::" + toCode)

        this.speechConfig?.apply {
            setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Raw16Khz16BitMonoPcm)
            setSpeechRecognitionLanguage(fromCode)
            addTargetLanguage(toCode)
            synthesizer = TranslationRecognizer(this, audioConfig)
        }

        // 初始化内容
        if (!isResumingFromPause) {
            // The transcript is cleared only on a fresh start, so resuming keeps earlier lines.
            contents.clear()
        }
        setupLogs()
        // isPlaying must be true here or the deduction chain stops at its first reply.
        isPlaying = true
        setState()
    }

    private fun startTranslationAnimation() {
        // Views may only be touched on the main thread, so calls from other threads re-post
        // themselves there and return.
        if (!isMainThread) {
            runOnUiThread {
                startTranslationAnimation()
            }
            return
        }
        data.apply {
            tvShare.visibility = View.GONE
            // 监听布局完成事件，确保 layoutContentContainer 的高度已测量
            layoutContentContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Global layout fires on every layout pass, so the listener removes itself
                    // first and the animation runs once per call.
                    layoutContentContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val animatorSet = AnimatorSet()
                    val startHeight = layoutContentContainer.height
                    // The container grows by the dp_65 dimension. For example, with a 400 px
                    // container and a 130 px dimension, it animates from 400 to 530.
                    val endHeight = startHeight + resources.getDimensionPixelSize(R.dimen.dp_65)
                    // Fade out languageBg
                    val languageBgFade = ObjectAnimator.ofFloat(languageBg, View.ALPHA, 1f, 0f).apply {
                        // durationTime is 0, so every animator jumps straight to its end value,
                        // while its start and end listeners still run.
                        duration = durationTime.toLong()
                        interpolator = LinearInterpolator()
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // GONE after the fade removes languageBg from layout as well as
                                // hiding it.
                                languageBg.visibility = View.GONE
                            }
                        })
                    }
                    // Fade in chronometer
                    val chronometerFade = ObjectAnimator.ofFloat(chronometer, View.ALPHA, 0f, 1f).apply {
                        duration = durationTime.toLong()
                        interpolator = LinearInterpolator()
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                // The chronometer is made visible when the fade starts so the
                                // fade-in can be seen.
                                chronometer.visibility = View.VISIBLE
                            }
                        })
                    }
                    // Resize layoutContentContainer
                    val resizeAnimator = ValueAnimator.ofInt(startHeight, endHeight).apply {
                        duration = durationTime.toLong()
                        interpolator = LinearInterpolator()
                        // Reassigning layoutParams requests a new layout, so the height change
                        // shows on every frame.
                        addUpdateListener { animation ->
                            val value = animation.animatedValue as Int
                            val layoutParams = layoutContentContainer.layoutParams
                            layoutParams.height = value
                            layoutContentContainer.layoutParams = layoutParams
                        }
                    }
                    // This moves the container up by the same dimension it grows by, so its bottom
                    // edge stays in place while it extends upward.
                    val translateX = ObjectAnimator.ofFloat(
                        layoutContentContainer,
                        View.TRANSLATION_Y,
                        0f,
                        -resources.getDimensionPixelSize(R.dimen.dp_65).toFloat() // 向上移动 65dp
                    ).apply {
                        duration = durationTime.toLong()
                        interpolator = LinearInterpolator()
                    }
                    animatorSet.playTogether(languageBgFade, resizeAnimator, translateX, chronometerFade)
                    animatorSet.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            isAnimationRunning = false
                        }
                    })
                    animatorSet.start()
                    // The flag is set after start(), and the set's end listener clears it.
                    isAnimationRunning = true
                }
            })
        }
    }

}
