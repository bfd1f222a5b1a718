package com.taltania.client.view.home

import android.app.Activity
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
import com.taltania.client.databinding.ActivitySimultaneousModelNewBinding
import com.taltania.client.service.FloatingTranslationService
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.view.record.AllRecordActivity
import com.taltania.client.widget.SelectTypeDialog
import me.hgj.jetpackmvvm.ext.views.clNoRep

class SimultaneousModelNewOldActivity : BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousModelNewBinding>() {
    private var currentAudioSource = 0
    internal var isFloatingMode = false
    private lateinit var requestDataLauncher: ActivityResultLauncher<Intent>
    internal var isPlaying = false
    private var isSlide = false
    private var isTouching = false
    internal var savedSessionId: String? = null
    private var scrollStopRunnable: Runnable? = null
    internal var TAG = "SimultaneousModelNewActivity"
    private var name: String = "同声传译"
    internal var fromCode = ""
    internal var fromName = ""
    private var fromLanguage: LanguageResponse? = null
    internal var toCode = ""
    internal var toName = ""
    private var toLanguage: LanguageResponse? = null
    internal var translationType = "pj"
    private var currentModel = ""
    internal var currentState:TranslationState = TranslationState.IDLE
    private var isButtonClickable: Boolean
    private var shouldScrollToBottom: Boolean

    private val SUBTITLE_SIZE_SMALL: Int
    private val SUBTITLE_SIZE_MEDIUM: Int
    private val SUBTITLE_SIZE_LARGE: Int
    private var subtitleSize: Int

    internal var currentShareState = ShareState.IDLE

    /**
     * Only onForeground acts: when the app returns to the foreground while isPlaying is set,
     * translation is resumed. Going to the background does nothing here.
     */
    private val statusChangeListener = object : Utils.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity?) {
             if (isPlaying) {
                resumeTranslation()
            }
        }

        override fun onBackground(activity: Activity?) {
        }

    }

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

    override fun initViews(savedInstanceState: Bundle?) {
        //设置屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        data.ivBack.clNoRep {
            Log.d(TAG, "ivBack: $currentState")
            finish()
        }
        
        data.tvScreenShare.clNoRep {
            Log.d(TAG, "initViews: $savedSessionId")
            // With a saved session, the server status is fetched first and the popup is not opened
            // here. Without one, the share state is reset to IDLE so the popup always starts from
            // a fresh state.
            if (savedSessionId != null) {
                viewModel.getShareSessionStatus(savedSessionId!!)
            }else{
                currentShareState = ShareState.IDLE
                showScreenSharePopup()
            }
        }
        
        data.tvSubscription.clNoRep {
            startActivity(Intent(this, RechargeActivity::class.java))
        }
        
        data.layoutTrialTips.clNoRep {
            showTrialTipsDialog()
        }
        data.tvTitle.text = name
        // Auto-scroll comes back only if translation is still playing and no finger is down. The
        // jump to the bottom waits another 300 ms, so it happens about 450 ms after the last
        // scroll or touch.
        scrollStopRunnable = Runnable {
            if (isPlaying && !isTouching) {
                isSlide = false
                shouldScrollToBottom = true
                data.rvTranslations.postDelayed({
                    scrollToBottom()
                }, 300)
            }
        }

        
        data.rvTranslations.apply {
            layoutManager = LinearLayoutManager(this@SimultaneousModelNewOldActivity).apply {
                stackFromEnd = false
                reverseLayout = false
            }
            adapter = translationAdapter
            // 性能优化
            setHasFixedSize(true)
            // With no item animator, items updated in place redraw without a change animation.
            itemAnimator = null
            clipToPadding = false
            overScrollMode = View.OVER_SCROLL_NEVER//禁用过度滚动效果 上拉/下拉时显示的光圈（EdgeEffect）
            itemViewCacheSize = 20 // 增加缓存
            // This limit applies to view type 0, the RecyclerView default type. Any other view
            // type keeps the library default pool size of 5.
            recycledViewPool.setMaxRecycledViews(0, 20) // 优化 RecycledViewPool
        }

        // 滚动监听
        data.rvTranslations.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any vertical movement pauses auto-scroll and restarts the 150 ms timer. This
                // includes movement caused by scrollToBottom itself.
                if (dy != 0) {
                    isSlide = true
                    shouldScrollToBottom = false
                    // 重新计时，停止滚动后恢复自动滚动
                    scrollStopRunnable?.let {
                        recyclerView.removeCallbacks(it)
                        recyclerView.postDelayed(it, 150)
                    }

                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // If the list settles near the bottom, auto-scroll is turned back on at once
                // instead of waiting for the timer.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isNearBottom()) {
                        isSlide = false
                        shouldScrollToBottom = true
                    } 
                }
            }
        })
        data.rvTranslations.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isTouching = true
                    isSlide = true
                    shouldScrollToBottom = false
                    // Cancels a pending resume so the list does not jump to the bottom while the
                    // user is holding it.
                    scrollStopRunnable?.let { v.removeCallbacks(it) }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isTouching = false
                    scrollStopRunnable?.let {
                        v.removeCallbacks(it)
                        v.postDelayed(it, 150)
                    }
                }
            }
            // Returning false lets the RecyclerView still handle the touch, so normal scrolling
            // keeps working.
            return@setOnTouchListener false
        }

        // The default_* keys hold the saved language pair. When a key is empty, the fixed defaults
        // are written back so later reads find a value.
        val jsonString = SPUtils.getInstance().getString("default_from_language")
        val jsonString2 = SPUtils.getInstance().getString("default_to_language")
        Log.d(TAG, "initViews: $jsonString")
        Log.d(TAG, "initViews: $jsonString2")
        if (jsonString.isEmpty()) {
            // 设置源语言
            fromCode = "zh-CN"
            fromName = "中文"
            val sourceLanguage = LanguageResponse().apply {
                this.languageSource = fromCode
                this.languageTarget = "zh-Hans"
                this.languageName = fromName
            }
            SPUtils.getInstance().put("default_from_language", Gson().toJson(sourceLanguage))
        }else{
            val sourceLanguage =
                Gson().fromJson<LanguageResponse>(jsonString, object : TypeToken<LanguageResponse>() {}.type)
            fromCode = sourceLanguage.languageSource.toString()
            fromName = sourceLanguage.languageName.toString()
        }
        if (jsonString2.isEmpty()) {
            // 设置目标语言
            toCode = "en"
            toName = "英语(美国)"
            val targetLanguage = LanguageResponse().apply {
                this.languageSource = "en-US"
                this.languageTarget = toCode
                this.languageName = toName
            }
            SPUtils.getInstance().put("default_to_language", Gson().toJson(targetLanguage))
        }else{
            val targetLanguage =
                Gson().fromJson<LanguageResponse>(jsonString2, object : TypeToken<LanguageResponse>() {}.type)
            toCode = targetLanguage.languageTarget.toString()
            toName = targetLanguage.languageName.toString()
        }

        data.translateFrom.text = fromName
        data.translateTo.text = toName

        // A stored highTransformFrom or highTransformTo overrides the default pair. Only this path
        // fills fromLanguage and toLanguage, so with only defaults stored they stay null.
        var jsonString3 = SPUtils.getInstance().getString("highTransformFrom")
        if (jsonString3.isNotEmpty() && jsonString3.length>0) {
            val sourceLanguage =
                Gson().fromJson<LanguageResponse>(jsonString3, object : TypeToken<LanguageResponse>() {}.type)
            fromCode = sourceLanguage.languageSource.toString()
            fromName = sourceLanguage.languageName.toString()
            data.translateFrom.text = sourceLanguage.languageName
            fromLanguage = sourceLanguage
        }
        jsonString3 = SPUtils.getInstance().getString("highTransformTo")
        if (jsonString3.isNotEmpty() && jsonString3.length >0) {
            val targetLanguage =
                Gson().fromJson<LanguageResponse>(jsonString3, object : TypeToken<LanguageResponse>() {}.type)
            toCode = targetLanguage.languageTarget.toString()
            toName = targetLanguage.languageName.toString()
            data.translateTo.text = targetLanguage.languageName
            toLanguage = targetLanguage
        }

        data.imgEdit.clNoRep {
            // Records cannot be opened while translation is playing.
            if (isPlaying) {
                ToastUtils.showShort("请结束翻译后查看记录")
            }else{
                startActivity(Intent(this, AllRecordActivity::class.java).apply {
                    putExtra("recordType", 0)
                })
            }
        }

        data.llUtils.visibility = View.GONE
        data.tvShare.visibility = View.GONE
        data.tvFloating.clNoRep {
            val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
            // 检查服务是否实际运行
            val isServiceRunning = this.isServiceRunning(FloatingTranslationService::class.java)

            // The flag is trusted only while the service is really running. A stale true flag is
            // reset so floating mode can be started again.
            if (isFloatingMode && isServiceRunning) {
                ToastUtils.showShort("正在悬浮翻译中")
            } else {
                // 如果标志为true但服务未运行，重置标志
                if (isFloatingMode && !isServiceRunning) {
                    isFloatingMode = false
                    Log.d(TAG, "悬浮窗服务实际未运行，已重置isFloatingMode标志")
                }

                // 检查悬浮窗权限
                if (!Settings.canDrawOverlays(this)) {
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:$packageName")
                    )
                    // Without overlay permission the settings screen is opened with request code
                    // 100, and the floating service is not started on this click.
                    startActivityForResult(intent, 100)
                } else {
                    startFloatingTranslation()
                }
            }
        }

        AppUtils.registerAppStatusChangedListener(statusChangeListener);


        jsonString3 = SPUtils.getInstance().getString("highTransformFrom")
        if (jsonString3.isNotEmpty() && jsonString3.length >0) {
            val sourceLanguage =
                Gson().fromJson<LanguageResponse>(jsonString3, object : TypeToken<LanguageResponse>() {}.type)
            Log.d(TAG, "fromCode: ${sourceLanguage.languageSource}")
            fromCode = sourceLanguage.languageSource.toString()
            fromName = sourceLanguage.languageName.toString()
            data.translateFrom.text = sourceLanguage.languageName
            fromLanguage = sourceLanguage
        }
        // registerForActivityResult must be called before the activity reaches STARTED. That is
        // why it happens during setup and not inside the click handlers that launch it.
        requestDataLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.data != null) {
                val selectedLanguage = result.data!!.getParcelableExtra<LanguageResponse>("language")
                
                // Result code 10001 updates the source side and 10002 the target side. A missing
                // language extra, or any other code, leaves both unchanged.
                if (result.resultCode == 10001 && selectedLanguage != null) {
                    // 更新源语言
                    fromLanguage = selectedLanguage
                    fromCode = selectedLanguage.languageSource.toString()
                    fromName = selectedLanguage.languageName.toString()
                    data.translateFrom.text = selectedLanguage.languageName
                    
                    // 保存到SharedPreferences
                    SPUtils.getInstance().put("highTransformFrom", Gson().toJson(selectedLanguage))
                    // 同时更新默认语言设置
                    SPUtils.getInstance().put("default_from_language", Gson().toJson(selectedLanguage))
                    
                    // 记录日志
                    Log.d(TAG, "Source language updated: $fromName ($fromCode)")
                    
                } else if (result.resultCode == 10002 && selectedLanguage != null) {
                    // 更新目标语言
                    toLanguage = selectedLanguage
                    toCode = selectedLanguage.languageTarget.toString()
                    toName = selectedLanguage.languageName.toString()
                    data.translateTo.text = selectedLanguage.languageName
                    
                    // 保存到SharedPreferences
                    SPUtils.getInstance().put("highTransformTo", Gson().toJson(selectedLanguage))
                    // 同时更新默认语言设置
                    SPUtils.getInstance().put("default_to_language", Gson().toJson(selectedLanguage))
                    
                    // 记录日志
                    Log.d(TAG, "Target language updated: $toName ($toCode)")
                }
                
                // 更新语言显示
                updateLanguageHint()
            }
        }
        jsonString3 = SPUtils.getInstance().getString("highTransformTo")
        if (jsonString3.isNotEmpty() && jsonString3.length>0) {
            val targetLanguage =
                Gson().fromJson<LanguageResponse>(jsonString3, object : TypeToken<LanguageResponse>() {}.type)
            Log.d(TAG, "toCode: ${targetLanguage.languageTarget}")
            toCode = targetLanguage.languageTarget.toString()
            toName = targetLanguage.languageName.toString()
            data.translateTo.text = targetLanguage.languageName
            toLanguage = targetLanguage
        }
        
        // 添加语言选择按钮的点击事件
        data.translateFrom.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("翻译中，赞不支持切换。")
            } else {
                Intent(this, SelectLanguageActivity::class.java).apply {
                    putExtra("type", 21) // 源语言
                    requestDataLauncher.launch(this)
                }
            }
        }

        data.translateTo.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("正在翻译，不能切换语言")
            } else {
                Intent(this, SelectLanguageActivity::class.java).apply {
                    putExtra("type", 22) // 目标语言
                    requestDataLauncher.launch(this)
                }
            }
        }

        data.ivFlag.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("正在翻译，不能切换语言")
            } else {
                // This compares the displayed text with the placeholder string, so it only blocks
                // while a side still shows that exact text.
                if (data.translateFrom.text == "请选择语言" || data.translateTo.text == "请选择语言") {
                    ToastUtils.showShort("请先选择源语言和目标语言")
                    return@clNoRep
                }
                
                // The swap goes ahead only when preparePlay() returns true.
                if (preparePlay()) {
                    try {
                        val currentFromName = data.translateFrom.text.toString()
                        val currentToName = data.translateTo.text.toString()
                        
                        // 创建新的语言对象，进行真正的交换
                        val newFromLanguage = LanguageResponse().apply {
                            languageSource = toLanguage?.languageSource ?: "en-US"
                            languageTarget = toLanguage?.languageTarget ?: "en"
                            languageName = toLanguage?.languageName ?: "英语(美国)"
                        }
                        
                        val newToLanguage = LanguageResponse().apply {
                            languageSource = fromLanguage?.languageSource ?: "zh-CN"
                            languageTarget = fromLanguage?.languageTarget ?: "zh-Hans"
                            languageName = fromLanguage?.languageName ?: "中文"
                        }
                        
                        // 更新语言对象
                        fromLanguage = newFromLanguage
                        toLanguage = newToLanguage
                        
                        // 更新本地变量 - 在交换后需要更新
                        fromCode = fromLanguage!!.languageSource.toString()
                        fromName = fromLanguage!!.languageName.toString()
                        toCode = toLanguage!!.languageTarget.toString()
                        toName = toLanguage!!.languageName.toString()
                        
                        // 更新UI显示
                        data.translateFrom.text = fromName
                        data.translateTo.text = toName
                        
                        // 保存到SharedPreferences
                        SPUtils.getInstance().put("highTransformFrom", Gson().toJson(fromLanguage))
                        // All four keys are rewritten so the swapped pair survives a restart
                        // through either read path.
                        SPUtils.getInstance().put("default_from_language", Gson().toJson(fromLanguage))
                        SPUtils.getInstance().put("highTransformTo", Gson().toJson(toLanguage))
                        SPUtils.getInstance().put("default_to_language", Gson().toJson(toLanguage))
                        
                        // 记录日志
                        Log.d(TAG, "Languages swapped successfully:")
                        Log.d(TAG, "From: $fromName (${fromLanguage?.languageSource} -> ${fromLanguage?.languageTarget})")
                        Log.d(TAG, "To: $toName (${toLanguage?.languageSource} -> ${toLanguage?.languageTarget})")
                        
                        // 更新语言提示
                        updateLanguageHint()
                    } catch (e: Exception) {
                        Log.e(TAG, "Error during language swap", e)
                        ToastUtils.showShort("语言切换失败：${e.message}")
                    }
                }
            }
        }

        // 使用状态机管理播放按钮状态和点击逻辑
        data.ivPlay.clNoRep {
            // 先检查按钮是否可点击
            if (!isButtonClickable || currentState == TranslationState.PROCESSING) {
                Log.d(TAG, "按钮点击被忽略：当前不可点击")
                ToastUtils.showShort("请勿频繁切换")
                return@clNoRep
            }
            vibratePhone(100)
            Log.d(TAG, "currentState:::" + currentState)
            val isAI = translationType == "ai"
            
            // 根据当前状态决定操作
            when (currentState) {
            TranslationState.IDLE -> {
                // 空闲状态，点击开始翻译
                Log.d(TAG, "initViews: 开始翻译")
                // If preparePlay() fails, the state stays IDLE and the button stays enabled, so
                // the user can simply try again.
                if (!preparePlay()) return@clNoRep
                // From here the button is disabled and the state is PROCESSING. Neither is
                // restored in this handler, so the start path must reset both or the button stays
                // locked.
                setButtonClickable(false)
                currentState = TranslationState.PROCESSING
                // While starting or resuming, the "continue" icon is shown. While pausing, the
                // "pause" icon is shown. The ai type has its own set of icons.
                if (isAI)  {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
                }else {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                }
                getPermission()
            }

            TranslationState.PLAYING -> {
                // 播放中，点击暂停
                Log.d(TAG, "initViews: 暂停翻译")
                setButtonClickable(false)
                currentState = TranslationState.PROCESSING
                if (isAI){
                    data.ivPlay.setImageResource(R.drawable.ic_voice_pause_ai)
                }else {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_pause)
                }
                pauseTranslation()
            }

            TranslationState.PAUSED -> {
                // 已暂停，点击继续
                Log.d(TAG, "initViews: 继续翻译")
                setButtonClickable(false)
                currentState = TranslationState.PROCESSING
                if (isAI) {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
                }else {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                }
                resumeTranslation()
            }

            TranslationState.PROCESSING -> {
                // 处理中，忽略点击
                Log.d(TAG, "正在处理状态变更，忽略点击")
                setButtonClickable(false)
            }
            }
        }

        data.ivEnd.clNoRep {
            // 检查是否可以操作
            if (!isButtonClickable) {
                Log.d(TAG, "结束按钮点击被忽略：当前不可点击")
                ToastUtils.showShort("请勿频繁切换")
                return@clNoRep
            }
            // 立即隐藏按钮
            data.ivEnd.visibility = View.GONE
            // Ending is only possible from PLAYING or PAUSED. From IDLE or PROCESSING the user
            // just gets a toast.
            if (currentState == TranslationState.PLAYING || currentState == TranslationState.PAUSED) {
                vibratePhone(100)
                // 正在翻译或暂停中，结束翻译
                endTranslationFun()
            } else {
                ToastUtils.showShort("当前没有进行中的翻译")
            }
        }
        //分享
        data.tvShare.clNoRep {
            // 显示分享弹窗
            var selectTypeDialog = SelectTypeDialog(this).apply {
                selectWay(TypeSelectCallback(this@SimultaneousModelNewOldActivity))
            }
            selectTypeDialog.show()
        }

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

        // 初始化字幕大小设置
        subtitleSize = SPUtils.getInstance().getInt("subtitle_size", SUBTITLE_SIZE_MEDIUM)
        if (subtitleSize == SUBTITLE_SIZE_SMALL) {
            updateSubtitleSizeUI(data.btnSizeSmall, data.btnSizeMedium, data.btnSizeLarge)
        } else if (subtitleSize == SUBTITLE_SIZE_LARGE) {
            updateSubtitleSizeUI(data.btnSizeLarge, data.btnSizeSmall, data.btnSizeMedium)
        } else {
            updateSubtitleSizeUI(data.btnSizeMedium, data.btnSizeSmall, data.btnSizeLarge)
        }
        updatePreviewTextSize()

        // 更新翻译列表适配器的字体大小
        translationAdapter.setTextSize(subtitleSize)
        
        // 初始化音源选择UI
        currentAudioSource = SPUtils.getInstance().getInt("audio_source", 0)
        updateAudioSourceUI()
        
        // 初始化翻译模型选择
        currentModel = SPUtils.getInstance().getString("translation_model", "DeepSeek V3")

        // 设置模型选择点击事件
        data.layoutModelSelection.setOnClickListener {
            showModelSelectionPopup()
        }

        // 更新模型显示
        updateModelDisplay()
        
        // 初始化播放按钮图标
        if (this.translationType == "ai") {
            data.ivPlay.setImageResource(R.drawable.ic_voice2_ai)
        }else {
            data.ivPlay.setImageResource(R.drawable.ic_voice2)
        }
    }
}
