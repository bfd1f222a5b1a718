package com.taltania.client.view.home

import android.os.Build
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import com.taltania.client.utils.PermissionHelper
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

    class SimultaneousScreenSharingActivity :
        BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousScreenSharingBinding>() {
    
        // 语音合成 相关
        private var synthesizer: TranslationRecognizer? = null
        private var audioConfig: AudioConfig? = null//输入播放管理
    
        private var pausedContents = mutableListOf<ContentItem>()
        
        // 音频播放相关
        internal var isPlaying = false
        
        internal var TAG ="SimultaneousScreenSharingActivity"
        
    
        internal var fromCode = ""
        internal var fromName = ""
        private var fromTarget = ""
    
        internal var toCode = ""
        internal var toName = ""
        private var toTarget = ""
    
        private var mOrgAudioPath = ""
        private var mNewAudioPath = ""
        
        /**
         * Readers can iterate this list while another thread adds items without a
         * ConcurrentModificationException.
         */
        private val contents = CopyOnWriteArrayList<ContentItem>()
        private var characters_used: Long = 0
        /**
         * Reset at the start of each session in preparePlay.
         */
        private var startTime: Long = System.currentTimeMillis()
    
        private var anchorBottom = false
    
        // 状态管理
        internal lateinit var currentState: TranslationState
    
        enum class TranslationState {
            IDLE,           // 空闲状态
            PLAYING,        // 正在播放
            PAUSED,         // 已暂停
            PROCESSING      // 处理中
        }
    
    
        // 准备播放
        private fun preparePlay(): Boolean {
            // Both checks return before anything is cleared, so a rejected start keeps the
            // previous transcript and timer.
            if (fromCode.isEmpty()) {
                ToastUtils.showShort("请选择源语言")
                return false
            }
            if (toCode.isEmpty()) {
                ToastUtils.showShort("请选择目标语言")
                return false
            }
    
            contents.clear()
            pausedContents.clear()
            characters_used = 0
            startTime = System.currentTimeMillis()
            getTranslationAdapter().clearAll()
            data.chronometer.reset()
            mOrgAudioPath = ""
            mNewAudioPath = ""
            anchorBottom = false
            (data.rvTranslations.layoutManager as? LinearLayoutManager)?.stackFromEnd = false
            return true
        }
    
    
        /**
         * 确保语言配置已加载，如果为空则从存储加载
         */
        private fun ensureLanguageConfigLoaded() {
            // 1. 检查语言配置是否已初始化
            if (fromCode.isNotEmpty() && fromTarget.isNotEmpty() &&
                toCode.isNotEmpty() && toTarget.isNotEmpty()
            ) {
                // Only the four codes are checked; the display names may still be empty when this
                // returns early.
                Log.d(TAG, "语言配置已存在 - 源: $fromCode->$fromTarget, 目标: $toCode->$toTarget")
                return
            }
    
            // 2. 如果语言配置未初始化，从SharedPreferences加载
            Log.w(TAG, "语言配置不完整，尝试从存储加载")
    
            try {
                // 加载源语言配置
                val highTransformFromString = SPUtils.getInstance().getString("highTransformFrom")
                if (highTransformFromString.isNotEmpty()) {
                    // If the stored value is the JSON literal null, reading its fields throws, and
                    // the catch below applies the defaults.
                    val fromRes = Gson().fromJson<LanguageResponse>(
                        highTransformFromString, object : TypeToken<LanguageResponse>() {}.type
                    )
                    // A field absent from the stored JSON becomes the text "null" through
                    // toString(), which counts as non-empty in later checks.
                    fromCode = fromRes.languageSource.toString()
                    fromTarget = fromRes.languageTarget.toString()
                    fromName = fromRes.languageName.toString()
                    Log.d(TAG, "已加载源语言: $fromName ($fromCode -> $fromTarget)")
                } else {
                    // 使用默认值
                    fromCode = "zh-CN"
                    fromTarget = "zh-Hans"
                    fromName = "中文"
                    Log.w(TAG, "源语言配置为空，使用默认值: $fromName")
                }
    
                // 加载目标语言配置
                val highTransformToString = SPUtils.getInstance().getString("highTransformTo")
                if (highTransformToString.isNotEmpty()) {
                    val toRes = Gson().fromJson<LanguageResponse>(
                        highTransformToString, object : TypeToken<LanguageResponse>() {}.type
                    )
                    toCode = toRes.languageSource.toString()
                    toTarget = toRes.languageTarget.toString()
                    toName = toRes.languageName.toString()
                    Log.d(TAG, "已加载目标语言: $toName ($toCode -> $toTarget)")
                } else {
                    // 使用默认值
                    toCode = "en-US"
                    toTarget = "en"
                    toName = "英语(美国)"
                    Log.w(TAG, "目标语言配置为空，使用默认值: $toName")
                }
    
            } catch (e: Exception) {
                // Any failure resets both languages, even when the source language had already
                // loaded successfully.
                Log.e(TAG, "加载语言配置失败，使用默认值", e)
                fromCode = "zh-CN"
                fromTarget = "zh-Hans"
                fromName = "中文"
                toCode = "en-US"
                toTarget = "en"
                toName = "英语(美国)"
            }
    
            Log.d(TAG, "语言配置检查完成 - 源: $fromCode->$fromTarget, 目标: $toCode->$toTarget")
        }
    
    
        /**
         * 权限申请
         */
        private fun getPermission() {
            Log.d("SimultaneousModel", "当前系统版本: Android ${Build.VERSION.RELEASE}")
            Log.d("SimultaneousModel", "SDK版本: ${Build.VERSION.SDK_INT}")
            Log.d("SimultaneousModel", "是否Android 10+: ${Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q}")
    
            // Android 10+ 不需要存储权限
            val permissionsToRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Log.d("SimultaneousModel", "Android 10+，只需要麦克风权限")
                arrayOf("MICROPHONE")
            } else {
                Log.d("SimultaneousModel", "Android 9-，需要麦克风和存储权限")
                arrayOf("MICROPHONE", "STORAGE")
            }
    
            // On Android 10 and above, storage is neither requested nor checked, so the microphone
            // alone decides.
            val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 只需要检查麦克风权限
                val hasMic = PermissionUtils.isGranted("MICROPHONE")
                Log.d("SimultaneousModel", "麦克风权限状态: $hasMic")
                hasMic
            } else {
                // Android 9- 需要检查麦克风和存储权限
                val hasMic = PermissionUtils.isGranted("MICROPHONE")
                val hasStorage = PermissionUtils.isGranted("STORAGE")
                Log.d("SimultaneousModel", "麦克风权限状态: $hasMic, 存储权限状态: $hasStorage")
                hasMic && hasStorage
            }
    
            Log.d("SimultaneousModel", "权限检查结果: $hasPermission")
    
            if (!hasPermission) {
                val dialogTitle = "权限申请提示"
                val dialogMsg =
                    "打开存储权限和麦克风权限，可以通过麦克风进行识别翻译，并将数据存储在本地，以便后续查看，请问是否开启"
    
                // Both outcomes that grant nothing restore the previous state and re-enable the
                // buttons, so the screen never stays locked.
                PermissionHelper.requestPermissionsWithCallbacks(
                    activity = this,
                    permissions = permissionsToRequest,
                    title = dialogTitle,
                    message = dialogMsg,
                    onGranted = {
                        Log.d("SimultaneousModel", "权限授予成功")
                        audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream())
                        viewModel.getAzKey("simultaneous_interpretation")
                    },
                    onDenied = { deniedForever, denied ->
                        // 权限被拒绝：恢复状态、启用按钮
                        Log.d("SimultaneousModel", "权限被拒绝 - 永久拒绝: $deniedForever, 临时拒绝: $denied")
                        currentState = if (isPlaying) TranslationState.PLAYING else TranslationState.IDLE
                        setButtonClickable(true)
                    },
                    onCancel = { // 用户点了“取消”
                        Log.d("SimultaneousModel", "用户取消权限请求")
                        // 恢复 UI
                        currentState = if (isPlaying) TranslationState.PLAYING else TranslationState.IDLE
                        setButtonClickable(true)
                    },
                    settingsRequestBtnText = "请授予权限"
                )
            } else {
                Log.d("SimultaneousModel", "权限已授予，直接执行")
                // Same two steps as onGranted, in the same order: the audio input is created
                // before the key request is sent.
                audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream())
                viewModel.getAzKey("simultaneous_interpretation")
    
            }
        }
    
    
    /**
     * 从暂停状态恢复时重新初始化语音服务
     */
    internal fun resumeSynthFromPause() {
        // 先设置播放状态为true
        isPlaying = true
        currentState = TranslationState.PLAYING
        Log.d(TAG, "从暂停恢复语音服务--->isPlaying"+isPlaying)

        // Copied into a local val so the null check still holds inside the coroutine, even if
        // synthesizer is reassigned meanwhile; a var property cannot be smart-cast.
        val recognizer = synthesizer
        if (recognizer != null) {
            // 如果已经有语音识别器，直接恢复识别
            GlobalScope.launch(Dispatchers.IO) {
                // get() blocks until the restart completes, but only the IO thread waits, never
                // the main thread.
                recognizer.startContinuousRecognitionAsync().get()
            }
        }else {
            // 如果没有语音识别器，完全重新初始化
            Log.d(TAG, "语音识别器为null，需要完全重新初始化")
            // With no recognizer, resuming takes the full initialisation path rather than
            // restarting recognition.
            initSynth()
        }
    
    }


}
