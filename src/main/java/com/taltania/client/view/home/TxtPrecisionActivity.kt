/*
 * Hosts a translation screen where the user picks source and target languages, enters text, gets
 * it translated through the view model, and can hear the result read aloud by a native speech
 * engine. Language choices come back from SelectLanguageActivity with result codes 10001 or 10002.
 * They are stored as JSON under the highTransformFrom and highTransformTo keys and restored on the
 * next start. A translation response is AES-decrypted, shown, and kept in playContent. A sign
 * response is RSA-decrypted into the three ali credentials, and then initTts runs. initTts
 * initializes the engine once with a JSON ticket built from those credentials, and startTts speaks
 * playContent, with engine callbacks streaming audio into mAudioTrack until onDestroy releases
 * both.
 */
package com.taltania.client.view.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeTtsCallback
import com.alibaba.idst.nui.NativeNui
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.bean.TranslationTxtResponse
import com.taltania.client.bean.TxtBean
import com.taltania.client.bean.VoiceSignResponse
import com.taltania.client.databinding.ActivityTxtPrecsionBinding
import com.taltania.client.utils.AudioPlayer
import com.taltania.client.utils.AudioPlayerCallback
import com.taltania.client.utils.TtsUtils
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.RsaUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.utils.copyToClipboard
import me.hgj.jetpackmvvm.ext.views.clNoRep
import org.json.JSONException
import org.json.JSONObject

/**
 * 句子翻译
 */
class TxtPrecisionActivity :
    BaseTranslationActivity<TxtViewModel, ActivityTxtPrecsionBinding>() {

    /**
     * Becomes true only when Initialize returns 0, and is reset in onDestroy; while false, initTts
     * copies assets and initializes again.
     */
    var initialized = false
    /**
     * Model path recorded by initTts; startTts force-unwraps it, so initTts must have run before
     * startTts is reached.
     */
    var asset_path: String? = null
    private lateinit var requestDataLauncher: ActivityResultLauncher<Intent>
    /**
     * An empty code means no language has been chosen; swapping and translating both refuse to run
     * until both codes are set.
     */
    private var fromCode = ""
    private var toCode = ""
    /**
     * When true, every synthesized chunk is also written to output_file, which Initialize opens
     * and the end event closes.
     */
    private var b_savewav = false
    private var output_file: OutputStream? = null
    /**
     * Text handed to the speech engine; it stays empty until a translation succeeds and then holds
     * the latest translated text.
     */
    private var playContent = ""
    /**
     * Lazy, so the native engine object is created on first access from Initialize, startTts or
     * onDestroy.
     */
    val nui_tts_instance by lazy { NativeNui(Constants.ModeType.MODE_TTS) }

    /**
     * Filled from the decrypted sign response and read by genTicket, so they must be set before
     * Initialize runs.
     */
    var aliAppKey = ""
    var aliToken = ""
    var aliDeviceId = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_txt_precsion
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The result code, not which label launched the picker, decides which side is updated:
        // 10001 sets the source and 10002 sets the target. Results with no data or no language
        // extra are ignored.
        requestDataLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.data != null) {
                    val language = it.data!!.getParcelableExtra<LanguageResponse>("language")
                    if (it.resultCode == 10001 && language != null) {
                        fromCode = "${language.languageSource}"
                        data.translateFrom.text = language.languageName
                        SPUtils.getInstance().put("highTransformFrom", Gson().toJson(language))
                    } else if (it.resultCode == 10002 && language != null) {
                        toCode = "${language.languageSource}"
                        data.translateTo.text = language.languageName
                        SPUtils.getInstance().put("highTransformTo", Gson().toJson(language))
                    }
                }
            }
        // SPUtils returns an empty string for a missing key, so a first launch leaves both codes
        // empty and the labels as laid out.
        val fromLanguage = SPUtils.getInstance().getString("highTransformFrom")
        if (fromLanguage.isNotEmpty()) {
            val from: LanguageResponse =
                Gson().fromJson(fromLanguage, object : TypeToken<LanguageResponse>() {}.type)
            fromCode = "${from.languageSource}"
            data.translateFrom.text = from.languageName
        }
        val toLanguage = SPUtils.getInstance().getString("highTransformTo")
        if (toLanguage.isNotEmpty()) {
            val to: LanguageResponse =
                Gson().fromJson(toLanguage, object : TypeToken<LanguageResponse>() {}.type)
            toCode = "${to.languageSource}"
            data.translateTo.text = to.languageName
        }
        data.ivBack.clNoRep { finish() }
        // Swaps the codes and the labels, then rewrites both stored entries so that a restart
        // keeps the swap. For example, from en/English and to zh/Chinese become from zh/Chinese
        // and to en/English. The rebuilt objects carry only languageSource and languageName.
        data.ivFlag.clNoRep {
            if (fromCode.isEmpty()) {
                ToastUtils.showShort("请选择源语言")
                return@clNoRep
            }
            if (toCode.isEmpty()) {
                ToastUtils.showShort("请选择目标语言")
                return@clNoRep
            }
            val languageFrom = fromCode
            fromCode = toCode
            toCode = languageFrom
            val assignLanguageFrom = data.translateFrom.text
            data.translateFrom.text = data.translateTo.text
            data.translateTo.text = assignLanguageFrom
            SPUtils.getInstance().put(
                "highTransformFrom",
                Gson().toJson(LanguageResponse().apply {
                    languageSource = fromCode
                    languageName = data.translateFrom.text.toString()
                })
            )
            SPUtils.getInstance().put(
                "highTransformTo",
                Gson().toJson(LanguageResponse().apply {
                    languageSource = toCode
                    languageName = data.translateTo.text.toString()
                })
            )
        }
        data.translateFrom.clNoRep {
            // Reuses this activity's own intent, retargeting it and setting type 9 for the source
            // picker or 10 for the target picker.
            intent.setClass(this, SelectLanguageActivity::class.java)
            intent.putExtra("type", 9)
            requestDataLauncher.launch(intent)
        }
        data.translateTo.clNoRep {
            intent.setClass(this, SelectLanguageActivity::class.java)
            intent.putExtra("type", 10)
            requestDataLauncher.launch(intent)
        }

        data.btnTranslate.clNoRep {
            // Checks run in order: source language, then target language, then non-empty input.
            // Only the first failure is toasted.
            if (fromCode.isEmpty()) {
                ToastUtils.showShort("请选择源语言")
                return@clNoRep
            }
            if (toCode.isEmpty()) {
                ToastUtils.showShort("请选择目标语言")
                return@clNoRep
            }
            if (data.etTranslationFrom.text.isEmpty()) {
                ToastUtils.showShort("请输入需要翻译的文本")
                return@clNoRep
            }
            viewModel.translateTxt(data.etTranslationFrom.text.toString(), fromCode, toCode)
        }
        data.btnClear.clNoRep {
            data.etTranslationFrom.setText("")
        }
        data.ivCopy.clNoRep {
            copyToClipboard(data.tvTranslation.text.toString())
            ToastUtils.showShort("复制成功")
        }
    }

    override fun createObserver() {
        // A successful switchLanguage result does nothing here.
        viewModel.switchLanguage.observe(this) { source ->
            parseDataState(source, {

            })
        }
        viewModel.translateTxtLiveData.observe(this) { response ->
            parseDataState(response, {
                // The payload is AES-decrypted before parsing. The translated text is shown and
                // copied into playContent, so later speech uses the newest translation.
                val translateTxt = AesUtils.aesDecrypt(it)
                val data: TranslationTxtResponse =
                    Gson().fromJson(translateTxt, object : TypeToken<TranslationTxtResponse>() {}.type)
                TxtBean(data.source, data.translated_text, false)
                this.data.flTranslate.visibility = View.VISIBLE
                this.data.tvTranslation.text = data.translated_text
                playContent = this.data.tvTranslation.text.toString()
            })
        }
        viewModel.signLiveData.observe(this) {
            parseDataState(it, {
                // The payload is RSA-decrypted into credentials. Every successful sign response
                // then calls initTts, which speaks the current playContent.
                val signLiveData = RsaUtils.decString(it)
                val data: VoiceSignResponse =
                    Gson().fromJson(signLiveData, object : TypeToken<VoiceSignResponse>() {}.type)
                aliAppKey = data.aliAppKey
                aliToken = data.aliToken
                aliDeviceId = data.aliDeviceId
                initTts()
            })
        }
    }

    /**
     * On first use, copies model assets into the path from CommonUtils and initializes the engine.
     * If the copy fails, it returns quietly. If Initialize returns non-zero, initialized stays
     * false and nothing is spoken. Once initialized, later calls go straight to startTts.
     */
    fun initTts() {
        if (initialized) {
            startTts()
        } else {
            val modelPath: String = CommonUtils.getModelPath(this)
            asset_path = modelPath
            val ret = CommonUtils.copyAssetsData(this)
            if (!ret) {
                return
            }
            if (Initialize(modelPath) == 0) {
                initialized = true
                startTts()
            }
        }
    }

    private fun startTts() {
        if (!initialized) {
            Initialize(asset_path!!)
        }
        // Chooses tts_version from the character count the engine reports: a count of 301 selects
        // "1", while 300 or fewer selects "0".
        if (nui_tts_instance.getUtf8CharsNum(playContent) > 300) {
            nui_tts_instance.setparamTts("tts_version", "1")
        } else {
            nui_tts_instance.setparamTts("tts_version", "0")
        }
        nui_tts_instance.startTts("1", "", playContent)
    }

    private fun Initialize(path: String): Int {
        // Maps engine events onto the player. Start and resume play, and pause pauses. End and
        // error mark sending as finished so the player can drain what it already has.
        var ret = nui_tts_instance.tts_initialize(object : INativeTtsCallback {
            override fun onTtsEventCallback(
                event: INativeTtsCallback.TtsEvent,
                task_id: String,
                ret_code: Int
            ) {
                if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_START) {
                    mAudioTrack.play()
                } else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_END) {
                    mAudioTrack.isFinishSend(true)
                    if (b_savewav) {
                        try {
                            output_file!!.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                } else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_PAUSE) {
                    mAudioTrack.pause()
                } else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_RESUME) {
                    mAudioTrack.play()
                } else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR) {
                    mAudioTrack.isFinishSend(true)
                    // The engine's error_msg is read and shown next to the return code after a
                    // message looked up by TtsUtils.
                    val error = nui_tts_instance.getparamTts("error_msg")
                    ToastUtils.showShort(TtsUtils.getMsgWithErrorCode(ret_code, "error"))
                    ToastUtils.showShort("错误码:" + ret_code.toString() + " 错误信息:" + error)
                }
            }

            // Each non-empty PCM chunk is queued on the player as it arrives; empty chunks are
            // skipped.
            override fun onTtsDataCallback(info: String, info_len: Int, data: ByteArray) {
                val len: Int = info.length
                if (data.isNotEmpty()) {
                    mAudioTrack.setAudioData(data)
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

            }

        }, genTicket(path), Constants.LogLevel.LOG_LEVEL_VERBOSE, true)
        // These parameters are set after tts_initialize whatever its result. The player is given
        // the same 16000 sample rate as the engine so playback speed matches the synthesized
        // audio.
        nui_tts_instance.setparamTts("font_name", "siqi")
        nui_tts_instance.setparamTts("sample_rate", "16000")
        mAudioTrack.setSampleRate(16000)
        nui_tts_instance.setparamTts("enable_subtitle", "1")
        if (b_savewav) {
            try {
                output_file = FileOutputStream("/sdcard/mit/tmp/test.pcm")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return ret
    }

    /**
     * Builds the JSON init ticket from the ali credentials, the gateway url, the model workspace
     * and mode_type "2". If a put throws, whatever result held at that point is returned.
     */
    private fun genTicket(workpath: String): String {
        var result = ""
        try {
            val json = JSONObject()
            json.put("app_key", aliAppKey)
            json.put("token", aliToken)
            json.put("device_id", aliDeviceId)
            json.put(
                "url",
                "peyton://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1"
            )
            json.put("workspace", workpath)
            json.put("mode_type", "2")
            result = json.toString()
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return result
    }

    /**
     * Initialized when the activity is constructed, so it exists before any engine callback can
     * reach it; its start and end hooks do nothing.
     */
    private val mAudioTrack = AudioPlayer(object : AudioPlayerCallback {
        override fun playStart() {
        }

        override fun playOver() {
        }
    })

    override fun onDestroy() {
        // Stops the player before freeing its track, then releases the native engine and clears
        // initialized so that a new init would start over.
        super.onDestroy()
        mAudioTrack.stop()
        mAudioTrack.releaseAudioTrack()
        nui_tts_instance.tts_release()
        initialized = false
    }
}
