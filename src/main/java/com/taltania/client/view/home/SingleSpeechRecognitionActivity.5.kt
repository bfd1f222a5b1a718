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
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding
import com.taltania.client.utils.PermissionHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SingleSpeechRecognitionActivity : BaseTranslationActivity<TranslationViewModel, ActivitySingleSpeechRecognitionBinding>() {


    internal var TAG = "SingleSpeechRecognitionActivity"

    private var name = "语音识别"
    internal var isPlaying = false  // 暂停/开始按钮
    internal var recognitionLanguage = "en-US"

    private var synthesizer: SpeechRecognizer? = null

    private var audioConfig: AudioConfig? = null

    private var mOrgAudioPath = ""
    private var mNewAudioPath = ""

    /**
     * Iteration works on a snapshot, so adding items from another thread while the list is read
     * does not throw ConcurrentModificationException.
     */
    private val contents = CopyOnWriteArrayList<ContentItem>()
    private var characters_used: Long = 0L
    private var startTime = System.currentTimeMillis()
    private var pausedContents: MutableList<ContentItem> = mutableListOf()
    private var anchorBottom = false

    /**
     * This tracks the session state beside isPlaying. The permission callbacks derive it back from
     * isPlaying.
     */
    internal var currentState: SingleSpeechRecognitionActivity.TranslationState  = SingleSpeechRecognitionActivity.TranslationState.IDLE  // 🔥 使用状态管理
    private var screenSharePopup: PopupWindow? = null
    internal var shareSessionId: String? = null
    internal var shareUrl: String? = null
    internal var currentShareState: ShareState = ShareState.IDLE

    enum class TranslationState {
        IDLE,           // 空闲状态
        PLAYING,        // 播放中
        PAUSED,         // 已暂停
        PROCESSING      // 处理中（如切换语言）
    }

    enum class ShareState {
        IDLE,           // 空闲状态
        CREATING,       // 创建中
        ACTIVE,         // 分享中
        ERROR           // 创建失败
    }

    internal fun shareText() {
        try {
            // 获取最新的翻译文件
            val translationDir = getTranslationDir()
            val dir = File(translationDir)

            if (!dir.exists()) {
                ToastUtils.showShort("没有找到翻译记录")
                return
            }

            // 查找最新的翻译文件
            val files = dir.listFiles { file -> file.name.startsWith("translation_") && file.name.endsWith(".json") }
            // listFiles returns null if the directory cannot be read. Because the array is
            // non-empty past this check, maxByOrNull below always finds a file.
            if (files.isNullOrEmpty()) {
                ToastUtils.showShort("没有找到翻译记录")
                return
            }

            // 按修改时间排序，获取最新的文件
            val latestFile = files.maxByOrNull { it.lastModified() }!!

            // 读取翻译记录
            val translateModel = try {
                val jsonTranslation = latestFile.readText()
                Gson().fromJson(jsonTranslation, TranslateHisModel::class.java)
            } catch (e: Exception) {
                Log.e(TAG, "Error reading translation file", e)
                ToastUtils.showShort("读取翻译记录失败")
                return
            }

            // 创建分享文件
            val fileName = "yff_simultaneous_${SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(System.currentTimeMillis())}.txt"
            // getExternalFilesDir returns null when shared storage is not available, so the share
            // is abandoned instead of writing a file.
            val shareFile = getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.let { File(it, fileName) }
            if (shareFile == null) {
                ToastUtils.showShort("无法访问存储目录")
                return
            }

            // 拼接所有原文和译文
            val allText = buildString {
                // Each item becomes its original line followed by its content and a blank line,
                // skipping blank parts. For example ("Hello", "你好") gives "Hello\n你好\n\n", and the
                // final trim removes the trailing newlines.
                translateModel.contents.forEach { item ->
                    Log.d(TAG, "shareText: $name")
                    // 原文
                    if (!item.originalContent.isNullOrBlank()) {
                        append("${item.originalContent}\n")
                    }
                    // 译文/识别内容
                    if (!item.content.isNullOrBlank()) {
                        append("${item.content}\n\n")
                    }
                }
            }.trim()

            // This is empty when every item's text is null or blank, because trim leaves nothing.
            if (allText.isEmpty()) {
                ToastUtils.showShort("没有可分享的内容")
                return
            }

            // 将文本写入文件
            val success = FileIOUtils.writeFileFromString(shareFile, allText)
            // writeFileFromString reports failure by returning false, so the else branch throws to
            // reach the same catch and toast as other errors.
            if (success) {
                // 使用系统分享功能
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    // The authority must match a FileProvider entry whose paths cover the app's
                    // external Music directory. Otherwise getUriForFile throws
                    // IllegalArgumentException, which the outer catch turns into a toast.
                    val uri = FileProvider.getUriForFile(
                        this@SingleSpeechRecognitionActivity,
                        "${packageName}.fileprovider",
                        shareFile
                    )
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // Without this grant the receiving app cannot open the content URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(shareIntent, "分享文本"))
            } else {
                throw Exception("文件写入失败")
            }
        } catch (e: Exception) {
            Log.e(TAG, "分享文本失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }

    /**
     * 准备播放逻辑
     */
    private fun preparePlay(): Boolean {
        // 前置条件检查
        if (recognitionLanguage.isEmpty()) {
            ToastUtils.showShort("请选择源语言")
            return false
        }

        // 重置数据状态
        contents.clear()
        // Clears all session data so the new recording does not carry over earlier results,
        // character counts or start time.
        pausedContents.clear()
        characters_used = 0
        startTime = System.currentTimeMillis()

        // 重置UI状态
        getTranslationAdapter().clearAll()
        getData().chronometer.reset()

        // 重置音频路径
        mOrgAudioPath = ""
        mNewAudioPath = ""
        anchorBottom = false

        // 重置RecyclerView状态
        getData().rvTranslations.layoutManager?.let {
            // Turns stackFromEnd off again so a new session's list fills from the top.
            // anchorBottom is reset alongside it.
            if (it is LinearLayoutManager) {
                it.stackFromEnd = false
            }
        }

        return true
    }

    private fun getPermission() {
        // 检查Android版本和权限
        Log.d("SimultaneousModel", "当前系统版本: Android ${Build.VERSION.RELEASE}")
        Log.d("SimultaneousModel", "SDK版本: ${Build.VERSION.SDK_INT}")
        Log.d("SimultaneousModel", "是否Android 10+: ${Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q}")

        // 根据系统版本动态构建需要的权限列表
        val requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+：写入外部存储已被过时，只需要麦克风权限
            Log.d("SimultaneousModel", "Android 10+，只需要麦克风权限")
            arrayOf("MICROPHONE")
        } else {
            // Android 9及以下：需要麦克风+存储权限
            Log.d("SimultaneousModel", "Android 9-，需要麦克风和存储权限")
            arrayOf("MICROPHONE", "STORAGE")
        }

        // 使用PermissionUtils检查权限状态
        val hasMicrophonePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+：只需要检查麦克风权限
            val micGranted = PermissionUtils.isGranted("MICROPHONE")
            Log.d("SimultaneousModel", "麦克风权限状态: $micGranted")
            micGranted
        } else {
            // Android 9-：需要检查麦克风和存储权限
            val micGranted = PermissionUtils.isGranted("MICROPHONE")
            val storageGranted = PermissionUtils.isGranted("STORAGE")
            Log.d("SimultaneousModel", "麦克风权限状态: $micGranted, 存储权限状态: $storageGranted")
            // Below Android 10 both microphone and storage must be granted, or the combined
            // request below is shown.
            micGranted && storageGranted
        }

        Log.d("SimultaneousModel", "权限检查结果: $hasMicrophonePermission")

        // On denial or cancel, currentState goes back to PLAYING or IDLE depending on isPlaying,
        // and the button is re-enabled so it can be tapped again.
        if (!hasMicrophonePermission) {
            // 使用增强的权限申请方法，支持回调
            PermissionHelper.requestPermissionsWithCallbacks(
                activity = this,
                permissions = requiredPermissions,
                title = "权限申请提示",
                message = "打开存储权限和麦克风权限，可以通过麦克风进行识别翻译，并将数据存储在本地，以便后续查看，请问是否开启",
                onGranted = {
                    // 权限授予成功的回调
                    Log.d("SimultaneousModel", "权限授予成功")
                    viewModel.getAzKey("single_speech")
                },
                onDeniedForever = { deniedForever: List<String>, denied: List<String> ->
                    // 权限被拒绝的回调（包括临时拒绝和永久拒绝）
                    Log.d("SimultaneousModel", "权限被拒绝 - 永久拒绝: $deniedForever, 临时拒绝: $denied")

                    // 恢复状态以便用户可以重新点击
                    currentState = if (isPlaying) TranslationState.PLAYING else TranslationState.IDLE
                    setButtonClickable(true)
                },
                onCancel = {
                    // 用户取消权限请求的回调
                    Log.d("SimultaneousModel", "用户取消权限请求")

                    // 恢复状态以便用户可以重新点击
                    currentState = if (isPlaying) TranslationState.PLAYING else TranslationState.IDLE
                    setButtonClickable(true)
                },
                rationaleTitle = "请授予权限"  // 自定义设置权限弹窗标题
            )
        } else {
            // 权限已授予，直接执行后续操作
            Log.d("SimultaneousModel", "权限已授予，直接执行")

            // When permission is already granted, the audio config is built from the microphone
            // stream before the key is requested.
            audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream())
            viewModel.getAzKey("single_speech")
        }

    }


    internal fun resumeSynthFromPause() {
        // 从暂停恢复
        isPlaying = true
        // The state becomes PLAYING before the recognizer has actually restarted. A failed restart
        // is only logged and does not roll this back.
        currentState = TranslationState.PLAYING
        Log.d(TAG, "从暂停恢复语音服务--->isPlaying${isPlaying}")
        // 开始录制波纹效果
        startRecordingRippleEffect()

        // isPlaying was just set to true, so both views always become visible here.
        getData().llUtils.visibility = if (isPlaying) View.VISIBLE else View.GONE
        getData().tvFloating.visibility = if (isPlaying) View.VISIBLE else View.GONE

        // 智能暂停：根据现有连接状态决定恢复方式
        synthesizer?.let { synth ->
            GlobalScope.launch(Dispatchers.IO) {
                // 重新开始连续识别
                try {
                    // get() blocks until recognition has started, which is why this runs on the IO
                    // dispatcher rather than the main thread.
                    synth.startContinuousRecognitionAsync().get()
                } catch (e: Exception) {
                    Log.e(TAG, "恢复语音识别失败", e)
                }
            }
        } ?: run {
            // With no recognizer left from the pause, the full initialisation path runs instead.
            Log.d(TAG, "语音识别器为null，需要完全重新初始化")
            this.initSynth()
        }


    }

    // 更新弹窗中的分享状态
    internal fun updatePopupShareSession(sessionId: String, url: String) {
         // If the popup or its content view is null, nothing happens. shareSessionId, shareUrl and
         // currentShareState then stay unchanged.
         screenSharePopup?.contentView?.let {
           val  btnStartShare =  it.findViewById<Button>(R.id.btn_start_share)
           val  ivQrCode = it.findViewById<ImageView>(R.id.iv_qr_code)
           val  tvShareTips = it.findViewById<TextView>(R.id.tv_share_tips)
           val  llShareButtons = it.findViewById<LinearLayout>(R.id.ll_share_buttons)
            // 更新分享数据
            shareSessionId = sessionId
            shareUrl = url

            // 生成二维码并显示
            generateQrCode(url, ivQrCode)
            showShareContent( ivQrCode, tvShareTips, llShareButtons)
            btnStartShare.text = "分享中"
            btnStartShare.isEnabled = true
            // ACTIVE is set only after the QR code and share views have been updated.
            currentShareState = ShareState.ACTIVE
        }
    }

    // 重置弹窗分享按钮
    private fun resetPopupShareButton() {
        // Only the button changes here. currentShareState keeps whatever value it had.
        screenSharePopup?.contentView?.let { contentView ->
            val btnStartShare = contentView.findViewById<Button>(R.id.btn_start_share)
            btnStartShare.text = "创建失败，重试"
            btnStartShare.isEnabled = true
        }
    }

}
