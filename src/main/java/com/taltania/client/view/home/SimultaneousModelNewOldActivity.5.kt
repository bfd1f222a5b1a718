package com.taltania.client.view.home

import android.content.Intent
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.databinding.ActivitySimultaneousModelNewBinding
import com.taltania.client.utils.PcmToWavUtil
import com.taltania.client.utils.PermissionHelper
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.utils.ext.showLoadingExt
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.io.readText

// Sharing of the translated audio and text, the microphone permission flow,
// resuming recognition after a pause and updating the screen-share popup.
// Members of this class used here that are declared elsewhere:
//   private val translationAdapter: TranslationAdapter
//   private val translationDir: String
//   private fun createMicrophoneStream(): MicrophoneStream
//   fun setButtonClickable(clickable: Boolean)
//   fun initSynth()
//   private fun startRecordingRippleEffect()
//   fun generateQrCode(url: String, ivQrCode: ImageView)
//   fun showShareContent(ivQrCode: ImageView, tvShareTips: TextView, llShareButtons: LinearLayout)
class SimultaneousModelNewOldActivity : BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousModelNewBinding>() {

    private var TAG = "SimultaneousModelNewActivity"
    private var name: String = "同声传译"
    private var fromCode: String = ""
    private var toCode: String = ""
    private var synthesizer: TranslationRecognizer? = null

    private var isPlaying: Boolean = false

    private var audioConfig: AudioConfig? = null

    private var mOrgAudioPath: String = ""
    var mNewAudioPath: String = ""
    private val contents: CopyOnWriteArrayList<ContentItem> = CopyOnWriteArrayList()
    private var pausedContents: MutableList<ContentItem> = CopyOnWriteArrayList()

    // 状态枚举定义
    enum class TranslationState {
        IDLE, PLAYING, PAUSED, PROCESSING
    }
    enum class ShareState {
        IDLE, CREATING, ACTIVE, ERROR
    }
    private var currentState = TranslationState.IDLE
    private var currentShareState = ShareState.IDLE
    private var shareSessionId: String? = null
    private var shareUrl: String? = null
    private var screenSharePopup: PopupWindow? = null
    private var anchorBottom: Boolean = false

    private fun shareAudio() {
        try {
            if (!FileUtils.isFileExists(mNewAudioPath)) {
                ToastUtils.showShort("音频文件不存在")
                return
            }

            showLoadingExt("正在准备音频文件...", false)

            // The timestamp has minute precision, so two audio shares within the same minute get
            // the same file name.
            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(System.currentTimeMillis())
            val audioFileName = "yff_audio_simultaneous_$currentTime.wav"
            val audioFile = File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), audioFileName)

            // 转换为WAV格式并分享
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // A .pcm recording is wrapped into a WAV file. Any other file is copied byte
                    // for byte under the .wav name.
                    if (mNewAudioPath.endsWith(".pcm")) {
                        PcmToWavUtil.getInstance().pcmToWav(mNewAudioPath, audioFile.absolutePath, false)
                    } else {
                        FileUtils.copy(File(mNewAudioPath), audioFile)
                    }

                    // The share intent is built only after the conversion or copy has returned.
                    // The FileProvider URI must point to a file in a directory that the
                    // "<package>.fileprovider" authority exposes.
                    withContext(Dispatchers.Main) {
                        dismissLoadingExt()
                        Intent(Intent.ACTION_SEND).apply {
                            type = "audio/*"
                            putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(this@SimultaneousModelNewOldActivity,
                                    "${packageName}.fileprovider", audioFile))
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }.also { shareIntent ->
                            startActivity(Intent.createChooser(shareIntent, "分享音频"))
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        dismissLoadingExt()
                        Log.e(TAG, "分享音频失败", e)
                        ToastUtils.showShort("分享失败：${e.message}")
                    }
                }
            }

        } catch (e: Exception) {
            // This catch only covers failures before the coroutine starts. Failures inside it are
            // handled by the inner catch on the main thread.
            dismissLoadingExt()
            Log.e(TAG, "分享音频失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }

    private fun shareText() {
        try {
            val directory = File(translationDir)
            if (!directory.exists()) {
                ToastUtils.showShort("没有找到翻译记录")
                return
            }

            // Only files named translation_*.json count, and the most recently modified one is
            // shared. listFiles gives null when the path is not a readable directory, and ?. turns
            // that into the "no records" toast.
            val latestFile = directory.listFiles { file ->
                file.name.startsWith("translation_") && file.name.endsWith(".json")
            }?.maxByOrNull { it.lastModified() }
            if (latestFile == null) {
                ToastUtils.showShort("没有找到翻译记录")
                return
            }

            // A missing or malformed JSON file ends the share here with its own toast, instead of
            // reaching the generic failure toast.
            val translationFile = try {
                val jsonContent = latestFile.readText()
                Gson().fromJson(jsonContent, TranslateHisModel::class.java)
            } catch (e: Exception) {
                Log.e(TAG, "Error reading translation file", e)
                ToastUtils.showShort("读取翻译记录失败")
                return
            }

            // Minute precision again. A second text share in the same minute reuses the name and
            // writes over the earlier file.
            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(System.currentTimeMillis())
            val textFileName = "yff_simultaneous_$currentTime.txt"
            // getExternalFilesDir returns null when external storage is unavailable. The run block
            // then returns from shareText.
            val textFile = File(getExternalFilesDir(Environment.DIRECTORY_MUSIC) ?: run {
                ToastUtils.showShort("无法访问存储目录")
                return
            }, textFileName)

            // Each entry adds its original line, then its translation and a blank line, and blank
            // fields are skipped. For example, ("你好", "Hello") and ("", "Bye") give
            // "你好\nHello\n\nBye" after trim.
            val shareText = StringBuilder().apply {
                translationFile.contents.forEach { content ->
                    Log.d(TAG, "shareText: $name")
                    if (!content.originalContent.isNullOrBlank()) {
                        append(content.originalContent).append("\n")
                    }
                    if (!content.content.isNullOrBlank()) {
                        append(content.content).append("\n\n")
                    }
                }
            }.toString().trim()

            // When every field is blank, nothing is written or shared.
            if (shareText.isEmpty()) {
                ToastUtils.showShort("没有可分享的内容")
                return
            }

            // writeFileFromString reports failure by returning false. Throwing routes that to the
            // catch below so the user sees a toast.
            if (!FileIOUtils.writeFileFromString(textFile, shareText)) {
                throw Exception("文件写入失败")
            }

            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this@SimultaneousModelNewOldActivity,
                        "${packageName}.fileprovider", textFile))
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }.also { shareIntent ->
                startActivity(Intent.createChooser(shareIntent, "分享文本"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "分享文本失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }
    private var characters_used: Long = 0
    private var startTime: Long = System.currentTimeMillis()

    private fun preparePlay(): Boolean {
        // Both language checks run before anything is cleared, so a failed check leaves the
        // previous transcript and audio paths untouched.
        if (fromCode.isEmpty()) {
            ToastUtils.showShort("请选择源语言")
            return false
        }

        if (toCode.isEmpty()) {
            ToastUtils.showShort("请选择目标语言")
            return false
        }

        // 清空数据
        contents.clear()
        pausedContents.clear()  // 清空暂停前的内容
        characters_used = 0
        startTime = System.currentTimeMillis()

        translationAdapter.clearAll()
        getData().chronometer.reset()

        mOrgAudioPath = ""
        mNewAudioPath = ""

        anchorBottom = false
        // The list fills from the top again for the new session. stackFromEnd is only reset when
        // the layout manager is a LinearLayoutManager.
        val layoutManager = getData().rvTranslations.layoutManager as? LinearLayoutManager
        layoutManager?.stackFromEnd = false

        return true
    }

    private fun getPermission() {
        // 添加详细的调试日志
        Log.d("SimultaneousModel", "当前系统版本: Android ${Build.VERSION.RELEASE}")
        Log.d("SimultaneousModel", "SDK版本: ${Build.VERSION.SDK_INT}")
        Log.d("SimultaneousModel", "是否Android 10+: ${Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q}")

        // 根据Android版本请求相应权限
        val requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.d("SimultaneousModel", "Android 10+，只需要麦克风权限")
            // Android 10+ 只需要麦克风权限
            arrayOf(
                "MICROPHONE"
            )
        } else {
            Log.d("SimultaneousModel", "Android 9-，需要麦克风和存储权限")
            // Android 9 及以下需要存储 + 麦克风权限
            arrayOf(
                "MICROPHONE",
                "STORAGE"
            )
        }

        // 检查当前权限状态
        val hasAllPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val micGranted = PermissionUtils.isGranted("MICROPHONE")
            Log.d("SimultaneousModel", "麦克风权限状态: $micGranted")
            micGranted
        } else {
            val micGranted = PermissionUtils.isGranted("MICROPHONE")
            val storageGranted = PermissionUtils.isGranted("STORAGE")
            Log.d("SimultaneousModel", "麦克风权限状态: $micGranted, 存储权限状态: $storageGranted")
            micGranted && storageGranted
        }

        Log.d("SimultaneousModel", "权限检查结果: $hasAllPermissions")

        if (!hasAllPermissions) {
            PermissionHelper.requestPermissionsWithCallbacks(
                activity = this,
                permissions = requiredPermissions,
                title = "权限申请提示",
                message = "打开存储权限和麦克风权限，可以通过麦克风进行识别翻译，并将数据存储在本地，以便后续查看，请问是否开启",
                onGranted = {
                    // 授权成功后的回调
                    Log.d("SimultaneousModel", "权限授予成功")
                    audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream())
                    viewModel.getAzKey("normal_simultaneous_interpretation")
                },
                onDenied = { deniedForever, denied ->
                    // 权限被拒绝后的回调
                    Log.d("SimultaneousModel", "权限被拒绝 - 永久拒绝: $deniedForever, 临时拒绝: $denied")
                    currentState = if (isPlaying) TranslationState.PLAYING else TranslationState.IDLE
                    setButtonClickable(true)
                },
                onCancel = {
                    // 用户取消权限请求的回调
                    Log.d("SimultaneousModel", "用户取消权限请求")
                    currentState = if (isPlaying) TranslationState.PLAYING else TranslationState.IDLE
                    setButtonClickable(true)
                },
                positiveButtonText = "请授予权限"
            )
        } else {
            Log.d("SimultaneousModel", "权限已授予，直接执行")
            // 权限已授予，直接执行
            audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream())
            viewModel.getAzKey("normal_simultaneous_interpretation")
        }
    }
    private fun resumeSynthFromPause(){
        // isPlaying is set first, so the two visibility lines below always show the views.
        isPlaying = true
        currentState = TranslationState.PLAYING
        Log.d(TAG, "从暂停恢复语音服务--->isPlaying${isPlaying}")
        // 启动录音效果
        startRecordingRippleEffect()

        // 更新UI
        getData().llUtils.visibility = if (isPlaying) View.VISIBLE else View.GONE
        getData().tvFloating.visibility = if (isPlaying) View.VISIBLE else View.GONE

        // 恢复连续识别
        synthesizer?.let { synth ->
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    synth.startContinuousRecognitionAsync().get()
                } catch (e: Exception) {
                    Log.e(TAG, "恢复语音识别失败", e)
                }
            }
        } ?: run {
            Log.d(TAG, "语音识别器为null，需要完全重新初始化")
            initSynth()
        }

    }
    private fun updatePopupShareSession(sessionId: String, url: String) {
        // When the popup or its content view is null, nothing is updated, including the session
        // fields and the share state.
        screenSharePopup?.contentView?.let { popupView ->
            val btnStartShare = popupView.findViewById<Button>(R.id.btn_start_share)
            val ivQrCode = popupView.findViewById<ImageView>(R.id.iv_qr_code)
            val tvShareTips = popupView.findViewById<TextView>(R.id.tv_share_tips)
            val llShareButtons = popupView.findViewById<LinearLayout>(R.id.ll_share_buttons)

            // 更新分享会话信息
            shareSessionId = sessionId
            shareUrl = url

            // 生成二维码并更新UI
            generateQrCode(url, ivQrCode)
            showShareContent(ivQrCode, tvShareTips, llShareButtons)
            // 创建成功后更新按钮文本
            btnStartShare.text = "分享中"
            btnStartShare.isEnabled = true
            // ACTIVE is set only after the QR code and share buttons have been shown.
            currentShareState = ShareState.ACTIVE

        }
    }
}
