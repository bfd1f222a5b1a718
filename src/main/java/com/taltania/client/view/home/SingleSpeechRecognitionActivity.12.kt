package com.taltania.client.view.home

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.WebSocketManager

class SingleSpeechRecognitionActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySingleSpeechRecognitionBinding>() {

    companion object

    private var webSocketManager: WebSocketManager? = null
    var isPlaying: Boolean = false
    private var isAnimationRunning = false
    /**
     * When true, onDestroy keeps recording and translation running.
     */
    private var isBackgroundMode = false // 标记应用是否在后台运行
    private var speechConfig: com.microsoft.cognitiveservices.speech.SpeechConfig? = null
    private var synthesizer: SpeechRecognizer? = null
    var isScreenSharing: Boolean = false
    var savedSessionId : String? = null

    /**
     * Only IDLE lets finish close the activity without the save prompt.
     */
    var currentState = TranslationState.IDLE
    private var scrollStopRunnable: Runnable? = null
    // 定义翻译配对数据结构
    data class TranslationPair(
        val original: String,
        val translated: String,
        val timestamp: Long = System.currentTimeMillis()
    )
    // 用于存储暂停期间的期间新增的内容
    private var pausedContents: MutableList<ContentItem> = mutableListOf()
    var isFloatingMode: Boolean = false
    var TAG:String = "SingleSpeechRecognitionActivity"
    private val statusChangeListener = object : Utils.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity) {

        }

        override fun onBackground(activity: Activity) {

        }
    }

    // 悬浮窗广播接收器
    private val floatingWindowReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

        }
    }

    override fun onDestroy() {
        // A disconnect status is reported only while screen sharing is on and a manager exists.
        if (isScreenSharing && webSocketManager != null) {
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.DISCONNECTED)
        }

        // 清理所有相关资源
        savedSessionId = null
        pausedContents.clear()

        // 停止计时器相关资源
        stopKeepupTimer()
        data.chronometer.visibility = View.GONE
        data.tvTips.visibility = View.GONE

        // 注销广播接收器
        try {
            unregisterReceiver(floatingWindowReceiver)
        } catch (e: Exception) {
            Log.e(TAG, "注销悬浮窗广播接收器失败", e)
        }

        // 检查是否在后台模式运行，如果在后台则不停止录音和翻译
        if (isBackgroundMode) {
            Log.d(TAG, "应用在后台模式，保持录音和翻译")
            return
        }

        // 如果悬浮窗模式开启，关闭悬浮窗服务
        if (isFloatingMode) {
            try {
                Log.d(TAG, "应用销毁，正在关闭悬浮窗服务...")
                val serviceIntent =
                    Intent(this, com.taltania.client.service.FloatingTranslationService::class.java)
                stopService(serviceIntent)
                isFloatingMode = false
                Log.d(TAG, "悬浮窗服务已关闭")
            } catch (e: Exception) {
                Log.e(TAG, "关闭悬浮窗服务失败", e)
                e.printStackTrace()
            }
        }
        // The language background is made fully opaque again.
        data.languageBg.visibility = View.VISIBLE
        data.languageBg.alpha = 1f
        // 恢复布局的边距
        try {
            // The top margin is reset only when the animation was running, and only for
            // LinearLayout.LayoutParams; other layout types are logged and left unchanged.
            if (isAnimationRunning) {
                val layoutParams = data.layoutContentContainer.layoutParams
                if (layoutParams is LinearLayout.LayoutParams) {
                    layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.dp_25)
                    data.layoutContentContainer.requestLayout()
                } else {
                    Log.w(TAG, "layoutContentContainer的LayoutParams类型不是LinearLayout.LayoutParams: ${layoutParams.javaClass.name}")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "恢复布局边距时出错", e)
        }

        //移除监听
        AppUtils.unregisterAppStatusChangedListener(statusChangeListener)// 移除监听

        if (synthesizer != null) {
            try {
                // Stopping and closing happen on an IO coroutine rather than on the main thread.
                lifecycleScope.launch(Dispatchers.IO) {  // 在协程中执行
                    try {
                        synthesizer?.stopContinuousRecognitionAsync()
                        withContext(Dispatchers.IO) {}
                    } catch (ex: Exception) {
                        Log.e(TAG, "Error stopping recognizer", ex)
                        // If stopping throws, close is skipped and synthesizer keeps its
                        // reference.
                        return@launch  // 如果停止失败，直接返回，不执行close
                    }
                    try {
                        synthesizer?.close()
                        synthesizer = null
                    } catch (ex: Exception) {
                        Log.e(TAG, "Error stopping recognizer", ex)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error in onDestroy", e)
            }
        }

        speechConfig?.close()
        
        // 释放麦克风资源
        releaseMicrophoneStream()
        
        // 清理滚动事件监听器
        scrollStopRunnable?.let {
            // Pending scroll-stop callbacks are removed, and the reference is dropped so it cannot
            // fire after destruction.
            data.rvTranslations.removeCallbacks(it)
        }
        scrollStopRunnable = null
        
        super.onDestroy()
    }

    /**
     * A back press during playback is refused with a toast. Otherwise the activity closes directly
     * only in IDLE, and any other state first asks whether to end and save.
     */
    override fun finish() {
        if (isPlaying){
            ToastUtils.showShort("请结束翻译后退出")
        }
        else {
            if (currentState == TranslationState.IDLE) {
                super.finish()
            } else FinshTransDialog()
        }
    }

    private fun FinshTransDialog() {
        // 加载自定义布局
        val dialogView = layoutInflater.inflate(R.layout.dialog_confirm_custom, null)

        // 获取控件
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val tvContent = dialogView.findViewById<TextView>(R.id.tv_content)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)

        // 设置内容
        tvTitle.text = "温馨提示"
        tvContent.text = "是否结束并保存？"
        btnCancel.text = "取消"
        btnConfirm.text = "保存"

        // 创建对话框
        val dialog = AlertDialog.Builder(this, R.style.CustomDialog)
            .setView(dialogView)
            .create()

        // 设置窗口背景为透明
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // 设置点击事件
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            // The translation is ended before the dialog is dismissed. Cancel only dismisses it
            // and leaves the activity open.
            endTranslationFun()
            dialog.dismiss()
        }

        // 显示对话框
        dialog.show()
    }

    // 枚举定义区
    enum class TranslationState { IDLE, PLAYING, PAUSED, PROCESSING }

    enum class ShareState { IDLE, CREATING, ACTIVE, ERROR }

    override fun setLayoutId(): Int {
        return R.layout.activity_single_speech_recognition
    }
}
