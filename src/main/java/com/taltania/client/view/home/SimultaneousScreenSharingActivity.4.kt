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
import androidx.activity.result.ActivityResult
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
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import com.taltania.client.service.FloatingTranslationService
import com.taltania.client.translation.TranslationEngineType
import com.taltania.client.view.mine.RechargeActivity
import me.hgj.jetpackmvvm.ext.views.clNoRep

class SimultaneousScreenSharingActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousScreenSharingBinding>() {

    internal var TAG = "SimultaneousScreenSharingActivity"

    private lateinit var requestDataLauncher: ActivityResultLauncher<Intent>

    private var fromLanguage: LanguageResponse? = null
    private var toLanguage: LanguageResponse? = null
    internal var fromName: String = ""
    internal var toName: String = ""
    internal var fromCode: String = ""
    internal var fromTarget: String = ""
    internal var toCode: String = ""
    internal var toTarget: String = ""
    internal var translationType = "gj"

    private var scrollStopRunnable: Runnable? = null
    private var currentModel: String = ""

    private var isSlide: Boolean = false
    private var isTouching: Boolean = false
    internal var isPlaying: Boolean = false

    // 播报显示设置
    private val SUBTITLE_SIZE_MEDIUM = 16

    /**
     * The starting size is replaced below by the saved "subtitle_size", with the same medium value
     * as fallback.
     */
    private var subtitleSize = SUBTITLE_SIZE_MEDIUM  // 默认中等大小
    private var currentAudioSource: Int = 0
    private var shouldScrollToBottom: Boolean = false

    internal var currentEngineType = TranslationEngineType.SDK  // 默认使用SDK

    /**
     * PROCESSING is the in-between state while a start, pause or resume is in flight. The play
     * button ignores taps during it.
     */
    enum class TranslationState {
        IDLE,
        PLAYING,
        PAUSED,
        PROCESSING
    }

    internal var currentState: TranslationState = TranslationState.IDLE

    internal var isFloatingMode = false

    private var isButtonClickable = false

    internal var websocketSessionId = ""

    private val statusChangeListener: Utils.OnAppStatusChangedListener

    override fun initViews(savedInstanceState: Bundle?) {
        // The screen stays on only while this window is shown. The flag goes away with the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Back only finishes the activity. It does not change currentState first.
        data.ivBack.clNoRep {
            Log.d(TAG, "ivBack: ${currentState.toString()}")
            finish()
        }

        loadFontSettings()
        setupTabSwitching()

        setupShareTab()

        data.btnFullscreen.clNoRep {
            toggleFullScreen()
        }

        data.btnExitFullscreen.clNoRep {
            exitFullScreenMode()
        }

        // 设置按钮点击事件，直接显示弹窗
        data.imgEdit2.clNoRep {
            // Font settings can change only while not playing, so the subtitle size stays fixed
            // during a session.
            if (isPlaying) {
                ToastUtils.showShort("请结束翻译后进行设置")
            } else {
                showFontSettingsPopup() // 直接调用showFontSettingsPopup
            }
        }

        data.btnDing.clNoRep {
            // Marks and notes need a running session, so they are refused while not playing.
            if (!isPlaying) {
                ToastUtils.showShort("开启翻译后进行标记")
            } else {
                markLatestTranslation() // 直接标记最新条目
            }
        }

        data.btnEdit.clNoRep {
            if (!isPlaying) {
                ToastUtils.showShort("开启翻译后进行备注")
            } else {
                showAnnotationDialog() // 直接显示备注输入弹窗
            }
        }

        data.imgEdit.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("请结束翻译后进行设置")
            } else {
                showFontSettingsPopup() // 直接调用showFontSettingsPopup
            }
        }

        // 设置适配器的点击监听器
        translationAdapter.setOnAnnotationIconClickListener { annotationGroupId ->
            showAnnotationHistoryDialog(annotationGroupId)
        }

        data.tvSubscription.clNoRep {
            val intent = Intent(this, RechargeActivity::class.java)
            startActivity(intent)
        }

        // 初始化滚动监听Runnable
        scrollStopRunnable = Runnable {
            if (isPlaying && !isTouching) {
                // 重置滑动状态，允许自动滚动
                isSlide = false
                // 设置标志：用户停止滚动，应该滚动到底部
                shouldScrollToBottom = true
                // 延迟后执行滚动
                data.rvTranslations.postDelayed({
                    scrollToBottom()
                }, 300)
            }
        }

        // RecyclerView配置
        data.rvTranslations.apply {
            // 设置布局管理器
            val layoutManager = LinearLayoutManager(this@SimultaneousScreenSharingActivity)
            layoutManager.stackFromEnd = false  // 从顶部开始排列
            layoutManager.reverseLayout = false  // 顺序布局
            this.layoutManager = layoutManager

            // 设置适配器
            adapter = translationAdapter

            // 设置其他必要属性
            setHasFixedSize(true)
            itemAnimator = null // 禁用动画

            clipToPadding = false
            overScrollMode = View.OVER_SCROLL_NEVER

            // 缓存更多项目
            setItemViewCacheSize(20)
            // Only view type 0 gets the larger pool. Other types keep RecyclerView's default of 5.
            recycledViewPool.setMaxRecycledViews(0, 20)
        }

        // 添加滚动监听
        data.rvTranslations.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (dy != 0) { // 只在垂直滚动时处理
                    // 只要滚动就设置为滑动状态
                    isSlide = true
                    shouldScrollToBottom = false

                    // 重置滚动停止检测
                    scrollStopRunnable?.let {
                        recyclerView.removeCallbacks(it)
                        recyclerView.postDelayed(it, 150)
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // 当滚动停止时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 检查是否接近底部
                    if (isNearBottom()) {
                        isSlide = false
                        // 如果已经接近底部，标记应该自动滚动
                        shouldScrollToBottom = true
                    }
                }
            }
        })

        // 触摸监听
        data.rvTranslations.setOnTouchListener { v, event ->
            when (event.action) {
                // Pressing cancels any pending runnable, so a finger resting on the list never
                // triggers auto-scroll.
                MotionEvent.ACTION_DOWN -> {
                    isTouching = true
                    isSlide = true
                    // 触摸时不需要滚动到底部
                    shouldScrollToBottom = false
                    scrollStopRunnable?.let { v.removeCallbacks(it) }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isTouching = false
                    // 重置滚动停止检测
                    scrollStopRunnable?.let {
                        v.removeCallbacks(it)
                        v.postDelayed(it, 150)
                    }
                }
            }
            // Returning false leaves the event to RecyclerView, which still performs the actual
            // scrolling.
            false // 返回false让滚动事件继续传递
        }

        // Floating mode needs a running session, because it carries an active translation into the
        // overlay.
        data.tvFloating.clNoRep {
            // 开启翻译后才能使用悬浮功能
            if (!isPlaying) {
                ToastUtils.showShort("开启翻译后进行悬浮")
                return@clNoRep
            }
            // 触发震动反馈
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            // VibrationEffect.createOneShot needs API 26 or later.
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))

            // 检查悬浮窗服务是否在运行
            val isServiceRunning = isServiceRunning(FloatingTranslationService::class.java)

            // The flag alone is not trusted. Only when the service is really running is a second
            // floating start refused.
            if (isFloatingMode && isServiceRunning) {
                // 真正在悬浮模式中
                ToastUtils.showShort("正在悬浮翻译中")
                return@clNoRep
            }

            // 如果状态不一致，重置标志
            if (isFloatingMode && !isServiceRunning) {
                isFloatingMode = false
                Log.d(TAG, "悬浮窗服务实际未运行，已重置isFloatingMode标志")
            }

            // Without overlay permission, the system settings page for this package is opened.
            // Request code 100 marks that return.
            if (!Settings.canDrawOverlays(this)) {
                // 没有悬浮窗权限，打开设置页面
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:$packageName")
                )
                startActivityForResult(intent, 100)
            } else {
                // 有权限，启动悬浮窗服务
                startFloatingTranslation()
            }
        }

        // 注册应用状态监听
        AppUtils.registerAppStatusChangedListener(statusChangeListener)

        // 获取默认源语言和目标语言配置
        val defaultFromLanguage = SPUtils.getInstance().getString("default_from_language")
        val defaultToLanguage = SPUtils.getInstance().getString("default_to_language")
        Log.d(TAG, "initViews: $defaultFromLanguage")
        Log.d(TAG, "initViews: $defaultToLanguage")
        if (defaultFromLanguage.isEmpty()) {
            fromCode = "zh-CN"
            fromName = "中文"
            val defaultLanguage = LanguageResponse().apply {
                languageSource = fromCode
                languageTarget = "zh-Hans"
                languageName = fromName
            }
            SPUtils.getInstance().put("default_from_language", Gson().toJson(defaultLanguage))
        } else {
            // Stored JSON that cannot be parsed makes fromJson throw, and nothing in this block
            // catches it.
            val savedFrom = Gson().fromJson<LanguageResponse>(defaultFromLanguage, object : TypeToken<LanguageResponse>() {}.type)
            // Kotlin's toString() on a null property gives the text "null", so a stored JSON
            // without a field yields "null" here, not an empty string.
            fromCode = savedFrom.languageSource.toString()
            fromTarget = savedFrom.languageTarget.toString()
            fromName = savedFrom.languageName.toString()
        }

        // When no default is stored, English becomes the target and is saved, so later starts take
        // the else branch.
        if (defaultToLanguage.isEmpty()) {
            // 如果没有设置默认值，使用英语作为默认目标语言
            toCode = "en"
            toName = "英语(美国)"
            val defaultLanguage = LanguageResponse().apply {
                languageSource = "en-US"
                languageTarget = toCode
                languageName = toName
            }
            SPUtils.getInstance().put("default_to_language", Gson().toJson(defaultLanguage))
        } else {
            val savedTo = Gson().fromJson<LanguageResponse>(defaultToLanguage, object : TypeToken<LanguageResponse>() {}.type)
            toCode = savedTo.languageTarget.toString()
            toName = savedTo.languageName.toString()
        }

        // 更新显示
        data.translateFrom.text = fromName
        data.translateTo.text = toName

        // 只从键值对中取值，不创建默认值
        val savedLanguageStr = SPUtils.getInstance().getString("highTransformFrom")
        // These keys are read after the default_* pair, so a language picked on this screen
        // overrides the shared default. When a key is absent, the values from above stay as they
        // are.
        if (savedLanguageStr.isNotEmpty()) {
            val savedLanguage = Gson().fromJson(savedLanguageStr, object : TypeToken<LanguageResponse>() {}.type) as LanguageResponse
            fromCode = savedLanguage.languageSource.toString()
            fromTarget = savedLanguage.languageTarget.toString()
            fromName = savedLanguage.languageName.toString()
            data.translateFrom.text = savedLanguage.languageName
            fromLanguage = savedLanguage
        }

        // 只从键值对中取值，不创建默认值
        val savedToLanguageStr = SPUtils.getInstance().getString("highTransformTo")
        if (savedToLanguageStr.isNotEmpty()) {
            val savedToLanguage = Gson().fromJson(savedToLanguageStr, object : TypeToken<LanguageResponse>() {}.type) as LanguageResponse
            toCode = savedToLanguage.languageSource.toString()
            toTarget = savedToLanguage.languageTarget.toString()
            toName = savedToLanguage.languageName.toString()
            data.translateTo.text = savedToLanguage.languageName
            toLanguage = savedToLanguage
        }

        // 注册ActivityResultLauncher
        requestDataLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.data != null) {
                val resultIntent: Intent = result.data!!
                val selectedLanguage =
                    resultIntent.getParcelableExtra<LanguageResponse>("language")

                when {
                    // The result code tells which side was picked: 10001 for the source (launched
                    // with type 11) and 10002 for the target (type 12). Any other code leaves both
                    // sides as they were but still refreshes the hint.
                    result.resultCode == 10001 && selectedLanguage != null -> {
                        // 源语言已更改
                        fromLanguage = selectedLanguage
                        fromCode = selectedLanguage.languageSource.toString()
                        fromTarget = selectedLanguage.languageTarget.toString()
                        fromName = selectedLanguage.languageName.toString()
                        data.translateFrom.text = selectedLanguage.languageName

                        // 保存源语言设置
                        SPUtils.getInstance().put("highTransformFrom", Gson().toJson(selectedLanguage))
                        SPUtils.getInstance().put("default_from_language", Gson().toJson(selectedLanguage))
                        // The stored session id belongs to the old language pair, so it is cleared
                        // whenever either side changes while the WebSocket engine is selected.
                        if (currentEngineType == TranslationEngineType.WEBSOCKET) {
                            websocketSessionId = ""
                            Log.d(TAG, "源语言已更新，已清除WebSocket会话ID")
                        }
                        Log.d(TAG, "Source language updated: $fromName ($fromCode -> $fromTarget)")
                    }

                    result.resultCode == 10002 && selectedLanguage != null -> {
                        // 目标语言已更改
                        toLanguage = selectedLanguage
                        toCode = selectedLanguage.languageSource.toString()
                        toTarget = selectedLanguage.languageTarget.toString()
                        toName = selectedLanguage.languageName.toString()
                        data.translateTo.text = selectedLanguage.languageName

                        // 保存目标语言设置
                        SPUtils.getInstance().put("highTransformTo", Gson().toJson(selectedLanguage))
                        SPUtils.getInstance().put("default_to_language", Gson().toJson(selectedLanguage))
                        if (currentEngineType == TranslationEngineType.WEBSOCKET) {
                            websocketSessionId = ""
                            Log.d(TAG, "目标语言已更新，已清除WebSocket会话ID")
                        }
                        Log.d(TAG, "Target language updated: $toName ($toCode -> $toTarget)")
                    }
                }

                // 更新等待提示
                updateLanguageHint()
            }
        }

        // 只从键值对中取值
        val savedLanguageStr1 = SPUtils.getInstance().getString("highTransformFrom")
        if (savedLanguageStr1.isNotEmpty()) {
            val savedLanguage =
                Gson().fromJson(savedLanguageStr1, object : TypeToken<LanguageResponse>() {}.type) as LanguageResponse
            Log.d(TAG, "fromCode: ${savedLanguage.languageSource}")
            fromCode = savedLanguage.languageSource.toString()
            fromTarget = savedLanguage.languageTarget.toString()
            fromName = savedLanguage.languageName.toString()
            data.translateFrom.text = savedLanguage.languageName
            fromLanguage = savedLanguage
        }

        // 只从键值对中取值
        val savedToLanguageStr1 = SPUtils.getInstance().getString("highTransformTo")
        if (savedToLanguageStr1.isNotEmpty()) {
            val savedToLanguage = Gson().fromJson(savedToLanguageStr1, object : TypeToken<LanguageResponse>() {}.type) as LanguageResponse
            Log.d(TAG, "toCode: ${savedToLanguage.languageSource}")
            toCode = savedToLanguage.languageSource.toString()
            toTarget = savedToLanguage.languageTarget.toString()
            toName = savedToLanguage.languageName.toString()
            data.translateTo.text = savedToLanguage.languageName
            toLanguage = savedToLanguage
        }

        // translateFrom 的点击事件
        data.translateFrom.clNoRep {
            // PAUSED also blocks switching, because a paused session keeps its language pair.
            if (isPlaying || currentState == TranslationState.PAUSED) {
                ToastUtils.showShort("翻译中，赞不支持切换。")
                return@clNoRep
            }
            val intent = Intent(
                this@SimultaneousScreenSharingActivity,
                SelectLanguageActivity::class.java
            )
            intent.putExtra("type", 11)
            requestDataLauncher.launch(intent)
        }

        // translateTo 的点击事件
        data.translateTo.clNoRep {
            if (isPlaying || currentState == TranslationState.PAUSED) {
                ToastUtils.showShort("正在翻译，不能切换语言")
                return@clNoRep
            }
            val intent = Intent(
                this@SimultaneousScreenSharingActivity,
                SelectLanguageActivity::class.java
            )
            intent.putExtra("type", 12)
            requestDataLauncher.launch(intent)
        }

        // ivFlag 点击事件（语言互换）
        data.ivFlag.clNoRep {
            // 检查是否正在播放或暂停中
            if (isPlaying || currentState == TranslationState.PAUSED) {
                ToastUtils.showShort("正在翻译，不能切换语言")
                return@clNoRep
            }

            // 检查语言设置是否完整
            if (data.translateFrom.text == "请选择语言" || data.translateTo.text == "请选择语言") {
                ToastUtils.showShort("请先选择源语言和目标语言")
                return@clNoRep
            }

            // 先做播放前检查
            if (!preparePlay()) {
                // 检查失败，不进行语言互换
                return@clNoRep
            }

            // 检查通过后，执行语言互换
            try {
                // 获取当前显示的语言信息
                val currentFromName = data.translateFrom.text.toString()
                val currentToName = data.translateTo.text.toString()

                // 创建临时对象来保存当前状态
                val tempFromLanguage = LanguageResponse().apply {
                    languageSource = toLanguage?.languageSource ?: "en-US"
                    languageTarget = toLanguage?.languageTarget ?: "en"
                    languageName = toLanguage?.languageName ?: "英语(美国)"
                }

                val tempToLanguage = LanguageResponse().apply {
                    languageSource = fromLanguage?.languageSource ?: "zh-CN"
                    languageTarget = fromLanguage?.languageTarget ?: "zh-Hans"
                    languageName = fromLanguage?.languageName ?: "中文"
                }

                // 更新语言对象
                fromLanguage = tempFromLanguage
                toLanguage = tempToLanguage

                // 更新从属性和显示
                fromCode = fromLanguage!!.languageSource.toString()
                fromTarget = fromLanguage!!.languageTarget.toString()
                fromName = fromLanguage!!.languageName.toString()
                toCode = toLanguage!!.languageSource.toString()
                toTarget = toLanguage!!.languageTarget.toString()
                toName = toLanguage!!.languageName.toString()

                // 更新UI显示
                data.translateFrom.text = fromName
                data.translateTo.text = toName

                // 保存到SharedPreferences
                SPUtils.getInstance().put("highTransformFrom", Gson().toJson(fromLanguage))
                SPUtils.getInstance().put("default_from_language", Gson().toJson(fromLanguage))
                SPUtils.getInstance().put("highTransformTo", Gson().toJson(toLanguage))
                SPUtils.getInstance().put("default_to_language", Gson().toJson(toLanguage))

                // 输出日志确认
                Log.d(TAG, "Languages swapped successfully:")
                Log.d(TAG, "From: $fromName (${fromLanguage?.languageSource} -> ${fromLanguage?.languageTarget})")
                Log.d(TAG, "To: $toName (${toLanguage?.languageSource} -> ${toLanguage?.languageTarget})")

                // 更新等待提示文本
                updateLanguageHint()

            } catch (e: Exception) {
                // 捕获任何异常
                Log.e(TAG, "Error during language swap", e)
                ToastUtils.showShort("语言切换失败：${e.message}")
            }
        }

        data.ivPlay.clNoRep {
            // isButtonClickable starts false, so taps are dropped until it becomes true.
            // PROCESSING is also rejected here, so the PROCESSING branch below is reached only if
            // that check changes.
            if (!isButtonClickable || currentState == TranslationState.PROCESSING) {
                Log.d(TAG, "按钮点击被忽略：当前不可点击")
                ToastUtils.showShort("请勿频繁切换")
                return@clNoRep
            }

            // 添加振动反馈
            vibratePhone(100)

            Log.d(TAG, "currentState:::" + currentState.toString())
            // 检查当前模型类型
            val isAiModel = (translationType == "ai")

            // 状态机逻辑
            when (currentState) {
                TranslationState.IDLE -> {
                    Log.d(TAG, "initViews: 开始翻译")
                    // 开始翻译前检查
                    if (!preparePlay()) {
                        // 如果检查失败，不继续执行
                        return@clNoRep
                    }
                    // The state becomes PROCESSING before the asynchronous start, so a second tap
                    // made meanwhile is rejected by the guard above.
                    setButtonClickable(false)
                    // 状态切换为执行中
                    currentState = TranslationState.PROCESSING
                    // 根据模型类型设置按钮图标为继续翻译
                    if (isAiModel) {
                        data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
                    } else {
                        data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                    }
                    // 获取权限
                    getPermission()
                }

                // Each transition shows the icon of the next action before the work finishes,
                // picked by whether translationType is "ai".
                TranslationState.PLAYING -> {
                    Log.d(TAG, "initViews: 暂停翻译")
                    setButtonClickable(false)
                    // 状态切换为执行中
                    currentState = TranslationState.PROCESSING
                    // 根据模型类型设置按钮图标为暂停
                    if (isAiModel) {
                        data.ivPlay.setImageResource(R.drawable.ic_voice_pause_ai)
                    } else {
                        data.ivPlay.setImageResource(R.drawable.ic_voice_pause)
                    }
                    // 暂停翻译
                    pauseTranslation()
                }

                TranslationState.PAUSED -> {
                    Log.d(TAG, "initViews: 继续翻译")
                    setButtonClickable(false)
                    // 状态切换为执行中
                    currentState = TranslationState.PROCESSING
                    // 根据模型类型设置按钮图标为继续翻译
                    if (isAiModel) {
                        data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
                    } else {
                        data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                    }
                    // 恢复翻译
                    resumeTranslation()
                }

                TranslationState.PROCESSING -> {
                    // 执行中状态，任何操作都忽略
                    Log.d(TAG, "正在处理状态变更，忽略点击")
                    setButtonClickable(false)
                }
            }
        }

        // Ending is allowed only from PLAYING or PAUSED. IDLE and PROCESSING only show a message.
        data.ivEnd.clNoRep {
            // 检查是否可点击
            if (!isButtonClickable) {
                Log.d(TAG, "结束按钮点击被忽略：当前不可点击")
                ToastUtils.showShort("请勿频繁切换")
                return@clNoRep
            }

            // 只有在PLAYING或PAUSED状态下才能结束
            if (currentState == TranslationState.PLAYING || currentState == TranslationState.PAUSED) {
                // 添加振动反馈
                vibratePhone(100)
                // 结束翻译
                endTranslationFun()
            } else {
                ToastUtils.showShort("当前没有进行中的翻译")
            }
        }

        // 加载保存的字体大小设置
        subtitleSize =
            SPUtils.getInstance().getInt("subtitle_size", SUBTITLE_SIZE_MEDIUM)

        // 更新适配器的文字大小
        translationAdapter.setTextSize(subtitleSize)

        // 加载保存的音频源设置
        currentAudioSource =
            SPUtils.getInstance().getInt("audio_source", 0)

        // 更新UI显示
        updateAudioSourceUI()

        currentModel = SPUtils.getInstance().getString(
            "translation_model",
            "DeepSeek V3"
        )

        data.layoutModelSelection.setOnClickListener {
            showModelSelectionPopup()
        }

        // 在 initViews 方法中更新初始显示
        updateModelDisplay()

        // The initial icon follows translationType, which starts as "gj". Only the value "ai"
        // selects the AI variants.
        if (translationType == "ai") {
            data.ivPlay.setImageResource(R.drawable.ic_voice2_ai)
        } else {
            data.ivPlay.setImageResource(R.drawable.ic_voice2)
        }
    }

}
