package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.widget.CustomDialog
import java.util.concurrent.CopyOnWriteArrayList
import me.hgj.jetpackmvvm.ext.parseDataState

class SingleSpeechRecognitionActivity  :
    BaseTranslationActivity<TranslationViewModel, ActivitySingleSpeechRecognitionBinding>(){

    private var audioConfig: AudioConfig? = null
    var authToken: String? = null
    private var isAnimationRunning = false
    private var isInsufficientBalanceDialogShowing = false
    var isPlaying = false
    var isResumingFromPause = false
    private var speechConfig: SpeechConfig? = null
    private var synthesizer: SpeechRecognizer? = null
    var TAG = "SingleSpeechRecognitionActivity"
    var recognitionLanguage = "en-US"
    var serviceRegion = ""
    private val contents = CopyOnWriteArrayList<ContentItem>()
    var speechSubscriptionKey: String? = null
    private val durationTime: Int

    override fun createObserver() {
        // 获取分享会话状态（用于检测房间是否存在）
        viewModel.getShareSessionStatusData.observe(this) { resultState ->
            dismissLoadingExt()
            parseDataState(
                resultState,
                onSuccess = { responseJson ->
                    // Response of type String -> parse JSON
                    try {
                        val jsonResponse = org.json.JSONObject(responseJson)
                        // optBoolean returns false for missing fields, so a response without them
                        // is handled like a room that does not exist and session creation
                        // continues.
                        val isConnectedJl = jsonResponse.optBoolean("is_connected_jl", false)
                        val roomExist = jsonResponse.optBoolean("room_exist", false)
                        val errorMsg = jsonResponse.optString("error_msg", "")

                        Log.d(TAG, "GetShareSession API返回 - is_connected_jl: $isConnectedJl, room_exist: $roomExist, errorMsg: $errorMsg")

                        // Only a room that exists with is_connected_jl true stops session
                        // creation. Every other combination continues.
                        if (roomExist && !isConnectedJl) {
                            // 房间存在但jl未连接，继续创建会话
                            cachePreviousCreateShareSessionParams()
                        } else if (roomExist && isConnectedJl) {
                            Log.e(TAG, "房间已存在且jl已连接，无法创建新会话")

                            // The message is shown on the UI thread because this Toast is created
                            // from inside the observer callback.
                            runOnUiThread {
                                val semanticMessage = getSemanticErrorMessage("RoomAlreadyExists", errorMsg)
                                android.widget.Toast.makeText(
                                    this@SingleSpeechRecognitionActivity,
                                    semanticMessage,
                                    android.widget.Toast.LENGTH_LONG
                                ).show()
                            }

                        } else {
                            // 房间不存在，可以创建新会话
                            cachePreviousCreateShareSessionParams()
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "解析GetShareSession响应失败: ${e.message}")
                    }
                },
                onError = { error ->
                    // 检查是否为房间不存在的错误（如果房间不存在，API可能返回错误）
                    val errorMsg = error.errorMsg
                    if (errorMsg.contains("404") || errorMsg.contains("Room Not found", ignoreCase = true)) {
                        // 房间不存在，可以创建新会话
                        cachePreviousCreateShareSessionParams()
                    }
                }
            )
        }
        // 创建分享会话结果观察者
        viewModel.createShareSessionData.observe(this) { resultState ->
            dismissLoadingExt()
            parseDataState(
                resultState,
                onSuccess = { responseJson ->
                },
                onError = {
                }
            )
        }

        // 获取余额结果
        viewModel.checkBalanceData.observeForever { resultState ->
            parseDataState(
                resultState,
                onSuccess = { responseJson ->
                },
                onError = {
                }
            )
        }

        // 切换语言结果
        viewModel.switchLanguage.observe(this) { resultState ->
            parseDataState(
                resultState,
                onSuccess = { responseJson ->
                }
            )
        }

        // 开始扣费结果
        viewModel.startDeductBalanceData.observeForever { resultState ->
            parseDataState(
                resultState,
                onSuccess = { responseJson ->
                    getAzkey()
                },
                onError = { error ->
                }
            )
        }

        // 获取azkey结果 - 立即获取
        viewModel.azKeyData.observeForever { resultState ->
            parseDataState(
                resultState,
                onSuccess = { responseJson ->
                    var region = "southeastasia"
                    var apiKey = "YOUR_SPEECH_SUBSCRIPTION_KEY"
                    var dataJson: org.json.JSONObject? = null

                    try {
                        val jsonResponse = org.json.JSONObject(responseJson)

                        // 优先处理 data 字段（可能是 JSONObject 或 JSONArray）
                        if (jsonResponse.has("data")) {
                            // "data" may be an array or an object. An array uses only its first
                            // element, and an empty array returns at once, so
                            // speechSubscriptionKey and serviceRegion keep whatever they held
                            // before.
                            when (val dataField = jsonResponse.get("data")) {
                                is org.json.JSONArray -> {
                                    // data 是数组，取第一个元素
                                    if (dataField.length() > 0) {
                                        dataJson = dataField.getJSONObject(0)
                                    } else {
                                        // This leaves the callback before the assignments at its
                                        // end, so an empty "data" array does not reset the key to
                                        // the default.
                                        return@parseDataState
                                    }
                                }
                                is org.json.JSONObject -> {
                                    // data 是对象，直接使用
                                    dataJson = dataField
                                }
                                else -> {
                                    // data 格式不支持，继续检查直接字段
                                    dataJson = null
                                }
                            }
                        }

                        // 如果 data 字段不存在或格式不支持，检查直接字段
                        if (dataJson == null) {
                            // 先检查直接是否有所需字段
                            if (jsonResponse.has("ApiKey") || jsonResponse.has("Region")) {
                                // If "data" gives no object, the fallbacks are tried in this
                                // order: top-level ApiKey/Region, then a SpeechTokenPackage
                                // object, then the whole response.
                                dataJson = jsonResponse
                            } else {
                                // 如果直接字段不存在，检查 SpeechTokenPackage 字段
                                if (jsonResponse.has("SpeechTokenPackage")) {
                                    val speechTokenPackage = jsonResponse.optJSONObject("SpeechTokenPackage")
                                    if (speechTokenPackage != null) {
                                        dataJson = speechTokenPackage
                                    } else {
                                        // 将整个响应视为数据对象
                                        dataJson = jsonResponse
                                    }
                                } else {
                                    // 直接使用整个响应作为数据对象
                                    dataJson = jsonResponse
                                }
                            }
                        }

                        // 从 dataJson 中提取字段
                        val apiKeyValue = dataJson?.optString("ApiKey", null)
                        // A missing or empty ApiKey keeps the default string, and a missing or
                        // empty Region keeps "southeastasia". A parse exception also falls through
                        // to these defaults.
                        if (!apiKeyValue.isNullOrEmpty()) {
                            apiKey = apiKeyValue
                        }

                        val regionValue = dataJson?.optString("Region", null)
                        if (!regionValue.isNullOrEmpty()) {
                            region = regionValue
                        }

                    } catch (e: Exception) {
                    }

                    speechSubscriptionKey = apiKey
                    serviceRegion = region
                },
                onError = { error ->
                }
            )
        }

        // 房间续期结果
        viewModel.keepupData.observeForever { resultState ->
            parseDataState(
                resultState,
                onSuccess = { responseJson ->
                },
                onError = {
                }
            )
        }

        // 结束音视频通话结果
        viewModel.endTranslationData.observeForever { resultState ->
            parseDataState(
                resultState,
                onSuccess = { responseJson ->
                },
                onError = {
                }
            )
        }


    }

    // 余额不足提示框，同一时间只显示一个
    fun showInsufficientBalanceDialog(errorMsg: String) {
        // This guard allows only one dialog at a time. The flag is cleared on confirm, on cancel
        // and on dismiss, so any way of closing the dialog lets the next one show.
        if (isInsufficientBalanceDialogShowing) {
            return
        }
        isInsufficientBalanceDialogShowing = true
        val dialog = CustomDialog(
            this,
            "温馨提示",
            errorMsg,
            cancelText = "取消",
            confirmText = "去充值"
        )
        dialog.setListener(object : CustomDialog.DialogInterface {
            override fun onSelect() {
                val intent = Intent(this@SingleSpeechRecognitionActivity, RechargeActivity::class.java)
                startActivity(intent)
                isInsufficientBalanceDialogShowing = false
            }

            override fun onCancel() {
                isInsufficientBalanceDialogShowing = false
            }
        })
        dialog.setOnDismissListener {
            isInsufficientBalanceDialogShowing = false
        }
        dialog.show()
    }

    // 初始化语音识别：有订阅 key 时用 key，否则用授权 token
    fun initSynth() {
        // An empty key counts as absent, so it takes the token path with authToken.
        val config: SpeechConfig = if (!speechSubscriptionKey.isNullOrEmpty()) {
            SpeechTranslationConfig.fromSubscription(speechSubscriptionKey, serviceRegion)
        } else {
            SpeechTranslationConfig.fromAuthorizationToken(authToken, serviceRegion)
        }
        speechConfig = config
        speechConfig?.setSpeechRecognitionLanguage(recognitionLanguage)
        Log.d(TAG, "fromCode:::${recognitionLanguage}recognitionLanguage:::$recognitionLanguage")
        // Recognition reads audio from createMicrophoneStream() instead of the default microphone
        // input.
        audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream())
        speechConfig?.let {
            synthesizer = SpeechRecognizer(it, audioConfig)
        }
        // 从暂停恢复时保留已有内容
        if (!isResumingFromPause) {
            // A fresh start clears earlier recognition content. Resuming from pause keeps it.
            contents.clear()
        }
        setupLogs()
        // isPlaying is set before setState() so that the state update sees recognition as active.
        isPlaying = true
        setState()
    }

    private fun startTranslationAnimation() {

        // 检查是否在主线程，如果不是则切换到主线程
        if (!isMainThread()) {
            // Views and animators must be touched on the main thread, so the method posts itself
            // there and returns.
            runOnUiThread { startTranslationAnimation() }
            return
        }

        // 第一次调用时需要等待布局完成
        data.tvShare.visibility = View.GONE
        data.layoutContentContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Remove the listener before animating. The height animator changes layoutParams,
                // which triggers another layout pass, and a listener left attached would restart
                // the animation on every pass.
                data.layoutContentContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val set = AnimatorSet()

                // 初始高度
                val height = data.layoutContentContainer.height
                // The header height is in pixels. The container's height grows by this amount and
                // it moves up by the same amount.
                val headerViewHeight = resources.getDimensionPixelSize(com.taltania.client.R.dimen.dp_65)

                // 目标高度
                val endHeight: Int = height + headerViewHeight

                // 语言布局消失动画初始化: 透明度从1到0
                val alpha = ObjectAnimator.ofFloat(data.languageBg, View.ALPHA, 1f, 0f)
                alpha.duration = durationTime.toLong()
                alpha.interpolator = LinearInterpolator()
                alpha.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // After the fade ends, the language background is set to GONE so it no
                        // longer takes up layout space.
                        data.languageBg.visibility = View.GONE
                    }
                })

                // chronometer动画初始化: 透明度从0到1
                val chronometerAlpha = ObjectAnimator.ofFloat(data.chronometer, View.ALPHA, 0f, 1f)
                chronometerAlpha.duration = durationTime.toLong()
                chronometerAlpha.interpolator = LinearInterpolator()
                chronometerAlpha.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        // The chronometer is made visible when the fade starts, so the 0-to-1
                        // alpha change can be seen.
                        data.chronometer.visibility = View.VISIBLE
                    }
                })

                // 下面block默认高度动画初始化:
                val heightAni = ValueAnimator.ofInt(height, endHeight)
                heightAni.duration = durationTime.toLong()
                heightAni.interpolator = LinearInterpolator()
                heightAni.addUpdateListener {
                    // Reassigning layoutParams requests a new layout with the animated height.
                    val h = it.animatedValue as Int
                    val layoutParams = data.layoutContentContainer.layoutParams
                    layoutParams.height = h
                    data.layoutContentContainer.layoutParams = layoutParams
                }

                // translationY动画: 整个block向上移动
                @SuppressLint("ObjectAnimatorBinding")
                val translationY = ObjectAnimator.ofFloat(
                    data.layoutContentContainer,
                    View.TRANSLATION_Y,
                    0f,                                    // 起始位置
                    -headerViewHeight.toFloat()          // 结束位置：向上移动headerViewHeight
                )
                translationY.duration = durationTime.toLong()
                translationY.interpolator = LinearInterpolator()

                // 组合动画: 默认高度+tab背景动画+translationY动画
                set.playTogether(alpha, heightAni, translationY, chronometerAlpha)
                set.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        isAnimationRunning = false
                    }
                })
                set.start()
                // isAnimationRunning is set to true after start, and the set's end listener sets
                // it back to false.
                isAnimationRunning = true
            }
        })
    }
}
