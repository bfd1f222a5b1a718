/*
 * Shows a dialog for choosing between the two engine types, stores the choice in shared
 * preferences, and reads it back with SDK as the fallback. showSelectionDialog keeps a local
 * pending choice that the nested updateSelection changes and redraws. Only the confirm button
 * saves that choice, passes it to onSelected and shows a toast, so cancelling leaves the stored
 * value as it was. When no currentEngine is passed, the dialog starts from getSavedEngine, and the
 * name and description helpers map each type to fixed display text.
 */
package com.taltania.client.translation

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R

/**
 * 翻译引擎选择器
 * 负责显示引擎选择对话框和保存用户选择
 */
object TranslationEngineSelector {
    /**
     * Preference key under which saveEngine writes the enum constant's name and getSavedEngine
     * reads it back.
     */
    private const val ENGINE_PREF_KEY = "translation_engine_type"
    
    /**
     * 显示引擎选择对话框
     * @param context 上下文
     * @param currentEngine 当前选中的引擎
     * @param onSelected 选择回调
     */
    fun showSelectionDialog(
        context: Context,
        currentEngine: TranslationEngineType = getSavedEngine(),
        onSelected: (TranslationEngineType) -> Unit
    ) {
        val dialogView = LayoutInflater.from(context).inflate(
            R.layout.dialog_engine_selection, null
        )
        
        val dialog = Dialog(context, R.style.CustomDialog)
        dialog.setContentView(dialogView)
        
        // 设置对话框宽度
        dialog.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val layoutParams = WindowManager.LayoutParams()
            // Copying the window's current attributes first means only width, height and gravity
            // change, and the rest stay as the dialog style set them.
            layoutParams.copyFrom(window.attributes)
            // Width is 85% of the screen width, truncated to whole pixels; for example, a 1080 px
            // wide screen gives 918 px.
            layoutParams.width = (context.resources.displayMetrics.widthPixels * 0.85).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            window.attributes = layoutParams
        }
        
        // 初始化视图
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val layoutSdkEngine = dialogView.findViewById<LinearLayout>(R.id.layout_sdk_engine)
        val layoutWebSocketEngine = dialogView.findViewById<LinearLayout>(R.id.layout_websocket_engine)
        val ivCheckSdk = dialogView.findViewById<ImageView>(R.id.iv_check_sdk)
        val ivCheckWebSocket = dialogView.findViewById<ImageView>(R.id.iv_check_websocket)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)
        
        // 设置标题
        tvTitle.text = "选择翻译引擎"
        
        // The click listeners capture this variable, and it holds the pending choice until
        // confirm, so switching items alone persists nothing.
        var selectedEngine = currentEngine
        
        // 更新选中状态
        fun updateSelection(engine: TranslationEngineType) {
            selectedEngine = engine
            
            // This when covers every enum constant, and so do the other when expressions in this
            // object. A new engine type needs a branch in each of them.
            when (engine) {
                TranslationEngineType.SDK -> {
                    layoutSdkEngine.setBackgroundResource(R.drawable.bg_engine_item_selected)
                    layoutWebSocketEngine.setBackgroundResource(R.drawable.bg_engine_item_normal)
                    ivCheckSdk.setImageResource(R.drawable.ic_engine_radio_checked)
                    ivCheckWebSocket.setImageResource(R.drawable.ic_engine_radio_unchecked)
                }
                TranslationEngineType.WEBSOCKET -> {
                    layoutSdkEngine.setBackgroundResource(R.drawable.bg_engine_item_normal)
                    layoutWebSocketEngine.setBackgroundResource(R.drawable.bg_engine_item_selected)
                    ivCheckSdk.setImageResource(R.drawable.ic_engine_radio_unchecked)
                    ivCheckWebSocket.setImageResource(R.drawable.ic_engine_radio_checked)
                }
            }
        }
        
        // 初始化选中状态
        updateSelection(selectedEngine)
        
        // 点击SDK引擎
        layoutSdkEngine.setOnClickListener {
            updateSelection(TranslationEngineType.SDK)
        }
        
        // 点击WebSocket引擎
        layoutWebSocketEngine.setOnClickListener {
            updateSelection(TranslationEngineType.WEBSOCKET)
        }
        
        // 取消按钮
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        
        // 确定按钮
        btnConfirm.setOnClickListener {
            // The choice is saved before onSelected runs, so code in the callback that calls
            // getSavedEngine already sees the new value.
            saveEngine(selectedEngine)
            onSelected(selectedEngine)
            ToastUtils.showShort("已切换到 ${when(selectedEngine) {
                TranslationEngineType.SDK -> "Azure SDK"
                TranslationEngineType.WEBSOCKET -> "WebSocket"
            }} 引擎")
            dialog.dismiss()
        }
        
        dialog.show()
    }
    
    /**
     * 保存引擎选择
     */
    fun saveEngine(engine: TranslationEngineType) {
        SPUtils.getInstance().put(ENGINE_PREF_KEY, engine.name)
    }
    
    /**
     * 获取保存的引擎类型
     * @return 默认返回SDK引擎
     */
    fun getSavedEngine(): TranslationEngineType {
        return try {
            // If the key has never been written, the default is the SDK constant's name.
            val engineName: String = SPUtils.getInstance().getString(ENGINE_PREF_KEY, TranslationEngineType.SDK.name)
            // valueOf throws for a stored name that matches no current constant, and the catch
            // then falls back to SDK.
            TranslationEngineType.valueOf(engineName)
        } catch (e: Exception) {
            TranslationEngineType.SDK
        }
    }
    
    /**
     * 获取引擎名称
     */
    fun getEngineName(engine: TranslationEngineType): String {
        return when (engine) {
            TranslationEngineType.SDK -> "Azure SDK（高精度）"
            TranslationEngineType.WEBSOCKET -> "WebSocket（双向）"
        }
    }
    
    /**
     * 获取引擎描述
     */
    fun getEngineDescription(engine: TranslationEngineType): String {
        return when (engine) {
            TranslationEngineType.SDK -> "使用微软Azure认知服务，提供高精度单向翻译，支持暂停恢复"
            TranslationEngineType.WEBSOCKET -> "使用WebSocket实时连接，支持双向翻译（中⇄英），适合对话场景"
        }
    }
}
