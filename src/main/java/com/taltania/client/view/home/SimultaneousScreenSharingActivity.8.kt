package com.taltania.client.view.home

import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import com.taltania.client.translation.ITranslationEngine
import com.taltania.client.translation.SdkTranslationEngine
import com.taltania.client.translation.TranslationConfig
import com.taltania.client.translation.TranslationEngineType
import com.taltania.client.translation.WebSocketTranslationEngine
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.widget.CustomDialog
import me.hgj.jetpackmvvm.ext.parseDataState

class SimultaneousScreenSharingActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousScreenSharingBinding>() {

    private var isInsufficientBalanceDialogShowing = false

    var isPlaying = false

    /**
     * 翻译引擎实例
     */
    private var translationEngine: ITranslationEngine? = null

    var TAG = "SimultaneousScreenSharingActivity"

    var fromCode = ""
    var fromName = ""
    private var fromTarget = ""
    var toCode = ""
    var toName = ""
    private var toTarget = ""

    var translationType = "gj"

    private var currentModel = ""

    /**
     * 当前使用的翻译引擎类型
     */
    var currentEngineType: TranslationEngineType = TranslationEngineType.SDK

    /**
     * WebSocket翻译引擎的sessionId
     */
    var websocketSessionId: String = ""

    var serviceRegion = ""

    private var mOrgAudioPath = ""

    var k_id: String? = null

    var speechSubscriptionKey: String? = null

    override fun createObserver() {
        viewModel.featuresData.observe(this@SimultaneousScreenSharingActivity) {
            parseDataState(it, { data: String ->
                Log.d(TAG, "featuresData: $data")
            })
        }

        viewModel.endShareSessionData.observe(this) {
            // Loading is dismissed before parsing, so the spinner clears on both success and
            // error. Only a successful end closes the activity.
            dismissLoadingExt()
            parseDataState(
                it,
                { _: String -> finish() },
                { error -> Log.e(TAG, "endShareSession: ${error.errorMsg}") }
            )
        }

        viewModel.getShareSessionStatusData.observe(this) {
            // As above, the loading indicator clears whether the status call succeeds or fails.
            dismissLoadingExt()
            parseDataState(
                it,
                { data: String -> Log.d(TAG, "shareSessionStatus: $data") },
                { error -> Log.e(TAG, "shareSessionStatus: ${error.errorMsg}") }
            )
        }


        viewModel.createShareSessionData.observe(this) {
            dismissLoadingExt()
            parseDataState(
                it,
                { data: String -> Log.d(TAG, "createShareSession: $data") },
                { error -> ToastUtils.showShort(error.errorMsg) }
            )
        }

        // Registered with observeForever, so balance errors reach the dialog whatever the
        // activity's lifecycle state is. startDeductBalanceData below uses the same dialog.
        viewModel.checkBalanceData.observeForever {
            parseDataState(
                it,
                { data: String -> Log.d(TAG, "checkBalance: $data") },
                { error -> showInsufficientBalanceDialog(error.errorMsg) }
            )
        }
        viewModel.switchLanguage.observe(this) {
            parseDataState(
                it,
                { data: String -> Log.d(TAG, "switchLanguage: $data") }
            )
        }
        viewModel.startDeductBalanceData.observeForever {
            parseDataState(
                it,
                { data: String -> Log.d(TAG, "startDeductBalance: $data") },
                { error -> showInsufficientBalanceDialog(error.errorMsg) }
            )
        }
        viewModel.azKeyData.observeForever {
            parseDataState(
                it,
                { key: String ->
                    speechSubscriptionKey = key
                    // The engine is built only after the key arrives, because the config reads
                    // speechSubscriptionKey. A null key is passed as an empty string.
                    initTranslationEngine()
                },
                { error -> Log.e(TAG, "azKey: ${error.errorMsg}") }
            )
        }
        viewModel.createSessionData.observeForever {
            parseDataState(
                it,
                { sessionId: String ->
                    websocketSessionId = sessionId
                    // This continues initWebSocketEngine, which returns early while
                    // websocketSessionId is empty. The id is stored first because
                    // startWebSocketEngine reads it into the config.
                    startWebSocketEngine()
                },
                { error -> Log.e(TAG, "createSession: ${error.errorMsg}") }
            )
        }
        viewModel.keepupData.observeForever {
            parseDataState(
                it,
                { data: String -> Log.d(TAG, "keepup: $data") },
                { error -> Log.e(TAG, "keepup: ${error.errorMsg}") }
            )
        }


        viewModel.endTranslationData.observeForever {
            parseDataState(
                it,
                { data: String -> Log.d(TAG, "endTranslation: $data") },
                { error -> Log.e(TAG, "endTranslation: ${error.errorMsg}") }
            )
        }
    }

    /**
     * 显示余额不足弹窗
     * @param errorMsg 错误信息
     */
    fun showInsufficientBalanceDialog(errorMsg: String) {
        // 如果弹窗已经显示，直接返回
        if (isInsufficientBalanceDialogShowing) return
        
        // Set before the dialog is shown, so a second balance error arriving while it is open
        // returns early instead of stacking another dialog.
        isInsufficientBalanceDialogShowing = true
        
        // 创建自定义弹窗
        val dialog = CustomDialog(
            this,
            "温馨提示",
            errorMsg,
            cancelText = "取消",
            confirmText = "去充值"
        )
        
        dialog.setListener(object : CustomDialog.DialogInterface {
            override fun onSelect() {
                // 跳转到充值页面
                val intent = Intent(this@SimultaneousScreenSharingActivity, RechargeActivity::class.java)
                startActivity(intent)
                isInsufficientBalanceDialogShowing = false
            }

            override fun onCancel() {
                isInsufficientBalanceDialogShowing = false
            }
        })
        
        // Also clears the flag when the dialog closes without a button, so a later balance error
        // can show it again.
        dialog.setOnDismissListener {
            isInsufficientBalanceDialogShowing = false
        }
        
        dialog.show()
    }
    
    /**
     * 初始化翻译引擎
     */
    fun initTranslationEngine() {
        Log.d(TAG, "初始化翻译引擎: $currentEngineType")
        
        // Only SDK and WEBSOCKET start an engine. Any other type leaves translationEngine
        // unchanged and starts nothing.
        when (currentEngineType) {
            TranslationEngineType.SDK -> {
                initSdkEngine()
            }
            TranslationEngineType.WEBSOCKET -> {
                initWebSocketEngine()
            }
            else -> {}
        }
        
    }
    
    /**
     * 初始化SDK引擎
     */
    private fun initSdkEngine() {
        try {
            // serviceRegion is passed as subscriptionKey, and the speech key as serviceUnitKey.
            // Keep this mapping in step with startWebSocketEngine.
            val config = TranslationConfig(
                sourceLangCode = this.fromCode,
                sourceLangTarget = fromTarget,
                sourceLangName = fromName,
                targetLangCode = toCode,
                targetLangTarget = toTarget,
                targetLangName = toName,
                serviceUnitKey = speechSubscriptionKey ?: "",
                subscriptionKey = serviceRegion,
                modelId = k_id,
                modelFileDir = this.currentModel,
                cachePath = mOrgAudioPath,
                translationType = translationType
            )
            
            Log.d(TAG, "SDK配置 - 源语言: $fromCode -> $fromTarget")
            Log.d(TAG, "SDK配置 - 目标语言: $toCode -> $toTarget")
            
            translationEngine = SdkTranslationEngine().apply {
                setListener(createEngineListener())
            }
            
            translationEngine?.initialize(config)
            Log.d(TAG, "SDK引擎初始化成功")
            
            // 立即开始翻译
            translationEngine?.startTranslation()
            // Reached only if initialize and startTranslation return without throwing. On any
            // exception the catch only logs and toasts, so isPlaying and setState stay as they
            // were.
            isPlaying = true
            setState()
            
        } catch (e: Exception) {
            Log.e(TAG, "初始化SDK引擎失败", e)
            ToastUtils.showShort("初始化失败: ${e.message}")
        }
    }
    
    /**
     * 初始化WebSocket引擎
     */
    private fun initWebSocketEngine() {
        try {
            // 确保语言配置已加载
            ensureLanguageConfigLoaded()
            
            // 如果没有sessionId，先获取
            if (websocketSessionId.isEmpty()) {
                // 调用获取sessionId的方法
                viewModel.createSession("bilingual")
                // Nothing else happens here. Startup resumes in the createSessionData observer
                // once a session id comes back.
                return // 等待sessionId返回后再初始化
            }
            
            // 有sessionId直接初始化
            startWebSocketEngine()
            
        } catch (e: Exception) {
            Log.e(TAG, "初始化WebSocket引擎失败", e)
            ToastUtils.showShort("初始化失败: ${e.message}")
        }
    }
    
    /**
     * 启动WebSocket引擎
     */
    fun startWebSocketEngine() {
        try {
            // Same fields as the SDK config, plus websocketSessionId, which must be non-empty by
            // the time this runs from initWebSocketEngine.
            val config = TranslationConfig(
                sourceLangCode = this.fromCode,
                sourceLangTarget = fromTarget,
                sourceLangName = fromName,
                targetLangCode = toCode,
                targetLangTarget = toTarget,
                targetLangName = toName,
                serviceUnitKey = speechSubscriptionKey ?: "",
                subscriptionKey = serviceRegion,
                websocketSessionId = websocketSessionId,
                modelId = k_id,
                modelFileDir = this.currentModel,
                cachePath = mOrgAudioPath,
                translationType = translationType
            )
            
            Log.d(TAG, "WebSocket配置 - 源语言: $fromCode -> $fromTarget")
            Log.d(TAG, "WebSocket配置 - 目标语言: $toCode -> $toTarget")
            
            translationEngine = WebSocketTranslationEngine().apply {
                setListener(createEngineListener())
            }
            
            translationEngine?.initialize(config)
            Log.d(TAG, "WebSocket引擎初始化成功")
            
            // 立即开始翻译
            translationEngine?.startTranslation()
            // As in the SDK path, the playing state is set only after translation has started.
            isPlaying = true
            setState()
            
        } catch (e: Exception) {
            Log.e(TAG, "启动WebSocket引擎失败", e)
            ToastUtils.showShort("启动失败: ${e.message}")
        }
    }
    

}
