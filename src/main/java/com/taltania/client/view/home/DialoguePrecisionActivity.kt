/*
 * Runs a two-sided conversation translator: each side picks a language, speaks or types, and each
 * source and translation pair is inserted at the top of a list whose rows can be copied, shared,
 * shown full screen or read aloud. Voice input passes getPermission, which prepares the default
 * microphone, and the microsoftSin12Data observer, which stores the speech and TTS credentials,
 * starts the countdown chronometer and runs one recognition pass in getVoiceToTxt. Typed input
 * skips recognition. Both paths end in showVoiceText, which records the source text and asks the
 * view model to translate from blueCode to redCode, and the translateTxtLiveData observer adds the
 * result. Language pairs go through switchLanguage twice, once for the chosen pair and once with
 * fromBtn false to fill the reverse codes used for the red side, while isPlaying blocks language
 * changes, input switches, sending and list actions in between.
 */
package com.taltania.client.view.home

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeTtsCallback
import com.alibaba.idst.nui.NativeNui
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.microsoft.cognitiveservices.speech.CancellationDetails
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.taltania.client.R
import com.taltania.client.api.interceptor.CustomHeadInterceptor
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.DialogueBean
import com.taltania.client.bean.KeepUpSinResponse
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.bean.MicrosoftSin12Response
import com.taltania.client.bean.SwitchLanguageRequest
import com.taltania.client.bean.TranslationTxtResponse
import com.taltania.client.customadapter.DialogueAdapter
import com.taltania.client.databinding.ActivityDialoguePrecisionBinding
import com.taltania.client.utils.AudioPlayer
import com.taltania.client.utils.AudioPlayerCallback
import com.taltania.client.utils.TtsUtils
import com.taltania.client.utils.ext.hideSoftKeyboard
import com.taltania.client.widget.CustomDialog
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.RsaUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.utils.getScreenHeight
import me.hgj.jetpackmvvm.ext.utils.getScreenWidth
import me.hgj.jetpackmvvm.ext.views.clNoRep
import me.hgj.jetpackmvvm.network.interceptor.logging.LogInterceptor
import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject

/**
 * The view model supplies switchLanguage, translateTxt and the LiveData watched in createObserver,
 * and data holds the binding views used throughout.
 */
class DialoguePrecisionActivity :
    BaseTranslationActivity<VoiceViewModel, ActivityDialoguePrecisionBinding>() {

    private val TAG = "DialoguePrecisionActivity"

    /**
     * Lazy, so the native TTS engine is created on first access; onDestroy calls tts_release on
     * it, which creates the engine there if no row was ever read aloud.
     */
    val nui_tts_instance: NativeNui by lazy {
        NativeNui(Constants.ModeType.MODE_TTS)
    }
    /**
     * Receives the PCM chunks pushed from onTtsDataCallback and is driven by the TTS events in
     * Initialize; its own callbacks only log.
     */
    private val mAudioTrack: AudioPlayer = AudioPlayer(object : AudioPlayerCallback {
        override fun playStart() {
            Log.i(TAG, "start play")
        }

        override fun playOver() {
            Log.i(TAG, "play over")
        }
    })
    /**
     * Becomes true only when Initialize returns 0 in initTts, and is reset in onDestroy so a later
     * read-aloud initializes again.
     */
    var initialized = false
    /**
     * These three are filled by the microsoftSin12Data observer; getVoiceToTxt uses the
     * subscription key when it is non-empty and falls back to authToken otherwise, both with
     * serviceRegion.
     */
    var serviceRegion = ""
    var authToken: String? = null
    var speechSubscriptionKey: String? = null
    /**
     * Rebuilt for every recognition pass in getVoiceToTxt, which closes them when the pass ends.
     */
    private var speechRecognizer: SpeechRecognizer? = null
    private var speechConfig: SpeechConfig? = null
    /**
     * Created once by getKeepUpSin and reused by every SpeechRecognizer built afterwards.
     */
    internal var audioConfig: AudioConfig? = null
    /**
     * Copied from the credentials response and placed in the TTS ticket by genTicket.
     */
    internal var aliAppKey = ""
    internal var aliToken = ""
    internal var aliDeviceId = ""
    /**
     * Assigned at the start of initViews; the language labels launch SelectLanguageActivity
     * through it.
     */
    private lateinit var requestDataLauncher: ActivityResultLauncher<Intent>
    internal val dialogueAdapter:DialogueAdapter by lazy { DialogueAdapter() }
    /**
     * True when the swap button asked switchLanguage, so the response replaces the displayed pair;
     * getReverseCode sets it false so the next response only fills the reverse codes.
     */
    internal var fromBtn=true
    /**
     * Even values belong to the blue (from) side and odd values to the red (to) side;
     * startTranslation relies on this parity.
     */
    internal var INPUT_VOICE_BLUE = 0 //内部公用  输入控制 uiInputState
    internal var INPUT_VOICE_RED = 1
    internal var INPUT_TEXT_BLUE = 2
    internal var INPUT_TEXT_RED = 3
    /**
     * Starts at 0, the INPUT_VOICE_BLUE state.
     */
    internal var inputState = 0
    var type = 12
    var name = "对话翻译"
    /**
     * Last source text passed to showVoiceText; the translation observer uses it as the title of
     * the new DialogueBean.
     */
    var text = ""
    /**
     * Empty until a language is chosen, restored from SPUtils or returned by switchLanguage; every
     * send and voice tap refuses to run while either code is empty.
     */
    var fromCode = ""
    var toCode = ""
    /**
     * Chosen by startTranslation for each request and passed to translateTxt as source and target.
     */
    private var blueCode = ""
    private var redCode = ""
    /**
     * Filled from the second switchLanguage response with its codes crossed: reverseFromCode takes
     * its toCode and reverseToCode takes its fromCode.
     */
    internal var reverseFromCode = ""
    internal var reverseToCode = ""
    /**
     * Set when credentials arrive and cleared in showVoiceText; while true most taps show a toast
     * and return.
     */
    var isPlaying = false
    val mOkHttpClient: OkHttpClient = OkHttpClient.Builder().addInterceptor(CustomHeadInterceptor())
        .addInterceptor(LogInterceptor()).build()

    /**
     * Wires every control; the result launcher is registered first, saved languages are restored
     * next, and getReverseCode runs last so a restored pair already has reverse codes.
     */
    @SuppressLint("WrongConstant")
    override fun initViews(savedInstanceState: Bundle?) {
        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why it is done here and not inside a click handler.
        requestDataLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
                ActivityResultCallback {
                    if (it.data != null) {
                        val intent = it.data
                        val languageBean = intent!!.getParcelableExtra<LanguageResponse>("language")
                        // Result code 10001 updates the from side and 10002 the to side; each
                        // persists the chosen language as JSON and re-requests the reverse codes
                        // for the new pair.
                        if (it.resultCode == 10001 && languageBean != null) {
                            fromCode = "${languageBean.languageSource}"
                            data.translateFrom.text = languageBean.languageName
                            data.icVoiceBlueTip.setText("说${languageBean.languageName}")
                            SPUtils.getInstance().put("dialogueTransformFrom",Gson().toJson(languageBean))
                            getReverseCode()
                        } else if (it.resultCode == 10002 && languageBean != null) {
                            toCode = "${languageBean.languageSource}"
                            data.translateTo.text = languageBean.languageName
                            data.icVoiceRedTip.setText("说${languageBean.languageName}")
                            SPUtils.getInstance().put("dialogueTransformTo",Gson().toJson(languageBean))
                            getReverseCode()
                        }
                    }

                })
        data.aboutTitle.text = name
        data.rvContent.adapter = dialogueAdapter
        data.back.setOnClickListener {
            finish()
        }
        // Restores the pair saved by the result handlers under the same keys; without a saved
        // value the tip is left blank.
        val spLanguageFrom = SPUtils.getInstance().getString("dialogueTransformFrom")
        if (spLanguageFrom.isNotEmpty()) {
            val languageBean: LanguageResponse =
                Gson().fromJson(spLanguageFrom, object : TypeToken<LanguageResponse>() {}.type)
            fromCode = "${languageBean.languageSource}"
            data.translateFrom.text = languageBean.languageName
            data.icVoiceBlueTip.setText("说${languageBean.languageName}")
        }else{
            data.icVoiceBlueTip.setText("")
        }
        val spLanguageTo = SPUtils.getInstance().getString("dialogueTransformTo")
        if (spLanguageTo.isNotEmpty()) {
            val languageBean: LanguageResponse =
                Gson().fromJson(spLanguageTo, object : TypeToken<LanguageResponse>() {}.type)
            toCode = "${languageBean.languageSource}"
            data.translateTo.text = languageBean.languageName
            data.icVoiceRedTip.setText("说${languageBean.languageName}")
        }else{
            data.icVoiceRedTip.setText("")
        }
        // Both language labels refuse to open the picker while a translation is in progress.
        data.translateFrom.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("正在翻译，不能切换语言")
                return@clNoRep

            }
            // Reuses this activity's own intent, changing its target class and its "type" extra
            // (11 for the from label, 12 for the to label) before launching.
            intent.setClass(this, SelectLanguageActivity::class.java)
            intent.putExtra("type", 11)
            requestDataLauncher.launch(intent)

        }
        data.translateTo.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("翻译中，请稍后再试")
                return@clNoRep
            }
            intent.setClass(this, SelectLanguageActivity::class.java)
            intent.putExtra("type", 12)
            requestDataLauncher.launch(intent)
        }
        // Sends the current pair with fromBtn true, so the switchLanguage observer replaces codes,
        // labels and tips with the response and then chains getReverseCode.
        data.ivFlag.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("翻译中，请稍后再试")
                return@clNoRep
            }
            if (fromCode.isEmpty()) {
                ToastUtils.showShort("请选择源语言")
                return@clNoRep
            }
            if (toCode.isEmpty()) {
                ToastUtils.showShort("请选择目标语言")
                return@clNoRep
            }
            fromBtn=true
            viewModel.switchLanguage(
                fromCode,
                data.translateFrom.text.toString(),
                toCode,
                data.translateTo.text.toString()
            )
        }
        // The two text buttons and the back-to-voice button only change inputState and let
        // updateInputView swap the panels.
        data.icTextBlue.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("翻译中，请稍后再试")
                return@clNoRep
            }
            inputState = INPUT_TEXT_BLUE
            updateInputView()
        }
        data.icTextRed.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("翻译中，请稍后再试")
                return@clNoRep
            }
            inputState = INPUT_TEXT_RED
            updateInputView()
        }
        data.ivBackVoice.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("翻译中，请稍后再试")
                return@clNoRep
            }
            inputState = INPUT_VOICE_BLUE
            updateInputView()
        }
        // The checks run in order: languages, then isPlaying, then empty text, and each shows its
        // own toast.
        data.ivTextSend.clNoRep {
            if (fromCode.isEmpty()) {
                ToastUtils.showShort("请选择源语言")
                return@clNoRep
            }
            if (toCode.isEmpty()) {
                ToastUtils.showShort("请选择目标语言")
                return@clNoRep
            }
            if (isPlaying) {
                ToastUtils.showShort("翻译中，请稍后再试")
                return@clNoRep
            }
            if (data.etContent.text.isEmpty()) {
                ToastUtils.showShort("请输入内容")
                return@clNoRep
            }
            // Text sending skips the permission and recognition path; startTranslation hides the
            // keyboard and hands the text straight to showVoiceText.
            startTranslation(false)
        }
        data.llVoceBlue.clNoRep {
            if (fromCode.isEmpty()) {
                ToastUtils.showShort("请选择源语言")
                return@clNoRep
            }
            if (toCode.isEmpty()) {
                ToastUtils.showShort("请选择目标语言")
                return@clNoRep
            }
            // A tip starting with "说" means idle, so a tap starts recognition. Any other text is
            // the countdown from format(), so a tap stops it. speechRecognizer may still be null
            // when the tip is empty, so the stop call is skipped then.
            if (data.icVoiceBlueTip.text.startsWith("说")){
                inputState = INPUT_VOICE_BLUE
                startTranslation(true)
            }else{
                speechRecognizer?.stopContinuousRecognitionAsync()
                data.icVoiceBlueTip.stop()
                data.icVoiceBlueTip.setText("说${data.translateFrom.text}")
            }
        }
        // Same start/stop toggle as the blue side, but it uses the red tip and INPUT_VOICE_RED, so
        // startTranslation picks the reverse codes.
        data.llVoceRed.clNoRep {
            if (fromCode.isEmpty()) {
                ToastUtils.showShort("请选择源语言")
                return@clNoRep
            }
            if (toCode.isEmpty()) {
                ToastUtils.showShort("请选择目标语言")
                return@clNoRep
            }
            if (data.icVoiceRedTip.text.startsWith("说")){
                inputState = INPUT_VOICE_RED
                startTranslation(true)
            }else{
                speechRecognizer?.stopContinuousRecognitionAsync()
                data.icVoiceRedTip.stop()
                data.icVoiceRedTip.setText("说${data.translateTo.text}")
            }
        }
        // Counts down 30 seconds from the base set in the credentials observer and writes the
        // remaining seconds into the tip.
        data.icVoiceBlueTip.setOnChronometerTickListener {
            // The added 1000 rounds up: after 4500 ms, (4500 + 1000) / 1000 = 5, so time2 is 25
            // and the tip reads 点击停止25S.
            val time = (SystemClock.elapsedRealtime() - it.base + 1000) / 1000 //从开始计时到现在的秒数
            val time2: Long = 30 - time //倒计时30秒，时间结束后停止录音
            //按照设置的格式打印出剩余的录音时间
            if (time2 <= 0) {
                data.icVoiceBlueTip.stop()
                data.icVoiceBlueTip.setText("说${data.translateFrom.text}")
                return@setOnChronometerTickListener
            } else {
                data.icVoiceBlueTip.setText(format(time2))
            }
        }
        data.icVoiceRedTip.setOnChronometerTickListener {
            val time = (SystemClock.elapsedRealtime() - it.base + 1000) / 1000 //从开始计时到现在的秒数
            val time2: Long = 30 - time //倒计时30秒，时间结束后停止录音
            //按照设置的格式打印出剩余的录音时间
            if (time2 <= 0) {
                data.icVoiceRedTip.stop()
                data.icVoiceRedTip.setText("说${data.translateTo.text}")
                return@setOnChronometerTickListener
            } else {
                data.icVoiceRedTip.setText(format(time2))
            }
        }
        // Only these four child ids reach the listener below; the listener is ignored while a
        // translation is in progress.
        dialogueAdapter.addChildClickViewIds(R.id.ic_copy, R.id.ic_share, R.id.ic_screen,R.id.ic_repeat)
        dialogueAdapter.setOnItemChildClickListener { adapter, child, position ->
            if (isPlaying) {
                ToastUtils.showShort("翻译中，请稍后再试")
                return@setOnItemChildClickListener
            }
            val dialogueBean = adapter.data[position] as DialogueBean
            // Copy, share and full-screen all use the source title and the translation joined by a
            // newline.
            val content: String = dialogueBean.title + "\n" + dialogueBean.content
            when (child.id) {
                R.id.ic_copy -> {
                    ClipboardUtils.copyText(content)
                    ToastUtils.showShort("复制成功")
                }
                R.id.ic_repeat->{
                    // Reads only the translated content aloud, going through the lazy TTS setup in
                    // initTts.
                    initTts(dialogueBean.content)
                }
                // Full-screen mode hides the whole root layout; tapping tvScreen restores it.
                R.id.ic_screen -> {
                    data.tvScreen.visibility = View.VISIBLE
                    data.clRoot.visibility = View.GONE
                    data.tvScreen.text = content
                }
                R.id.ic_share -> startActivity(IntentUtils.getShareTextIntent(content))
            }
        }
        // Posted so layoutParams exist after the first layout; the width is set to the screen
        // height and the height to the screen width.
        data.tvScreen.post {
            val tvScreenLayoutParams: ViewGroup.LayoutParams = data.tvScreen.layoutParams
            tvScreenLayoutParams.width = this.getScreenHeight()
            tvScreenLayoutParams.height = this.getScreenWidth()
            data.tvScreen.layoutParams = tvScreenLayoutParams
        }
        data.tvScreen.clNoRep {
            data.tvScreen.visibility = View.GONE
            data.clRoot.visibility = View.VISIBLE
        }
        getReverseCode()
    }

    /**
     * Asks switchLanguage for the current pair with fromBtn false so its response lands in
     * reverseFromCode and reverseToCode; it does nothing while fromCode is empty, and toCode isn't
     * checked.
     */
    internal fun getReverseCode(){
        if (fromCode.isNotEmpty()){
            fromBtn=false
            viewModel.switchLanguage(
                fromCode,
                data.translateFrom.text.toString(),
                toCode,
                data.translateTo.text.toString()
            )
        }
    }
    /**
     * For 25 this returns 点击停止25S; since the result doesn't start with 说, the voice buttons treat
     * the side as recording and a tap stops it.
     */
    private fun format(time: Long): String {
        return "点击停止" + time + "S"
    }

    /**
     * Chooses the request's language pair by side, then starts the voice path through
     * getPermission or sends typed text directly.
     */
    private fun startTranslation(voiceTranslation: Boolean) {
        // For INPUT_TEXT_BLUE, 2 % 2 = 0, so blueCode = fromCode and redCode = toCode; for
        // INPUT_VOICE_RED, 1 % 2 = 1, so blueCode = reverseToCode and redCode = reverseFromCode.
        val tran = inputState % 2 === 0 //偶数位时的语言是from，奇数位时语言是to
        blueCode = if (tran) fromCode else reverseToCode
        redCode = if (tran) toCode else reverseFromCode
        Log.e(TAG, "startTranslation:   blueCode:$blueCode    redCode:$redCode")
        if (voiceTranslation) {
            getPermission()
        } else {
            hideSoftKeyboard(this)
            showVoiceText(data.etContent.text.toString())
        }
    }

    /**
     * Builds the default-microphone AudioConfig only once; later calls keep the existing one.
     */
    internal fun getKeepUpSin() {
        if (audioConfig == null) {
            audioConfig = AudioConfig.fromDefaultMicrophoneInput()
        }
    }

    /**
     * When either permission group is missing, an explanation dialog is shown first and the system
     * request happens only after the user picks the confirm button; cancelling does nothing
     * further.
     */
    private fun getPermission() {
        if (!PermissionUtils.isGranted("MICROPHONE", "STORAGE")){
            val dialog = CustomDialog(
                this, "权限申请提示", "打开存储权限和麦克风权限，可以通过麦克风进行识别翻译，并将数据存储在本地，以便后续查看，请问是否开启", false,
                false, "不允许", "开启权限", false
            )
            dialog.setListener(object : CustomDialog.DialogInterface {
                override fun onCancel() {
                    super.onCancel()
                }

                override fun onSelect() {
                    PermissionUtils.permissionGroup("MICROPHONE", "STORAGE")
                        .callback(object : PermissionUtils.FullCallback {
                            // Only a full grant prepares the microphone; any denial just shows a
                            // toast.
                            override fun onGranted(permissionsGranted: List<String>) {
                                getKeepUpSin()
                            }

                            override fun onDenied(
                                permissionsDeniedForever: List<String>,
                                permissionsDenied: List<String>
                            ) {
                                ToastUtils.showShort("请授予权限")
                            }
                        })
                        .request()
                }
            })
            dialog.show()
        }else{
            getKeepUpSin()
        }
    }


    /**
     * Each response is decrypted with RsaUtils.decString and then parsed with Gson; errors with
     * codes DIA004, DIA005 or DIA006 show the server message, and other codes are ignored.
     */
    override fun createObserver() {
        viewModel.switchLanguage.observe(this, { resultState ->
            parseDataState(resultState, {
                val keepupSignDta: SwitchLanguageRequest =
                    Gson().fromJson(RsaUtils.decString(it), object : TypeToken<SwitchLanguageRequest>() {}.type)
                // The shared fromBtn flag decides which fields this response fills, so it assumes
                // one switchLanguage request is answered before the next one is sent.
                if (fromBtn){
                    toCode=keepupSignDta.toCode
                    fromCode=keepupSignDta.fromCode
                    data.translateFrom.text=keepupSignDta.fromCodeName
                    data.translateTo.text=keepupSignDta.toCodeName
                    data.icVoiceBlueTip.setText("说${keepupSignDta.fromCodeName}")
                    data.icVoiceRedTip.setText("说${keepupSignDta.toCodeName}")
                    // Applying a user swap immediately requests the reverse pair, so one tap on
                    // the swap button produces two switchLanguage responses.
                    getReverseCode()
                }else{
                    reverseFromCode = keepupSignDta.toCode
                    reverseToCode = keepupSignDta.fromCode
                }

            })
        })
        observeUntilDestroy(viewModel.keepupSignData){ resultState ->
            parseDataState(resultState, {
                // The decoded KeepUpSinResponse is not kept; only the error branch has a visible
                // effect.
                Gson().fromJson<KeepUpSinResponse>(RsaUtils.decString(it), object : TypeToken<KeepUpSinResponse>() {}.type)
            },{
              if (it.errCode=="DIA006"||it.errCode=="DIA004"||it.errCode=="DIA005"){
                  ToastUtils.showShort(it.errorMsg)
              }
            })
        }
        observeUntilDestroy(viewModel.microsoftSin12Data){ resultState ->
            parseDataState(resultState, {
                val microsoftSin12Data: MicrosoftSin12Response =
                    Gson().fromJson(RsaUtils.decString(it), object : TypeToken<MicrosoftSin12Response>() {}.type)
                // Stores the speech credentials used by getVoiceToTxt and the TTS credentials used
                // by genTicket.
                speechSubscriptionKey = microsoftSin12Data.microsoftAccessKey
                authToken = microsoftSin12Data.authToken
                serviceRegion = microsoftSin12Data.microsoftAppId
                aliAppKey = microsoftSin12Data.aliAppKey
                aliToken = microsoftSin12Data.aliToken
                aliDeviceId = microsoftSin12Data.aliDeviceId
                // From here until showVoiceText runs, the screen counts as translating.
                isPlaying = true
                val editTextStr = data.etContent.text.toString()
                // Voice states start the animation, the matching side's countdown and one
                // recognition pass; text states send the current EditText content.
                when (inputState) {
                    INPUT_VOICE_BLUE, INPUT_VOICE_RED -> {
                        showAnim()
                        //设置一个从系统开机到现在的时间来作为基准
                        if (inputState === INPUT_VOICE_BLUE) {
                            data.icVoiceBlueTip.base = SystemClock.elapsedRealtime()
                            data.icVoiceBlueTip.start()
                        }else{
                            data.icVoiceRedTip.base = SystemClock.elapsedRealtime()
                            data.icVoiceRedTip.start()
                        }
                        getVoiceToTxt()
                    }
                    else -> {
                        showVoiceText(editTextStr)
                    }
                }

            },{
                if (it.errCode=="DIA006"||it.errCode=="DIA004"||it.errCode=="DIA005"){
                    ToastUtils.showShort(it.errorMsg)
                }
            })
        }
        // A success clears the input, inserts the pair at position 0 so the newest entry appears
        // first, and hides the recording animation.
        viewModel.translateTxtLiveData.observe(this, Observer { resultState ->
            parseDataState(resultState, {
                val translationTxt: TranslationTxtResponse =
                    Gson().fromJson(RsaUtils.decString(it), object : TypeToken<TranslationTxtResponse>() {}.type)
                data.etContent.setText("")
                dialogueAdapter.addData(0, DialogueBean(text, translationTxt.translated_text))
                dismissAnim()
            })
        })
    }

    /***
     * 开始转化文字
     */
    internal fun getVoiceToTxt() {
        // A non-empty subscription key wins; otherwise the authorization token is used with the
        // same region.
        if (!speechSubscriptionKey.isNullOrEmpty()) {
            speechConfig =
                SpeechConfig.fromSubscription(speechSubscriptionKey, serviceRegion)
        } else {
            speechConfig = SpeechConfig.fromAuthorizationToken(authToken, serviceRegion)
        }
        // INPUT_VOICE_RED falls to reverseToCode, which startTranslation also placed in blueCode,
        // so both sides recognize in blueCode's language.
        speechConfig!!.setSpeechRecognitionLanguage(if (inputState === INPUT_VOICE_BLUE) blueCode else reverseToCode)
        speechRecognizer = SpeechRecognizer(speechConfig, audioConfig)
        // Local copies let the coroutine close exactly this recognizer and config even if the
        // fields are replaced by a later pass.
        val recognizer = speechRecognizer!!
        val config = speechConfig!!
        // recognizeOnceAsync returns a Future, and get() blocks this coroutine, not the UI thread,
        // until one utterance is recognized or the pass is cancelled.
        GlobalScope.launch {
            val task = recognizer.recognizeOnceAsync()
            val result = task.get()
            if (result.reason == ResultReason.RecognizedSpeech) {
                Log.e("TAG", "getVoiceToTxt: " + result.text)
                showVoiceText(result.text)
            } else if (result.reason == ResultReason.NoMatch) {
                showVoiceText("")
                Log.e("TAG", "getVoiceToTxt: Speech could not be recognized.")
                ToastUtils.showShort("Speech could not be recognized.")
            } else if (result.reason == ResultReason.Canceled) {
                showVoiceText("")
                val cancellation = CancellationDetails.fromResult(result)
                println("CANCELED: Reason=" + cancellation.reason)
                if (cancellation.reason == CancellationReason.Error) {
                    println("CANCELED: ErrorCode=" + cancellation.errorCode)
                    println("CANCELED: ErrorDetails=" + cancellation.errorDetails)
                    println("CANCELED: Did you set the speech resource key and region values?")
                }
            }
            // Closed after every pass, whichever reason the result carried.
            recognizer.close()
            config.close()
        }
    }

    /**
     * Can be called from the recognition coroutine, so view updates go through runOnUiThread; an
     * empty string clears isPlaying and resets the tip without calling translateTxt.
     */
    @SuppressLint("WrongConstant")
    internal fun showVoiceText(toString: String) {
        text = toString
        isPlaying = false
        if (text.isNotEmpty()) {
            GlobalScope.launch {
                // Translates from blueCode to redCode, which startTranslation fixed for this
                // request.
                viewModel.translateTxt(toString, blueCode, redCode)
            }
        }
        runOnUiThread({
            // Any state other than INPUT_VOICE_BLUE, text states included, resets the red tip.
            if (inputState === INPUT_VOICE_BLUE) {
                data.icVoiceBlueTip.stop()
                data.icVoiceBlueTip.setText("说${data.translateFrom.text}")
            } else {
                data.icVoiceRedTip.stop()
                data.icVoiceRedTip.setText("说${data.translateTo.text}")
            }
        })
    }

    /**
     * Applies the same 10001 and 10002 handling as the launcher callback registered in initViews.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        if (resultData != null) {
            val languageBean = resultData.getParcelableExtra<LanguageResponse>("language")
            if (resultCode == 10001 && languageBean != null) {
                fromCode = "${languageBean.languageSource}"
                data.translateFrom.text = languageBean.languageName
                data.icVoiceBlueTip.setText("说${languageBean.languageName}")
                SPUtils.getInstance().put("dialogueTransformFrom",Gson().toJson(languageBean))
                getReverseCode()
            } else if (resultCode == 10002 && languageBean != null) {
                toCode = "${languageBean.languageSource}"
                data.translateTo.text = languageBean.languageName
                data.icVoiceRedTip.setText("说${languageBean.languageName}")
                SPUtils.getInstance().put("dialogueTransformTo",Gson().toJson(languageBean))
                getReverseCode()
            }
        }
    }

    /***
     * 切换不同的输入框显示
     */
    private fun updateInputView() {
        // Voice states show the voice panel; each text state shows the text panel and tints the
        // send and back buttons with its own side's color.
        when (inputState) {
            INPUT_VOICE_BLUE, INPUT_VOICE_RED -> {
                data.clRootVoice.visibility = View.VISIBLE
                data.clRootText.visibility = View.GONE
            }
            INPUT_TEXT_BLUE -> {
                data.clRootVoice.visibility = View.GONE
                data.clRootText.visibility = View.VISIBLE
                data.ivTextSend.imageTintList = ColorStateList.valueOf(Color.parseColor("#2F71F9"))
                data.ivBackVoice.imageTintList = ColorStateList.valueOf(Color.parseColor("#2F71F9"))
            }
            INPUT_TEXT_RED -> {
                data.clRootVoice.visibility = View.GONE
                data.clRootText.visibility = View.VISIBLE
                data.ivTextSend.imageTintList = ColorStateList.valueOf(Color.parseColor("#F96887"))
                data.ivBackVoice.imageTintList = ColorStateList.valueOf(Color.parseColor("#F96887"))
            }
        }
    }

    /**
     * Stops and releases audio playback, stops and closes any recognizer still referenced, closes
     * the speech config, and releases the TTS engine.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAudioTrack.stop()
        mAudioTrack.releaseAudioTrack()
        if (speechRecognizer != null) {
            speechRecognizer!!.stopContinuousRecognitionAsync()
            speechRecognizer!!.close()
        }
        if (speechConfig != null) {
            speechConfig!!.close()
        }
        dismissAnim()
        nui_tts_instance.tts_release()
        initialized = false
    }

    /**
     * The first call copies the model assets, records their path in asset_path and initializes the
     * engine; later calls go straight to startTts. A failed copy or an init result other than 0
     * returns without speaking.
     */
    private fun initTts(tv: String) {
        if (initialized) {
            startTts(tv)
            return
        }
        val workpath = CommonUtils.getModelPath(this)
        Log.i(TAG, "workpath = $workpath")
        asset_path = workpath
        val isSuccess = CommonUtils.copyAssetsData(this)
        if (!isSuccess) {
            Log.i(TAG, "copy assets failed")
            return
        } else {
            Log.i(TAG, "copy assets data done")
        }
        val version = nui_tts_instance.GetVersion()
        Log.i(TAG, "current sdk version: $version")
        // Initialize needs the TTS credentials held in aliAppKey, aliToken and aliDeviceId, which
        // are set by the credentials observer.
        val result = Initialize(workpath!!)
        if (result == 0) {
            initialized = true
            startTts(tv)
        } else {
            Log.e(TAG, "init failed")
            return
        }
    }

    /**
     * If the engine isn't marked initialized, it is initialized again from asset_path, whose value
     * initTts sets.
     */
    private fun startTts(tv: String) {
        if (!initialized) {
            Log.i(TAG, "init tts")
            Initialize(asset_path!!)
        }
        Log.i(TAG, "start play tts")

        val chars = nui_tts_instance.getUtf8CharsNum(tv)
        Log.i(TAG, "chars:" + chars + " of text:" + tv)
        // getUtf8CharsNum counts characters: 300 or fewer sets tts_version to 0, more sets it to
        // 1.
        if (chars > 300) {
            Log.w(TAG, "text exceed 300 chars.")
            nui_tts_instance.setparamTts("tts_version", "1")
        } else {
            nui_tts_instance.setparamTts("tts_version", "0")
        }
        nui_tts_instance.startTts("1", "", tv)
    }

    private val b_savewav = false
    private var output_file: OutputStream? = null

    /**
     * Builds the engine with a callback that turns TTS events and data into AudioPlayer calls,
     * then sets the voice, the 16000 sample rate and subtitles; it returns the tts_initialize
     * result, where 0 means success.
     */
    private fun Initialize(path: String): Int {
        //参数初始化
        val result = nui_tts_instance.tts_initialize(object : INativeTtsCallback {
            override fun onTtsEventCallback(
                event: INativeTtsCallback.TtsEvent,
                task_id: String,
                ret_code: Int
            ) {

                Log.i(
                    TAG, "tts event:" + event
                            + " task id " + task_id + " ret " + ret_code
                )
                // START and RESUME call play, PAUSE pauses, and END and ERROR call
                // isFinishSend(true) on the player.
                if (event === INativeTtsCallback.TtsEvent.TTS_EVENT_START) {
                    mAudioTrack.play()
                    Log.i(TAG, "start play")
                } else if (event === INativeTtsCallback.TtsEvent.TTS_EVENT_END) {
                    Log.i(TAG, "play end")
                    mAudioTrack.isFinishSend(true)
                    if (b_savewav) try {
                        output_file!!.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                } else if (event === INativeTtsCallback.TtsEvent.TTS_EVENT_PAUSE) {
                    mAudioTrack.pause()
                    Log.i(TAG, "play pause")
                } else if (event === INativeTtsCallback.TtsEvent.TTS_EVENT_RESUME) {
                    mAudioTrack.play()
                } else if (event === INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR) {
                    mAudioTrack.isFinishSend(true)
                    // Reads the engine's error_msg and shows two toasts, one mapped from ret_code
                    // by TtsUtils and one with the raw code and message.
                    val error = nui_tts_instance.getparamTts("error_msg")
                    Log.e(
                        TAG, "TTS_EVENT_ERROR error_code:" + ret_code
                                + " errmsg:" + error
                    )
                    ToastUtils.showShort(TtsUtils.getMsgWithErrorCode(ret_code, "error"))
                    ToastUtils.showShort("错误码:$ret_code 错误信息:$error")
                }
            }

            override fun onTtsDataCallback(info: String, info_len: Int, data: ByteArray) {
                if (info.length > 0) {
                    Log.i(TAG, "info: $info")
                }
                // Empty chunks are skipped; every non-empty chunk is queued on the player as it
                // arrives.
                if (data.size > 0) {
                    //播放语音
                    mAudioTrack.setAudioData(data)
                    Log.i(TAG, "write:" + data.size)
                    if (b_savewav) {
                        try {
                            output_file!!.write(data)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun onTtsVolCallback(vol: Int) {
                Log.i(TAG, "tts vol $vol")
            }
        }, genTicket(path), Constants.LogLevel.LOG_LEVEL_VERBOSE, true)
        if (result != 0) {
            Log.i(TAG, "create failed")
        }
        //参数设置
        //发音人设置
        nui_tts_instance.setparamTts("font_name", "siqi")
        //采样率设置
        nui_tts_instance.setparamTts("sample_rate", "16000")
        // The player's rate is set to the same 16000 as the engine's sample_rate so the PCM plays
        // at the rate it was produced.
        mAudioTrack.setSampleRate(16000)
        nui_tts_instance.setparamTts("enable_subtitle", "1")
        if (b_savewav) {
            try {
                output_file = FileOutputStream("/sdcard/mit/tmp/test.pcm")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Builds the JSON ticket for tts_initialize from the TTS credentials and the model workspace
     * path.
     */
    private fun genTicket(workpath: String): String {
        var str_tickt = ""
        try {
            val root = JSONObject()
            root.put("app_key", aliAppKey)
            root.put("token", aliToken)
            root.put("device_id", aliDeviceId)
            root.put("url", "alex://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1")
            root.put("workspace", workpath)
            root.put("mode_type", "2")
            str_tickt = root.toString()
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        // The ticket carries the app key and token, so only its length is logged
        Log.i(TAG, "UserContext length:" + str_tickt.length)
        return str_tickt
    }

    /**
     * Hides the recording animation after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        dismissAnim()
    }

    /**
     * Set by initTts after the asset copy and used by startTts to initialize again when needed.
     */
    var asset_path: String? = null
    internal fun showAnim(){
        data.lottieLayerName.visibility=View.VISIBLE
        data.lottieLayerName.playAnimation()
    }
    /**
     * Only hides the animation while it is playing; a stopped but visible animation stays visible.
     */
    internal fun dismissAnim(){
        if (data.lottieLayerName.isAnimating){
            data.lottieLayerName.visibility=View.GONE
            data.lottieLayerName.pauseAnimation()
        }

    }
    /**
     * Layout inflated for this screen's binding.
     */
    override fun setLayoutId() = R.layout.activity_dialogue_precision
}
