package com.taltania.client.view.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding
import com.taltania.client.service.FloatingTranslationService
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.view.record.AllRecordActivity
import com.taltania.client.widget.SelectTypeDialog
import me.hgj.jetpackmvvm.ext.views.clNoRep

@Suppress("NAME_SHADOWING")
class SingleSpeechRecognitionActivity : BaseTranslationActivity<TranslationViewModel, ActivitySingleSpeechRecognitionBinding>() {

    enum class TranslationState {
        IDLE,
        PLAYING,
        PAUSED,
        PROCESSING
    }

    enum class ShareState {
        IDLE,
        CREATING,
        ACTIVE,
        ERROR
    }

    private var currentAudioSource = 0

    var TAG = "SingleSpeechRecognitionActivity"

    private var fromLanguage: LanguageResponse? = null

    private var name = "语音识别"

    var fromName = ""

    private var isSlide = false

    private val statusChangeListener: Utils.OnAppStatusChangedListener

    var recognitionLanguage = "en-US"

    var isFloatingMode = false

    var isPlaying = false

    private var isTouching = false

    var savedSessionId: String? = null

    private lateinit var requestDataLauncher: ActivityResultLauncher<Intent>

    private var scrollStopRunnable: Runnable? = null

    private var currentModel = ""

    var currentState: TranslationState

    private var isButtonClickable = false

    private var shouldScrollToBottom = false

    private val SUBTITLE_SIZE_SMALL: Int

    private val SUBTITLE_SIZE_MEDIUM: Int

    private val SUBTITLE_SIZE_LARGE: Int

    private var subtitleSize = 0

    var currentShareState: ShareState

    override fun initViews(savedInstanceState: Bundle?) {

        // Keeps the display on for the whole activity so capture is not stopped by the screen
        // timing out.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        data.ivBack.clNoRep {
            // Back finishes the activity whatever currentState is.
            Log.d(TAG, "ivBack: " + currentState)
            finish()
        }

        data.tvScreenShare.clNoRep {
            Log.d(TAG, "initViews: "+savedSessionId)
            // With a saved session, its status is queried instead of opening the popup. The share
            // state is reset to IDLE only when there is no session.
            if (savedSessionId != null) {
                viewModel.getShareSessionStatus(savedSessionId!!)
            } else {
                currentShareState = ShareState.IDLE
                showScreenSharePopup()
            }
        }
        data.tvSubscription.clNoRep {
            startActivity(Intent(this, RechargeActivity::class.java))
        }
        data.tvTitle.text = name

        // 初始化滚动停止检测Runnable
        scrollStopRunnable = Runnable {
            // Auto-scroll resumes only while playing and with no finger on the list; the extra 300
            // ms lets a fling settle before jumping to the bottom.
            if (isPlaying && !isTouching) {
                isSlide = false
                shouldScrollToBottom = true
                data.rvTranslations.postDelayed({
                    scrollToBottom()
                }, 300)
            }
        }
        // 初始化控件
        data.rvTranslations.apply {
            layoutManager = LinearLayoutManager(this@SingleSpeechRecognitionActivity).apply {
                stackFromEnd = false  // 禁用栈顶对齐
                reverseLayout = false  // 禁用反向布局
            }
            adapter = translationAdapter
            setHasFixedSize(true)  // 优化性能
            itemAnimator = null    // 禁用动画
            clipToPadding = false
            overScrollMode = View.OVER_SCROLL_NEVER
            // 预加载 ViewHolder 缓存
            val viewHolderCache = 20
            setItemViewCacheSize(viewHolderCache)
            // Only the pool for view type 0 is enlarged, matching the 20-item view cache.
            recycledViewPool.setMaxRecycledViews(0, viewHolderCache)
        }

        // 监听滚动状态
        data.rvTranslations.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // 实时检测纵向滚动
                if (dy != 0) {
                    isSlide = true
                    shouldScrollToBottom = false

                    // 重置自动滚动检测延迟
                    scrollStopRunnable?.let {
                        recyclerView.removeCallbacks(it)
                        // Debounce: every scroll frame with dy != 0 reposts the runnable, so it
                        // runs only 150 ms after the last such frame, not once per frame.
                        recyclerView.postDelayed(it, 150)
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // 当滚动停止时检查是否需要恢复自动滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isNearBottom()) {
                    // 用户主动滚动到底部，允许恢复自动滚动
                    isSlide = false
                    // Ending a scroll near the bottom re-enables auto-scroll at once, without
                    // waiting for the runnable.
                    shouldScrollToBottom = true
                }
            }
        })

        // 触摸事件处理
        data.rvTranslations.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isTouching = true
                    isSlide = true
                    // Any touch stops auto-scroll and cancels a pending resume, so new items do
                    // not pull the list away while the user reads.
                    shouldScrollToBottom = false

                    // 移除之前的回调
                    scrollStopRunnable?.let { v.removeCallbacks(it) }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isTouching = false

                    // 延迟检查是否需要恢复自动滚动
                    scrollStopRunnable?.let {
                        v.removeCallbacks(it)
                        // Lifting or cancelling the touch schedules the resume check 150 ms later;
                        // removing first keeps a single pending copy.
                        v.postDelayed(it, 150)
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
            // normally; this listener only tracks finger state.
            false
        }
        val speechRecognitionFromLanguage = SPUtils.getInstance().getString(
            "speechRecognitionTransformFrom"
        )

        val speechRecognitionDefaultFromLanguage = SPUtils.getInstance().getString(
            "speech_recognition_default_from_language"
        )

        Log.d(TAG, "initViews speechRecognitionFromLanguage: $speechRecognitionFromLanguage")
        Log.d(TAG, "initViews speechRecognitionDefaultFromLanguage: $speechRecognitionDefaultFromLanguage")

        // 初始化语言设置（源语言=语音识别语言，目标语言=翻译语言）
        if (speechRecognitionFromLanguage.isEmpty()) {
            // Precedence: speechRecognitionTransformFrom, then the stored default, then en-US. In
            // the fallback case the default is written back, so later launches take the branch
            // that parses it. fromLanguage stays null unless speechRecognitionTransformFrom is
            // set.
            if (speechRecognitionDefaultFromLanguage.isEmpty()) {
                recognitionLanguage = "en-US"
                fromName = "英语(美国)"
                // 设置默认语言
                val defaultLanguage = LanguageResponse().apply {
                    languageSource = recognitionLanguage
                    languageTarget = "en"  // 默认目标语言为英语
                    languageName = fromName
                }
                // The default entry pairs en-US recognition with target "en".
                SPUtils.getInstance().put("speech_recognition_default_from_language", Gson().toJson(defaultLanguage))
            } else {
                // 优先使用默认语言（之前选过的语言）
                val languageData = Gson().fromJson<LanguageResponse>(speechRecognitionDefaultFromLanguage, object : TypeToken<LanguageResponse>(){}.type)
                // A missing field gives the text "null", because toString on a null reference
                // returns "null".
                recognitionLanguage = languageData.languageSource.toString()
                fromName = languageData.languageName.toString()
            }
        } else {
            // 使用已保存的语音识别源语言
            val languageData = Gson().fromJson<LanguageResponse>(speechRecognitionFromLanguage, object : TypeToken<LanguageResponse>(){}.type)
            recognitionLanguage = languageData.languageSource.toString()
            fromName = languageData.languageName.toString()
            fromLanguage = languageData
        }

        data.translateFrom.text = fromName

        // 初始化源语言显示 - 读取语音识别源语言
        val fromLanguageSource = SPUtils.getInstance().getString("speechRecognitionTransformFrom")
        // When speechRecognitionTransformFrom is set, it is applied again here and its
        // languageName is written straight to the label.
        if (fromLanguageSource.isNotEmpty()) {
            val languageData = Gson().fromJson<LanguageResponse>(fromLanguageSource, object : TypeToken<LanguageResponse>(){}.type)
            recognitionLanguage = languageData.languageSource.toString()
            fromName = languageData.languageName.toString()
            data.translateFrom.text = languageData.languageName
            fromLanguage = languageData
        }

        // 设置记录按钮点击
        data.imgEdit.clNoRep {
            // Records cannot be opened during playback.
            if (isPlaying) {
                ToastUtils.showShort("请结束翻译后查看记录")
            } else {
                val intent = Intent(this, AllRecordActivity::class.java)
                intent.putExtra("recordType", 0) // 0: 语音识别
                startActivity(intent)
            }
        }
        // 初始隐藏相关控件
        data.llUtils.visibility = View.GONE
        data.tvShare.visibility = View.GONE

        // 设置悬浮窗点击
        data.tvFloating.clNoRep {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            // The 200 ms vibration comes before every check, so rejected taps vibrate too.
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
            val isServiceActuallyRunning =
                isServiceRunning(FloatingTranslationService::class.java)
            // isFloatingMode alone may be out of date, so the running service is checked as well.
            // A flag with no running service is cleared, and the tap goes on to the permission
            // check.
            if (isFloatingMode && isServiceActuallyRunning) {
                ToastUtils.showShort("正在悬浮翻译中")
                return@clNoRep
            }
            if (isFloatingMode && !isServiceActuallyRunning) {
                isFloatingMode = false
                Log.d(TAG, "悬浮窗服务实际未运行，已重置isFloatingMode标志")
            }
            // 检查悬浮窗权限
            if (!Settings.canDrawOverlays(this)) {
                // 引导用户去设置页开启悬浮窗权限
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:$packageName")
                )
                // Without overlay permission this only opens the settings page and returns; the
                // floating window is not started on this tap.
                startActivityForResult(intent, 100)
                return@clNoRep
            }
            // 有权限，启动悬浮窗
            startFloatingTranslation()
        }
        // 注册应用状态监听
        AppUtils.registerAppStatusChangedListener(statusChangeListener)

        // 初始化来源语言显示
        val fromSource =
            SPUtils.getInstance().getString("speechRecognitionTransformFrom")

        if (fromSource.length > 0) {
            val obj = Gson().fromJson<LanguageResponse>(fromSource, object : TypeToken<LanguageResponse>(){}.type)
            Log.d(TAG, "fromCode: " + obj.languageSource)
            recognitionLanguage = obj.languageSource.toString()
            fromName = obj.languageName.toString()
            data.translateFrom.text = obj.languageName
            fromLanguage = obj
        }
        // 初始化语言选择启动器
        requestDataLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.data != null) {
                val obj = result.data!!.getParcelableExtra<LanguageResponse>("language")
                // Only result code 10001 with a non-null language changes the selection. Both keys
                // are written, so the choice wins on the next launch through either path.
                if (result.resultCode == 10001 && obj != null) {
                    fromLanguage = obj
                    recognitionLanguage = obj.languageSource.toString()
                    fromName = obj.languageName.toString()
                    data.translateFrom.text = obj.languageName
                    // 保存到语音识别专用的key
                    SPUtils.getInstance().put("speechRecognitionTransformFrom", Gson().toJson(obj))
                    SPUtils.getInstance().put("speech_recognition_default_from_language", Gson().toJson(obj))
                    Log.d(TAG, "语音识别源语言已更新: $fromName")
                }
                // Runs for any result that carries data, including ones that did not change the
                // language.
                updateLanguageHint()
            }
        }

        // 源语言选择点击事件 - 点击源语言文字
        data.translateFrom.clNoRep {
            // Changing the language is blocked during playback, so it cannot change mid-session.
            if (isPlaying) {
                ToastUtils.showShort("翻译中，赞不支持切换。")
            } else {
                val intent = Intent(this, SelectLanguageActivity::class.java)
                intent.putExtra("type", 19) // 19: 来源语言选择
                requestDataLauncher.launch(intent)
            }
        }

        // 设置播放/暂停按钮点击事件（支持开始、暂停、继续三个功能）
        data.ivPlay.clNoRep {
            //控件被禁用，忽略点击
            if (!isButtonClickable || currentState == TranslationState.PROCESSING) {
                // Taps are dropped while the button is disabled or a transition is in PROCESSING,
                // so the PROCESSING case of the when below is not reached from here.
                Log.d(TAG, "按钮点击被忽略：当前不可点击")
                ToastUtils.showShort("请勿频繁切换")
                return@clNoRep
            }
            vibratePhone(100)
            // 状态机处理所有点击逻辑
            Log.d(TAG,"currentState:::"+ currentState)
            when (currentState) {
                TranslationState.IDLE -> {
                    Log.d(TAG, "initViews: 开始翻译")
                    // 准备失败则不开始
                    if (!preparePlay()) return@clNoRep
                    // The button is disabled and the state set to PROCESSING before the async
                    // start, so a second tap is rejected until the state moves on and the button
                    // is enabled again. If preparePlay fails, nothing changes and the state stays
                    // IDLE.
                    setButtonClickable(false)
                    // 状态：未开始 -> 开始翻译
                    currentState = TranslationState.PROCESSING
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue) // 显示播放图标
                    getPermission()
                }

                TranslationState.PLAYING -> {
                    Log.d(TAG, "initViews: 暂停翻译")
                    setButtonClickable(false)
                    // 状态：进行中 -> 暂停
                    currentState = TranslationState.PROCESSING
                    data.ivPlay.setImageResource(R.drawable.ic_voice_pause) // 显示暂停图标
                    pauseTranslation()
                }

                TranslationState.PAUSED -> {
                    Log.d(TAG, "initViews: 继续翻译")
                    setButtonClickable(false)
                    // 状态：已暂停 -> 继续
                    currentState = TranslationState.PROCESSING
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue) // 显示播放图标
                    resumeTranslation()
                }

                TranslationState.PROCESSING -> {
                    // 处理中状态，忽略点击
                    Log.d(TAG, "正在处理状态变更，忽略点击")
                    setButtonClickable(false)
                }
            }
        }
        
        // 结束按钮点击事件
        data.ivEnd.clNoRep {
            //控件被禁用，忽略点击
            if (!isButtonClickable) {
                Log.d(TAG, "结束按钮点击被忽略：当前不可点击")
                ToastUtils.showShort("请勿频繁切换")
                return@clNoRep
            }

            data.ivEnd.visibility = View.GONE
            if (currentState == TranslationState.PLAYING || currentState == TranslationState.PAUSED) {
                vibratePhone(100)
                endTranslationFun()
            } else {
                ToastUtils.showShort("当前没有进行中的翻译")
            }
        }

        // 设置分享点击
        data.tvShare.clNoRep {
            // 创建自定义弹窗
            val dialog = SelectTypeDialog(this)
            dialog.selectWay(selectInterface())
            dialog.show()
        }
        //监听字幕大小按钮点击事件
        data.btnSizeSmall.setOnClickListener {
            updateSubtitleSize(SUBTITLE_SIZE_SMALL)
            updateSubtitleSizeUI(data.btnSizeSmall, data.btnSizeMedium, data.btnSizeLarge)
        }

        data.btnSizeMedium.setOnClickListener {
            updateSubtitleSize(SUBTITLE_SIZE_MEDIUM)
            updateSubtitleSizeUI(data.btnSizeMedium, data.btnSizeSmall, data.btnSizeLarge)
        }

        data.btnSizeLarge.setOnClickListener {
            updateSubtitleSize(SUBTITLE_SIZE_LARGE)
            updateSubtitleSizeUI(data.btnSizeLarge, data.btnSizeSmall, data.btnSizeMedium)
        }

        // 读取上次选择的字幕大小
        subtitleSize = SPUtils.getInstance().getInt("subtitle_size", SUBTITLE_SIZE_MEDIUM)
        // Any stored size other than small or large, including the default, selects the medium
        // button. The first argument is the button shown as selected.
        if (subtitleSize == SUBTITLE_SIZE_SMALL) {
            updateSubtitleSizeUI(data.btnSizeSmall, data.btnSizeMedium, data.btnSizeLarge)
        } else if (subtitleSize == SUBTITLE_SIZE_LARGE) {
            updateSubtitleSizeUI(data.btnSizeLarge, data.btnSizeSmall, data.btnSizeMedium)
        } else {
            updateSubtitleSizeUI(data.btnSizeMedium, data.btnSizeSmall, data.btnSizeLarge)
        }

        // 初始化预览文字大小
        updatePreviewTextSize()
        
        // 设置列表字幕大小
        translationAdapter.setTextSize(subtitleSize)

        // 初始化音频源选择
        currentAudioSource = SPUtils.getInstance().getInt("audio_source", 0)
        // An unset audio source reads as 0.
        updateAudioSourceUI()
        
        // 读取保存的翻译模型
        currentModel = SPUtils.getInstance().getString("translation_model", "DeepSeek V3")
        // 设置初始播放图标
        data.ivPlay.setImageResource(R.drawable.ic_voice2) // 默认显示播放图标
    }


}
