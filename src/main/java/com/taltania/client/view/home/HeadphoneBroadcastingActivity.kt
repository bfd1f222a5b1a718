/*
 * Runs live speech translation for headphone playback: a microphone stream feeds a speech
 * TranslationRecognizer whose partial and final results fill a subtitle list, while usage is
 * reported to the server by a 25-second heartbeat. Starting goes from the play button through a
 * headphone check and microphone permission to a key request; each view-model reply returns
 * through a LiveData observer registered in createObserver and goes to its handler object.
 * currentState drives the play button, while isPlaying gates billing calls, heartbeats and the
 * status sent to viewers. Screen sharing creates a server session, shows its link as a QR code and
 * mirrors subtitles over a WebSocket.
 */
package com.taltania.client.view.home

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.customadapter.TranslationAdapter
import com.taltania.client.databinding.ActivityHeadphoneBroadcastingBinding
import com.taltania.client.utils.MicrophoneStream
import com.taltania.client.utils.PermissionHelper
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.widget.CustomDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import unnamed.WebSocketManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 耳机播报：识别说话人的语音并实时翻译成字幕，译文经耳机播报；未接耳机时先询问是否继续。
 * 计费、暂停与恢复、分享与同传界面相同（service_type headphone_broadcasting）。
 */
class HeadphoneBroadcastingActivity :
    BaseTranslationActivity<TranslationViewModel, ActivityHeadphoneBroadcastingBinding>() {

    /**
     * PROCESSING is set before each asynchronous start, pause or resume, and the play button
     * rejects clicks in that state until a handler moves it on.
     */
    enum class TranslationState { IDLE, PLAYING, PAUSED, PROCESSING }

    /**
     * CREATING lasts from the share button click until the session reply arrives; ACTIVE makes
     * both the popup and its button skip session creation.
     */
    enum class ShareState { IDLE, CREATING, ACTIVE, ERROR }

    internal val TAG = "HeadphoneBroadcasting"
    internal var translationType = "ej"
    internal var fromCode = "zh-CN"
    internal var toCode = "en"
    internal var fromName = "中文"
    internal var toName = "英语"
    internal var currentState = TranslationState.IDLE
    /**
     * Unlike currentState, this is true only while recognition runs: initSynth sets it, and pause,
     * end and playback errors clear it. Heartbeats and usage reports check it.
     */
    internal var isPlaying = false
    internal var isFloatingMode = false
    /**
     * Set when a resume begins and cleared by resumeSynthFromPause or endTranslation.
     */
    internal var isResumingFromPause = false
    internal var hasShownNewUserDialog = false
    internal var k_id = ""
    internal var speechSubscriptionKey = ""
    internal var serviceRegion = ""
    internal var authToken: String? = null
    internal var mOrgAudioPath = ""
    internal var mNewAudioPath = ""
    internal var microphoneStream: MicrophoneStream? = null

    internal var currentShareState = ShareState.IDLE
    internal var isScreenSharing = false
    /**
     * While set, the share button asks for the session status instead of opening the popup;
     * endTranslation ends the session and clears it.
     */
    internal var savedSessionId: String? = null
    internal var shareSessionId: String? = null
    internal var shareUrl: String? = null

    /**
     * Kept separately from currentState so a start, pause or resume in progress can block the play
     * button even before the state changes; the alpha shows it.
     */
    private var isButtonClickable = true
    private var synthesizer: TranslationRecognizer? = null
    private var webSocketManager: WebSocketManager? = null
    private var screenSharePopup: PopupWindow? = null
    /**
     * The recognizer's recognized callback appends to this list outside runOnUiThread, while the
     * main thread reads it for usage counts and share replays, so a copy-on-write list is used.
     */
    private val contents = CopyOnWriteArrayList<ContentItem>()
    private val translationAdapter by lazy { TranslationAdapter() }
    /**
     * Bound to the main looper, so heartbeat requests and their rescheduling run on the UI thread.
     */
    private val keepupHandler = Handler(Looper.getMainLooper())
    private var keepupRunnable: Runnable? = null

    override fun setLayoutId() = R.layout.activity_headphone_broadcasting

    override fun initViews(savedInstanceState: Bundle?) {
        // The stored type falls back to "ej" both when the key is absent and when the stored value
        // is null.
        translationType = getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
            .getString("TRANSLATION_TYPE", "ej") ?: "ej"
        data.translateFrom.text = fromName
        data.translateTo.text = toName
        data.rvTranslations.layoutManager = LinearLayoutManager(this)
        data.rvTranslations.adapter = translationAdapter

        data.ivBack.clNoRep { finish() }
        data.tvSubscription.clNoRep { startActivity(Intent(this, RechargeActivity::class.java)) }
        data.ivFlag.clNoRep {
            if (isPlaying) ToastUtils.showShort("翻译中，暂不支持切换。")
            else viewModel.switchLanguage(fromCode, fromName, toCode, toName)
        }
        // With a saved session, the reply to the status query decides what happens next; without
        // one the popup opens directly.
        data.tvScreenShare.clNoRep {
            if (savedSessionId != null) viewModel.getShareSessionStatus(savedSessionId!!) else showScreenSharePopup()
        }
        // One button cycles IDLE → PLAYING → PAUSED → PLAYING; each branch disables the button and
        // sets PROCESSING before starting work that completes later.
        data.ivPlay.clNoRep {
            if (!isButtonClickable || currentState == TranslationState.PROCESSING) {
                ToastUtils.showShort("请勿频繁切换")
                return@clNoRep
            }
            when (currentState) {
                // Without headphones nothing changes until the user confirms the dialog, which
                // hands over to continueWithoutHeadphones; cancelling leaves the state IDLE.
                TranslationState.IDLE -> if (hasHeadphones()) {
                    setButtonClickable(false)
                    currentState = TranslationState.PROCESSING
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                    getPermission()
                } else {
                    CustomDialog(this, "未检测到耳机", "连接耳机后译文将在耳机中播报，是否继续？", cancelTxt = "取消", confirmTxt = "继续").apply {
                        setListener(object : CustomDialog.DialogInterface {
                            override fun onSelect() = continueWithoutHeadphones()
                            override fun onCancel() {}
                        })
                    }.show()
                }
                TranslationState.PLAYING -> {
                    setButtonClickable(false)
                    currentState = TranslationState.PROCESSING
                    pauseTranslation()
                }
                TranslationState.PAUSED -> {
                    setButtonClickable(false)
                    currentState = TranslationState.PROCESSING
                    resumeTranslation()
                }
                TranslationState.PROCESSING -> {}
            }
        }
        // Ending is only possible after a start has finished, so a start still in PROCESSING
        // cannot be ended.
        data.ivEnd.clNoRep {
            if (currentState == TranslationState.PLAYING || currentState == TranslationState.PAUSED) endTranslation()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the remaining balance when returning to the screen, but not during playback,
        // since the heartbeat reports usage then.
        if (!isPlaying) viewModel.checkBalance("headphone_broadcasting")
    }

    /**
     * Each observer passes the result state through parseDataState with a success handler and, for
     * most, an error handler; language switch has no error handler and share creation errors only
     * show a toast.
     */
    override fun createObserver() {
        viewModel.checkBalanceData.observe(this) { parseDataState(it, RemainingTimeHandler(this), RemainingTimeErrorLogger(this)) }
        viewModel.azKeyData.observe(this) { parseDataState(it, KeyDeductHandler(this), KeyDeductErrorHandler(this)) }
        viewModel.startDeductBalanceData.observe(this) { parseDataState(it, PlaybackStartHandler(this), PlaybackErrorHandler(this)) }
        viewModel.keepupData.observe(this) { parseDataState(it, KeepUpHandler(this), { e -> handlePlaybackError(e) }) }
        viewModel.endTranslationData.observe(this) {
            parseDataState(it, { d -> handleEndTranslationSuccess(d) }, { e -> handleEndTranslationError(e) })
        }
        viewModel.switchLanguage.observe(this) { parseDataState(it, LanguageSwitchHandler(this)) }
        viewModel.createShareSessionData.observe(this) { parseDataState(it, ShareSessionCreatedHandler(this), { ToastUtils.showShort(it.errorMsg) }) }
        viewModel.getShareSessionStatusData.observe(this) { parseDataState(it, ShareStatusHandler(this), ShareStatusErrorHandler(this)) }
    }

    /** A wired, USB or Bluetooth headset among the audio outputs. */
    private fun hasHeadphones(): Boolean =
        (getSystemService(Context.AUDIO_SERVICE) as AudioManager).getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
            // Only these four output types count; for example a device connected just as a
            // speaker, or over Bluetooth SCO only, makes this false and leads to the no-headphones
            // dialog.
            it.type in setOf(AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                AudioDeviceInfo.TYPE_USB_HEADSET, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)
        }

    /**
     * The microphone stream is created once and reused across restarts. When permission is granted
     * through the dialog, the method calls itself again so the granted branch runs; denial or
     * cancel puts the state back to IDLE and re-enables the button.
     */
    internal fun getPermission() {
        if (PermissionUtils.isGranted("MICROPHONE")) {
            microphoneStream = microphoneStream ?: MicrophoneStream()
            viewModel.getAzKey("headphone_broadcasting")
        } else {
            PermissionHelper.requestPermissionsWithCallbacks(
                this, arrayOf("MICROPHONE"), "权限申请提示", "打开麦克风权限，可以通过麦克风进行识别翻译，请问是否开启",
                onGranted = { getPermission() },
                onDenied = { _, _ -> currentState = TranslationState.IDLE; setButtonClickable(true) },
                onCancel = { currentState = TranslationState.IDLE; setButtonClickable(true) }
            )
        }
    }

    internal fun setButtonClickable(clickable: Boolean) {
        isButtonClickable = clickable
        // 0.7 alpha is the only visual cue that clicks are blocked.
        data.ivPlay.alpha = if (clickable) 1.0f else 0.7f
    }

    internal fun updateLanguageHint() {
        data.translateFrom.text = fromName
        data.translateTo.text = toName
    }

    /**
     * Uses the key and region stored from the key reply. Recognizer events arrive off the UI
     * thread: partial results rewrite the in-progress row, and final results of reason
     * TranslatedSpeech are stored, sent to viewers when sharing, and confirm the row. Afterwards
     * playback state is set and setState starts the heartbeat and recognizer control.
     */
    internal fun initSynth() {
        val config = SpeechTranslationConfig.fromSubscription(speechSubscriptionKey, serviceRegion).apply {
            speechRecognitionLanguage = fromCode
            addTargetLanguage(toCode)
        }
        synthesizer = TranslationRecognizer(config, AudioConfig.fromStreamInput(microphoneStream))
        synthesizer?.recognizing?.addEventListener { _, e ->
            runOnUiThread { translationAdapter.updateRecognizingItem(e.result.text, e.result.translations.values.joinToString("")) }
        }
        synthesizer?.recognized?.addEventListener { _, e ->
            if (e.result.reason != ResultReason.TranslatedSpeech) return@addEventListener
            // Only one target language is added, so joining all translations with "" normally
            // gives that single text.
            val translated = e.result.translations.values.joinToString("")
            // The timestamp is the time the final result was received, not when speech started.
            contents.add(ContentItem(System.currentTimeMillis(), e.result.text, translated, 0, 0))
            if (isScreenSharing) webSocketManager?.sendTranslationUpdate(e.result.text, translated, false)
            runOnUiThread { translationAdapter.confirmRecognizingItem() }
        }
        isPlaying = true
        currentState = TranslationState.PLAYING
        setState()
        data.chronometer.visibility = View.VISIBLE
        data.chronometer.start()
    }

    /**
     * The icon checks isPlaying before isPausing. For example, pauseTranslation clears isPlaying
     * and calls setState(true): the pause icon shows, the end button stays visible, viewers get
     * PAUSED and the heartbeat stops. endTranslation calls setState(): idle icon, end button
     * hidden, STOPPED.
     */
    internal fun setState(isPausing: Boolean = false) {
        data.ivPlay.setImageResource(
            when {
                isPlaying -> R.drawable.ic_voice_continue
                isPausing -> R.drawable.ic_voice_pause
                else -> R.drawable.ic_voice2
            }
        )
        data.ivEnd.visibility = if (isPlaying || isPausing) View.VISIBLE else View.GONE
        if (isScreenSharing) {
            webSocketManager?.sendStatusUpdate(
                if (isPlaying) WebSocketManager.StatusType.RESUMED
                else if (isPausing) WebSocketManager.StatusType.PAUSED else WebSocketManager.StatusType.STOPPED
            )
        }
        // Starting delays the first heartbeat by 25 s, so the start request already covers the
        // first interval.
        if (isPlaying) startKeepupTimer(true) else stopKeepupTimer()
        // Recognizer control runs on the IO dispatcher after every state change whenever a
        // recognizer exists.
        synthesizer?.let { recognizer ->
            lifecycleScope.launch(Dispatchers.IO) { SetStateRecognizerControl(this@HeadphoneBroadcastingActivity, isPausing, recognizer).run() }
        }
    }

    /**
     * Any earlier runnable is removed first, so only one heartbeat chain is ever posted. The
     * runnable checks isPlaying each time and reposts itself every 25,000 ms, so clearing
     * isPlaying stops the chain at its next tick even without stopKeepupTimer.
     */
    internal fun startKeepupTimer(delayFirstExecution: Boolean = false) {
        stopKeepupTimer()
        keepupRunnable = object : Runnable {
            override fun run() {
                if (!isPlaying) return
                viewModel.keepup("headphone_broadcasting", charactersUsed().toString(), fromName, toName)
                keepupHandler.postDelayed(this, 25000L)
            }
        }.also { if (delayFirstExecution) keepupHandler.postDelayed(it, 25000L) else keepupHandler.post(it) }
    }

    private fun stopKeepupTimer() {
        keepupRunnable?.let { keepupHandler.removeCallbacks(it) }
        keepupRunnable = null
    }

    /**
     * Sums trimmed lengths of source and translation; for example " 你好 " and "Hello" give 2 + 5 =
     * 7. The list is not cleared on pause or end, so each report counts everything recognized
     * since the activity was created.
     */
    private fun charactersUsed() = contents.sumOf { it.originalContent.trim().length + it.content.trim().length }

    internal fun releaseMicrophoneStream() {
        microphoneStream?.close()
        microphoneStream = null
    }

    /**
     * Usage is reported only if recognition was running; handlePlaybackError clears isPlaying
     * before calling this, so that path sends no end request. Recognition stop is awaited on the
     * IO dispatcher while the UI moves to PAUSED at once and the button is re-enabled.
     */
    internal fun pauseTranslation() {
        if (isPlaying) viewModel.endTranslate("headphone_broadcasting", charactersUsed().toString(), fromName, toName)
        isPlaying = false
        synthesizer?.let { recognizer ->
            lifecycleScope.launch(Dispatchers.IO) { recognizer.stopContinuousRecognitionAsync().get() }
        }
        microphoneStream?.pause()
        data.chronometer.pause()
        data.tvTips.visibility = View.VISIBLE
        setState(true)
        currentState = TranslationState.PAUSED
        setButtonClickable(true)
    }

    /**
     * The microphone is resumed before the new key is fetched; any exception rolls back through
     * ResumeTranslationFailure.
     */
    private fun resumeTranslation() {
        isResumingFromPause = true
        try {
            microphoneStream?.resume()
            ResumeTranslationKeyFetch(this).run()
        } catch (e: Exception) {
            ResumeTranslationFailure(this, e).run()
        }
    }

    /** After the new key and the billing restart: recognition continues in the same session. */
    internal fun resumeSynthFromPause() {
        isResumingFromPause = false
        // An existing recognizer is restarted in place, so its listeners and subtitles carry over;
        // a new one is built only if none exists.
        synthesizer?.let { recognizer ->
            lifecycleScope.launch(Dispatchers.IO) { recognizer.startContinuousRecognitionAsync().get() }
        } ?: initSynth()
        lifecycleScope.launch { resumeFromPause() }
    }

    /**
     * State is set to IDLE before setState so the button shows the idle icon. The share session is
     * ended on the server before the socket closes, and the recognizer and microphone stream are
     * kept for a later start.
     */
    private fun endTranslation() {
        if (isPlaying) viewModel.endTranslate("headphone_broadcasting", charactersUsed().toString(), fromName, toName)
        isPlaying = false
        isResumingFromPause = false
        currentState = TranslationState.IDLE
        data.chronometer.pause()
        data.tvTips.visibility = View.GONE
        setState()
        savedSessionId?.let { viewModel.endShareSession(it) }
        webSocketManager?.disconnect()
        webSocketManager = null
        isScreenSharing = false
        savedSessionId = null
    }

    /**
     * Confirming opens the recharge screen; cancelling only closes the dialog.
     */
    fun showInsufficientBalanceDialog(errorMsg: String) {
        CustomDialog(this, "温馨提示", errorMsg, cancelTxt = "取消", confirmTxt = "去充值").apply {
            setListener(object : CustomDialog.DialogInterface {
                override fun onSelect() = startActivity(Intent(this@HeadphoneBroadcastingActivity, RechargeActivity::class.java))
                override fun onCancel() {}
            })
        }.show()
    }

    /**
     * A new popup and view are built on each open unless one is already showing. If sharing is
     * already ACTIVE with a URL, the QR code shows at once; otherwise the button creates a
     * session, only while playing, and stays disabled until the reply.
     */
    internal fun showScreenSharePopup() {
        if (screenSharePopup?.isShowing == true) return
        val view = LayoutInflater.from(this).inflate(R.layout.popup_screen_share, null)
        screenSharePopup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val btnStartShare = view.findViewById<Button>(R.id.btn_start_share)
        val ivQrCode = view.findViewById<ImageView>(R.id.iv_qr_code)
        if (currentShareState == ShareState.ACTIVE && shareUrl != null) {
            generateQrCode(shareUrl!!, ivQrCode)
            showShareContent(ivQrCode, view.findViewById(R.id.tv_share_tips), view.findViewById(R.id.ll_share_buttons))
            btnStartShare.text = "分享中"
        }
        btnStartShare.setOnClickListener {
            if (currentShareState == ShareState.ACTIVE) return@setOnClickListener
            if (!isPlaying) {
                ToastUtils.showShort("请先开始翻译")
                return@setOnClickListener
            }
            currentShareState = ShareState.CREATING
            btnStartShare.text = "创建中..."
            btnStartShare.isEnabled = false
            viewModel.createShareSession(fromCode, toCode, fromName, toName)
        }
        // The blank area above the panel dismisses the popup.
        view.findViewById<View>(R.id.view_top_blank).setOnClickListener { screenSharePopup?.dismiss() }
        screenSharePopup?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * The views are updated only if a popup has been created, but the share state becomes ACTIVE
     * either way, so a later popup shows the stored URL.
     */
    internal fun updatePopupShareSession(sessionId: String, url: String) {
        shareSessionId = sessionId
        shareUrl = url
        screenSharePopup?.contentView?.let {
            val ivQrCode = it.findViewById<ImageView>(R.id.iv_qr_code)
            generateQrCode(url, ivQrCode)
            showShareContent(ivQrCode, it.findViewById(R.id.tv_share_tips), it.findViewById(R.id.ll_share_buttons))
            it.findViewById<Button>(R.id.btn_start_share).apply { text = "分享中"; isEnabled = true }
        }
        currentShareState = ShareState.ACTIVE
    }

    internal fun generateQrCode(content: String, ivQrCode: ImageView) {
        // The QR code is encoded at 512×512; each matrix cell becomes one black or white pixel in
        // an RGB_565 bitmap.
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 512, 512)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.RGB_565)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        ivQrCode.setImageBitmap(bitmap)
    }

    internal fun showShareContent(ivQrCode: ImageView, tvShareTips: TextView, llShareButtons: LinearLayout) {
        ivQrCode.visibility = View.VISIBLE
        tvShareTips.visibility = View.VISIBLE
        llShareButtons.visibility = View.VISIBLE
    }

    /**
     * Socket callbacks are switched to the UI thread before touching state. On connecting, viewers
     * get the current play status and then every stored subtitle, so someone joining mid-session
     * sees the history.
     */
    internal fun startScreenShare(sessionId: String) {
        shareSessionId = sessionId
        webSocketManager = WebSocketManager(sessionId, "wss://share.example/ws/share_translation/$sessionId/").apply {
            connect(object : WebSocketManager.WebSocketListener {
                override fun onConnected() = runOnUiThread {
                    isScreenSharing = true
                    currentShareState = ShareState.ACTIVE
                    sendStatusUpdate(if (isPlaying) WebSocketManager.StatusType.RESUMED else WebSocketManager.StatusType.PAUSED)
                    contents.forEach { sendTranslationUpdate(it.originalContent, it.content, false) }
                }

                // Only the sharing flag is cleared; the share state stays as it was.
                override fun onDisconnected() = runOnUiThread { isScreenSharing = false }
                override fun onError(error: String) = runOnUiThread {
                    currentShareState = ShareState.ERROR
                    ToastUtils.showShort("分享连接失败: $error")
                }

                override fun onMessageReceived(message: String) {
                    Log.d(TAG, "收到WebSocket消息: $message")
                }
            })
        }
    }

    override fun onDestroy() {
        // The heartbeat is stopped first so no request is posted while the socket, recognizer and
        // microphone are being released.
        stopKeepupTimer()
        webSocketManager?.disconnect()
        synthesizer?.close()
        releaseMicrophoneStream()
        super.onDestroy()
    }
}
