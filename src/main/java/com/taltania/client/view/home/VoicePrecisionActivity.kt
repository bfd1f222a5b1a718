/*
 * Runs a live speech-to-text screen: the user picks a source language, taps play, and speech from
 * a MicrophoneStream is transcribed by a Microsoft Speech SDK SpeechRecognizer while the same
 * audio is written to a PCM file. Tapping play only prepares the stream and AudioConfig;
 * recognition begins when the microsoftVoiceData observer receives credentials, starts recording
 * and calls initSynth, which builds the recognizer, wires its events and flips isPlaying through
 * setState. Stopping goes back through setState; the sessionStopped event then releases the
 * stream, which converts PCM to WAV and appends a history entry to SPUtils. While playing, keep-up
 * calls go out every 30 seconds and on app foreground or background changes.
 */
package com.taltania.client.view.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.KeepUpSinResponse
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.bean.MicrosoftSignResponse
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.databinding.ActivityVoicePrecisionBinding
import com.taltania.client.utils.MicrophoneStream
import com.taltania.client.utils.PcmToWavUtil
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.utils.ext.showLoadingExt
import com.taltania.client.utils.ext.viewContentHeight
import com.taltania.client.widget.CustomDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.RsaUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import me.hgj.jetpackmvvm.state.ResultDState

class VoicePrecisionActivity :
    BaseTranslationActivity<VoiceViewModel, ActivityVoicePrecisionBinding>() {

    /**
     * Source language code; it is empty until a language is picked or restored from SPUtils, and
     * the play button refuses to start while it is empty.
     */
    private var fromCode = ""
    private var toCode = ""
    /**
     * Comes from the decrypted sign response; keep-up calls are skipped while it is empty.
     */
    var keepUpKey = ""

    /**
     * Preferred over authToken when building SpeechConfig; the sign observer aborts only when both
     * are null or empty.
     */
    var speechSubscriptionKey: String? = null
    var authToken: String? = null

    /**
     * Filled from the response's microsoftAppId field and passed as the region to both
     * SpeechConfig factories.
     */
    var serviceRegion = ""

    /**
     * Gates language and node switching, back navigation, keep-ups and which branch setState
     * takes.
     */
    var isPlaying = false
    /**
     * Formats elapsed milliseconds as a clock; because the zone is UTC, Date(3725000) prints
     * 01:02:05, and durations of 24 hours or more wrap around.
     */
    private val sdf = SimpleDateFormat("HH:mm:ss", Locale.CHINA).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    var microphoneStream: MicrophoneStream? = null

    private lateinit var requestDataLauncher: ActivityResultLauncher<Intent>

    // Helper function to acquire the microphone stream
    fun createMicrophoneStream(): MicrophoneStream {
        // Release any previous stream.
        releaseMicrophoneStream()
        // The new stream is stored so that a later release can convert its recording and save it
        // to history.
        return MicrophoneStream().also { microphoneStream = it }
    }

    // Helper function to release the microphone stream, if it exists
    private fun releaseMicrophoneStream() {
        // Does nothing without a stream, so repeated calls from sessionStopped,
        // createMicrophoneStream and onDestroy save only one record per stream.
        if (microphoneStream != null) {
            mNewAudioPath =
                getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.absolutePath + "/" + System.currentTimeMillis() + ".wav"
            // The WAV must exist before saveAudioRecord runs, because that method stores the WAV
            // path only if the file exists and otherwise falls back to the raw PCM path.
            PcmToWavUtil.getInstance().pcmToWav(mOrgAudioPath, mNewAudioPath, false)
            saveAudioRecord()
            microphoneStream!!.close()
            microphoneStream = null
        }
    }

    var audioConfig: AudioConfig? = null
    private var isStop = false

    override fun initViews(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Handles the language picker's result; it is applied only when the result code is 10001
        // and a "language" parcelable is present, and it is persisted so the next launch restores
        // it.
        requestDataLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val intent: Intent? = result.data
                if (intent != null) {
                    val language = intent.getParcelableExtra<LanguageResponse>("language")
                    if (result.resultCode == 10001 && language != null) {
                        fromCode = language.languageSource.toString()
                        data.translateFrom.text = language.languageName
                        SPUtils.getInstance().put("voiceTransformFrom", Gson().toJson(language))
                    }
                }
            }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        data.ivBack.setOnClickListener {
            finish()
        }
        Glide.with(this)
            .asGif()
            .load(R.drawable.animation_image)
            .into(data.ivGif)
        data.tvTranslate.movementMethod = ScrollingMovementMethod.getInstance()

        // Restores the last chosen source language saved by the picker callback.
        val from = SPUtils.getInstance().getString("voiceTransformFrom")
        if (from.isNotEmpty()) {
            val language = Gson().fromJson<LanguageResponse>(
                from,
                object : TypeToken<LanguageResponse>() {}.type
            )
            fromCode = language.languageSource.toString()
            data.translateFrom.text = language.languageName
        }
        data.translateFrom.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("正在翻译，不能切换语言")
                return@clNoRep
            }
            // Reuses this activity's own intent, retargeted at the picker with type 11.
            intent.setClass(this, SelectLanguageActivity::class.java)
            intent.putExtra("type", 11)
            requestDataLauncher.launch(intent)
        }
        // Toggles the session: when stopping, the server is told first, then setState stops
        // recognition; when starting, only the permission and stream setup happens here.
        data.ivPlay.clNoRep {
            if (fromCode.isEmpty()) {
                ToastUtils.showShort("请选择源语言")
                return@clNoRep
            }
            if (isPlaying) {
                viewModel.endTranslate(keepUpKey)
                isPlaying = false
                setState()
            } else {
                getPermission()
            }
        }
        // Posted so the watcher is attached after the view is laid out and its height is known.
        data.tvTranslate.post {
            data.tvTranslate.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val height = data.tvTranslate.viewContentHeight()
                    // Keep the latest text in view
                    if (height > data.tvTranslate.height) {
                        // Aligns the bottom of the content with the view; for example, a content
                        // height of 900 and a view height of 600 scroll to y=300.
                        data.tvTranslate.scrollTo(0, height - data.tvTranslate.height)
                    }
                }
            })
        }

        data.chronometer.setOnChronometerTickListener { chronometer ->
            val time = SystemClock.elapsedRealtime() - chronometer.base
            val s = 1000L

            // Rounds elapsed time up to the next whole second; a tick at 29000 ms gives
            // (29000+1000)/1000 = 30, which triggers a keep-up of type 1.
            val second = (time + s) / s
            // Send a keep-up every 30 seconds
            if (second % 30 == 0L) {
                if (keepUpKey.isNotEmpty()) {
                    viewModel.keepup(keepUpKey, 1)
                }
            }
            data.chronometer.text = sdf.format(Date(time))
        }
        // Registers for app foreground and background changes; the listener is unregistered in
        // onDestroy.
        AppUtils.registerAppStatusChangedListener(statusChangeListener)

        data.ivJiedian.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("正在翻译，不能切换节点")
                return@clNoRep
            }
            startActivity(Intent(this, PointSettingActivity::class.java))
        }
    }

    /**
     * Reset in sessionStarted and stored as the start time of the history record.
     */
    private var startTime = System.currentTimeMillis()

    var name = "语音识别"
    var type = 4

    /**
     * mOrgAudioPath is the raw PCM recording set when credentials arrive; mNewAudioPath is the WAV
     * file created on release.
     */
    var mOrgAudioPath = ""
    var mNewAudioPath = ""
    /**
     * Reads the JSON history list from the "translation" key, or starts an empty list, appends one
     * record and writes the whole list back. The recognized text fills both text fields, the
     * duration is the whole seconds since the chronometer base, and the collected segments are
     * attached. The segments are then cleared and the text scrolled to the top so the next session
     * starts fresh.
     */
    private fun saveAudioRecord() {
        val contentStr = SPUtils.getInstance().getString("translation")

        val list: MutableList<TranslateHisModel> =
            if (contentStr.isNotEmpty()) {
                Gson().fromJson(
                    contentStr,
                    object : TypeToken<MutableList<TranslateHisModel>>() {}.type
                )
            } else {
                mutableListOf()
            }
        val model = TranslateHisModel(
            name,
            startTime,
            "",
            "",
            data.tvTranslate.text.toString(),
            data.tvTranslate.text.toString(),
            contents,
            (SystemClock.elapsedRealtime() - data.chronometer.base) / 1000,
            if (FileUtils.isFileExists(mNewAudioPath)) mNewAudioPath else mOrgAudioPath
        )
        list.add(model)
        SPUtils.getInstance().put("translation", Gson().toJson(list))
        contents.clear()
        data.tvTranslate.scrollTo(0, 0)

    }

    /**
     * Final recognized segments for the current session; they are filled by the recognized event
     * and emptied after each saved record.
     */
    private val contents = mutableListOf<ContentItem>()

    /**
     * Sends keep-up type 3 on foreground and type 2 on background, but only while a session is
     * playing and a key exists.
     */
    private val statusChangeListener = object : Utils.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity?) {
            if (activity != null) {
                if (keepUpKey.isNotEmpty()) {
                    if (isPlaying) {
                        viewModel.keepup(keepUpKey, 3)
                    }
                }
            }
        }

        override fun onBackground(activity: Activity?) {
            if (activity != null) {
                if (keepUpKey.isNotEmpty()) {
                    if (isPlaying) {
                        viewModel.keepup(keepUpKey, 2)
                    }
                }
            }
        }
    }

    /**
     * Requests the microphone and storage permissions, then prepares the microphone stream.
     */
    private fun getPermission() {
        // When permissions are missing, a dialog is shown first; the stream and AudioConfig are
        // created only after the system grant, and nothing is created if permission is denied.
        if (!PermissionUtils.isGranted("MICROPHONE", "STORAGE")) {
            val dialog = CustomDialog(
                this,
                "权限申请提示",
                "打开存储权限和麦克风权限，可以通过麦克风进行识别翻译，并将数据存储在本地，以便后续查看，请问是否开启",
                cancelTxt = "不允许",
                confirmTxt = "开启权限"
            )
            dialog.setListener(object : CustomDialog.DialogInterface {
                override fun onSelect() {
                    PermissionUtils.permissionGroup(
                        "MICROPHONE",
                        "STORAGE"
                    ).callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(granted: MutableList<String>) {
                            audioConfig =
                                AudioConfig.fromStreamInput(createMicrophoneStream() as PullAudioInputStreamCallback)
                        }

                        override fun onDenied(
                            deniedForever: MutableList<String>,
                            denied: MutableList<String>
                        ) {
                            ToastUtils.showShort("请授予权限")
                        }
                    }).request()
                }
            })
            dialog.show()
        } else {
            // Permissions are already held, so the stream is prepared at once;
            // createMicrophoneStream first releases and saves any previous stream.
            audioConfig =
                AudioConfig.fromStreamInput(createMicrophoneStream() as PullAudioInputStreamCallback)
        }
    }

    /**
     * Each of the three observers stops a running session when the error code is DIA004, DIA005 or
     * DIA006, by clearing isPlaying, updating the UI and ending the translation on the server.
     */
    override fun createObserver() {
        val model: MutableLiveData<ResultDState<String>> = viewModel.keepupSignData
        observeUntilDestroy(model) {
            parseDataState(it, {
                val result = RsaUtils.decString(it)
                val sign: KeepUpSinResponse = Gson().fromJson(
                    result,
                    object : TypeToken<KeepUpSinResponse>() {}.type
                )
            }, { e ->
                if (e.errCode == "DIA006" || e.errCode == "DIA004" || e.errCode == "DIA005") {
                    if (isPlaying) {
                        isPlaying = false
                        setState()
                        viewModel.endTranslate(keepUpKey)
                    }
                }
            })
        }

        // A successful response here is what actually starts a session: it stores the credentials,
        // starts recording to a new PCM file and builds the recognizer.
        val signKeep: MutableLiveData<ResultDState<String>> = viewModel.microsoftVoiceData
        observeUntilDestroy(signKeep) {
            parseDataState(it, {
                val result = RsaUtils.decString(it)
                val sign: MicrosoftSignResponse = Gson().fromJson(
                    result,
                    object : TypeToken<MicrosoftSignResponse>() {}.type
                )
                keepUpKey = sign.keepupKey
                speechSubscriptionKey = sign.microsoftAccessKey
                authToken = sign.authToken
                serviceRegion = sign.microsoftAppId
                // Either a subscription key or an auth token is required
                if (speechSubscriptionKey.isNullOrEmpty()) {
                    if (authToken.isNullOrEmpty()) {
                        ToastUtils.showShort("认证失败")
                        return@parseDataState
                    }
                }
                mOrgAudioPath =
                    getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.absolutePath + "/" + System.currentTimeMillis() + ".pcm"
                // Does nothing if no stream was created, for example when permission was denied.
                microphoneStream?.startRecording(mOrgAudioPath)
                initSynth()
            }, { e ->
                if (e.errCode == "DIA006" || e.errCode == "DIA004" || e.errCode == "DIA005") {
                    if (isPlaying) {
                        isPlaying = false
                        setState()
                        viewModel.endTranslate(keepUpKey)
                    }
                }
            })
        }
        val keepup: MutableLiveData<ResultDState<String>> = viewModel.keepupData
        observeUntilDestroy(keepup) {
            parseDataState(it, {

            }, { e ->
                if (e.errCode == "DIA006" || e.errCode == "DIA004" || e.errCode == "DIA005") {
                    if (isPlaying) {
                        isPlaying = false
                        setState()
                        viewModel.endTranslate(keepUpKey)
                    }
                }
            })
        }
    }

    /**
     * Must be called after isPlaying changes; it reads the flag to choose the icon, the
     * recognition call and the timer action.
     */
    internal fun setState() {
        data.ivPlay.setImageResource(
            if (isPlaying) R.drawable.ic_voice_playing
            else R.drawable.ic_voice
        )
        data.groupEmpty.visibility = View.GONE
        data.tvTranslate.visibility = View.VISIBLE
        synthesizer?.let {
            // Starting and stopping continuous recognition run on an IO coroutine, so the UI
            // changes below do not wait for the SDK.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    if (!isPlaying) {
                        it.stopContinuousRecognitionAsync()

                    } else {
                        it.startContinuousRecognitionAsync()
                    }
                }
            }
        }
        if (!isPlaying) {
            data.ivGif.visibility = View.GONE
            data.chronometer.stop()
            // This loading dialog stays up until the sessionStopped event dismisses it.
            showLoadingExt(this, "正在结束翻译中...", false)
        } else {
            data.ivGif.visibility = View.VISIBLE
            data.chronometer.base = SystemClock.elapsedRealtime()
            data.chronometer.start()
        }

    }

    /**
     * Despite its name, this holds the SpeechRecognizer; it is closed and rebuilt on each
     * initSynth call and closed in onDestroy.
     */
    private var synthesizer: SpeechRecognizer? = null
    private var speechConfig: SpeechConfig? = null
    /**
     * Closes any previous recognizer and config, then builds a config from the subscription key if
     * one is present and otherwise from the auth token. The recognizer reads from audioConfig, so
     * getPermission must have created it earlier. Setting isPlaying and calling setState at the
     * end starts continuous recognition.
     */
    fun initSynth() {
        synthesizer?.close()
        speechConfig?.close()
        speechConfig =
            if (!speechSubscriptionKey.isNullOrEmpty())
                SpeechConfig.fromSubscription(speechSubscriptionKey, serviceRegion) else SpeechConfig.fromAuthorizationToken(
                authToken,
                serviceRegion
            )
        speechConfig?.let { sc ->
            sc.setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Raw16Khz16BitMonoPcm)
            sc.setSpeechRecognitionLanguage(fromCode)

            synthesizer = SpeechRecognizer(sc, audioConfig)
        }
        setupLogs()
        isPlaying = true
        setState()
    }

    /**
     * The StringBuilder holds the committed text for this recognizer; partial results are shown
     * after it without being stored.
     */
    private fun setupLogs() {
        val sb = StringBuilder()
        run {
            synthesizer?.run {
                recognizing.addEventListener { s, e ->
                    if (e.result.reason == ResultReason.RecognizingSpeech) {
                        this@VoicePrecisionActivity.runOnUiThread {
                            if (e.result.text.isNotEmpty()) {
                                // Shows the committed text plus the current partial hypothesis;
                                // empty partial results are ignored so the last shown text stays.
                                data.tvTranslate.text = sb.toString() + e.result.text
                            }
                        }
                    }
                }
                recognized.addEventListener { s, e ->
                    if (e.result.reason == ResultReason.RecognizedSpeech) {
                        this@VoicePrecisionActivity.runOnUiThread {
                            // A final result is appended with a blank line after it, so later
                            // partial results appear below it.
                            sb.append(e.result.text + "\n\n")
                            data.tvTranslate.text = sb
                        }
                        // Duration and offset are divided by 10000 to turn the SDK's
                        // 100-nanosecond ticks into milliseconds; for example, 25,000,000 ticks
                        // become 2500 ms.
                        contents.add(
                            ContentItem(
                                System.currentTimeMillis(),
                                e.result.text + "\n\n",
                                e.result.text + "\n\n",
                                (e.result.duration.toLong() / 10000).toInt(),
                                (e.offset.toLong() / 10000).toInt()
                            )
                        )
                    } else if (e.result.reason == ResultReason.NoMatch) {
                        println("NOMATCH: Speech could not be recognized.")
                    }
                }

                canceled.addEventListener { s, e ->
                    println("CANCELED: Reason=" + e.reason)
                    if (e.reason == CancellationReason.Error) {
                        println("CANCELED: ErrorCode=" + e.errorCode)
                        println("CANCELED: ErrorDetails=" + e.errorDetails)
                        println("CANCELED: Did you set the speech resource key and region values?")
                    }
                }

                // Fires after a stop request completes; the dialog dismissal and the stream
                // release run on the UI thread because the release reads the text view and
                // chronometer while saving history.
                sessionStopped.addEventListener { s, e ->
                    ToastUtils.showShort("翻译已结束")
                    this@VoicePrecisionActivity.runOnUiThread {
                        dismissLoadingExt(
                            this@VoicePrecisionActivity
                        )
                    }
                    if (!isStop) {
                        isStop = true
                    }
                    this@VoicePrecisionActivity.runOnUiThread {
                        releaseMicrophoneStream()
                    }
                    Log.e("TAG", "setupLogs: sessionStopped")
                }

                // Each new session sends keep-up type 1 and resets startTime, which the saved
                // record uses.
                sessionStarted.addEventListener { _, _ ->
                    ToastUtils.showShort("翻译已开启")
                    if (isStop) {
                        isStop = false
                    }
                    viewModel.keepup(keepUpKey, 1)
                    startTime = System.currentTimeMillis()
                    Log.e("TAG", "setupLogs: sessionStarted")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing here saves any recording still in progress before the recognizer and config
        // are closed.
        releaseMicrophoneStream()
        AppUtils.unregisterAppStatusChangedListener(statusChangeListener)
        synthesizer?.close()
        speechConfig?.close()
    }

    /**
     * Blocks leaving the screen while a session runs; the back button also goes through this
     * method.
     */
    override fun finish() {
        if (isPlaying) {
            ToastUtils.showShort("请结束翻译后退出")
        } else {
            super.finish()

        }
    }

    override fun setLayoutId() = R.layout.activity_voice_precision

}
