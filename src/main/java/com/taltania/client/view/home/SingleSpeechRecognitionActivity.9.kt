package com.taltania.client.view.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding
import me.hgj.jetpackmvvm.ext.views.clNoRep
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.WebSocketManager

class SingleSpeechRecognitionActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySingleSpeechRecognitionBinding>() {

    // 状态管理
    enum class TranslationState {
        IDLE,           // 空闲状态
        PLAYING,        // 播放中
        PAUSED,         // 已暂停
        PROCESSING      // 正在处理状态变化
    }

    /**
     * IDLE or ERROR moves to CREATING on the popup button, to ACTIVE on connect, and back to IDLE
     * on disconnect or stop.
     */
    enum class ShareState {
        IDLE,
        CREATING,
        ACTIVE,
        ERROR
    }

    private var isPlaying = false
    private var isScreenSharing = false
    private var screenSharePopup: PopupWindow? = null
    private var shareSessionId: String? = null
    private var shareUrl: String? = null
    private var webSocketManager: WebSocketManager? = null
    var TAG = "SingleSpeechRecognitionActivity"
    var fromName = ""
    var recognitionLanguage: String = "en-US"
    private var type = 13

    /**
     * Copy-on-write so the history replay iterates a fixed snapshot while new items are added.
     */
    private val contents = CopyOnWriteArrayList<ContentItem>()

    // 状态管理字段
    private var currentState: TranslationState = TranslationState.IDLE
    private var currentShareState: ShareState = ShareState.IDLE

    private fun addBottomPadding() {
        val currentPadding = getData().rvTranslations.paddingBottom

        // 获取 dimens 中定义的 dp_20 值
        val customPadding = resources.getDimensionPixelSize(R.dimen.dp_20)

        // 只有当当前 padding 小于 dp_20 值时才需要添加
        if (currentPadding < customPadding) {
            // Only raises the bottom padding to dp_20; a larger padding is kept, so repeated calls
            // do not stack.
            getData().rvTranslations.setPadding(
                getData().rvTranslations.paddingLeft,
                getData().rvTranslations.paddingTop,
                getData().rvTranslations.paddingRight,
                customPadding
            )
        }
    }

    private fun updateLanguageHint() {
        // An empty source label falls back to "源语言".
        val displayName = getData().translateFrom.text.toString().takeIf {
            it.isNotEmpty()
        } ?: "源语言"

        // 限制显示长度，如果超过4个字符则显示前2个字符+...
        val truncatedName = if (displayName.length > 4) {
            // "English" (7 chars) becomes "En..."; a 4-char name such as "Test" stays unchanged.
            displayName.take(2) + "..."
        } else {
            displayName
        }
        getData().tvTitle.setText(truncatedName)

    }


    // 开始屏幕共享
    private fun startScreenShare() {
        // Does nothing when no session id is set.
        shareSessionId?.let { sessionId ->
            // 连接到分享WebSocket
            val wsUrl = "wss://translate.example/ws/share_translation/${sessionId}/"
            Log.d(TAG, "连接WebSocket: $wsUrl")

            webSocketManager = WebSocketManager(sessionId, wsUrl).apply {
                connect(object : WebSocketManager.WebSocketListener {
                    override fun onConnected() {
                        // Listener callbacks are posted to the main thread because they change
                        // fields and views.
                        runOnUiThread {
                            currentShareState = ShareState.ACTIVE
                            isScreenSharing = true
                            updateShareUI()
                            ToastUtils.showShort("屏幕共享已开启")

                            // 发送当前状态
                            val statusType = if (isPlaying) {
                                WebSocketManager.StatusType.RESUMED
                            } else {
                                WebSocketManager.StatusType.PAUSED
                            }
                            webSocketManager?.sendStatusUpdate(statusType)

                            // 发送所有历史记录
                            sendHistoryToShare()
                        }
                    }

                    override fun onDisconnected() {
                        runOnUiThread {
                            currentShareState = ShareState.IDLE
                            isScreenSharing = false
                            updateShareUI()
                        }
                    }

                    override fun onError(error: String) {
                        runOnUiThread {
                            currentShareState = ShareState.ERROR
                            ToastUtils.showShort("分享连接失败: $error")
                            updateShareUI()
                        }
                    }

                    override fun onMessageReceived(message: String) {
                    }
                })
            }
        }
    }

    // 发送所有历史记录到分享页面
    private fun sendHistoryToShare() {
        // Iterates a snapshot of the list, so items appended during the replay are not sent by
        // this loop.
        contents.forEach { contentItem ->
            webSocketManager?.sendTranslationUpdate(
                contentItem.originalContent,
                contentItem.content,
                false
            )
        }
    }

    // 停止屏幕共享
    private fun stopScreenShare() {
        webSocketManager?.apply {
            // STOPPED goes out before disconnect, while the socket is still open.
            sendStatusUpdate(WebSocketManager.StatusType.STOPPED)
            disconnect()
        }
        // The local share state is reset even when no manager existed.
        webSocketManager = null
        isScreenSharing = false
        currentShareState = ShareState.IDLE
        shareSessionId = null

        updateShareUI()
    }

    // 更新分享UI（各状态当前均无操作）
    private fun updateShareUI() {
        when (currentShareState) {
            ShareState.IDLE -> {
            }

            ShareState.ACTIVE -> {
            }

            ShareState.ERROR -> {
            }

            else -> {

            }
        }
    }

    // 用于检查是否正在翻译
    fun isTranslationActive(): Boolean = isPlaying || currentState == TranslationState.PLAYING


    // 创建分享会话
    fun createShareSession(callback: (sessionId: String, shareUrl: String) -> Unit) {
        getViewModel().createShareSession(recognitionLanguage, "", fromName, "")
    }

    // 结束分享会话
    fun endShareSession(sessionId: String) {
        // The server session is ended before the local socket is closed.
        getViewModel().endShareSession(sessionId)
        // 停止WebSocket连接
        stopScreenShare()
    }

    // 发送状态消息
    private fun sendStatusMessage(status: String) {
        // Nothing is sent until onConnected has set isScreenSharing and a manager exists; a
        // throwing send is logged and swallowed.
        if (isScreenSharing && webSocketManager != null) {
            try {
                // "connected" has no branch here, so it falls to else and goes out as PAUSED;
                // "playing", "started" and "resumed" all go out as RESUMED.
                val statusType = when (status) {
                    "playing" -> WebSocketManager.StatusType.RESUMED
                    "paused" -> WebSocketManager.StatusType.PAUSED
                    "started" -> WebSocketManager.StatusType.RESUMED
                    "stopped" -> WebSocketManager.StatusType.STOPPED
                    "disconnected" -> WebSocketManager.StatusType.DISCONNECTED
                    "resumed" -> WebSocketManager.StatusType.RESUMED
                    else -> WebSocketManager.StatusType.PAUSED
                }
                webSocketManager?.sendStatusUpdate(statusType)
                Log.d(TAG, "发送状态消息: $status")
            } catch (e: Exception) {
                Log.e(TAG, "发送状态消息失败", e)
            }
        }
    }

    // 开始屏幕共享
    fun startScreenShare(sessionId: String) {
        // 连接到分享WebSocket
        this.shareSessionId = sessionId
        // Unlike the no-argument overload, this one stores the session id itself before
        // connecting.
        val wsUrl = "wss://translate.example/ws/share_translation/${sessionId}/"
        Log.d(TAG, "连接WebSocket: $wsUrl")

        webSocketManager = WebSocketManager(sessionId, wsUrl).apply {
            connect(object : WebSocketManager.WebSocketListener {
                override fun onConnected() {
                    runOnUiThread {
                        currentShareState = ShareState.ACTIVE
                        isScreenSharing = true
                        ToastUtils.showShort("屏幕共享已开启")

                        // 发送当前状态
                        sendStatusMessage("connected")
                        sendStatusMessage(if (isPlaying) "playing" else "paused")

                        // 发送所有历史记录
                        sendHistoryToShare()
                    }
                }

                override fun onDisconnected() {
                    runOnUiThread {
                        currentShareState = ShareState.IDLE
                        isScreenSharing = false
                        sendStatusMessage("disconnected")
                    }
                }

                override fun onError(error: String) {
                    runOnUiThread {
                        currentShareState = ShareState.ERROR
                        ToastUtils.showShort("分享连接失败: $error")
                        updateShareUI()
                    }
                }

                override fun onMessageReceived(message: String) {
                    // 处理分享端发送的消息
                    Log.d(TAG, "收到WebSocket消息: $message")
                }
            })
        }
    }

    // 显示屏幕共享弹窗
    private fun showScreenSharePopup() {
        // 防止重复显示弹窗

        if (screenSharePopup != null && screenSharePopup!!.isShowing) {
            // Keeps a second popup from opening over a visible one.
            return
        }

        val popupView = LayoutInflater.from(this)
            .inflate(R.layout.popup_screen_share, null)

        // 创建PopupWindow
        screenSharePopup = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            true
        ).apply {
            // Outside-touch dismissal needs a background drawable; a transparent one keeps the
            // layout's own look.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            isFocusable = true
            animationStyle = R.style.PopupAnimationSlideUp
        }

        // 初始化弹窗视图
        setupScreenSharePopupViews(popupView)

        // 显示弹窗（底部显示）
        screenSharePopup?.showAtLocation(
            this.window.decorView,
            Gravity.BOTTOM,
            0, 0
        )

        // 设置背景透明度
        setBackgroundAlpha(0.5f)

        // 弹窗消失时恢复背景
        screenSharePopup?.setOnDismissListener {
            // Any dismissal restores the full window alpha that was dimmed to 0.5 above.
            setBackgroundAlpha(1.0f)
        }
    }

    // 设置屏幕共享弹窗视图
    private fun setupScreenSharePopupViews(popupView: View) {
        val btnStartShare = popupView.findViewById<Button>(R.id.btn_start_share)
        val ivQrCode = popupView.findViewById<ImageView>(R.id.iv_qr_code)
        val tvShareTips = popupView.findViewById<TextView>(R.id.tv_share_tips)
        val llShareButtons = popupView.findViewById<LinearLayout>(R.id.ll_share_buttons)
        val llCopyLink = popupView.findViewById<LinearLayout>(R.id.ll_copy_link)
        val llSaveQr = popupView.findViewById<LinearLayout>(R.id.ll_save_qr)
        val viewTopBlank = popupView.findViewById<View>(R.id.view_top_blank)

        // 初始状态设置
        when (currentShareState) {
            ShareState.IDLE -> {
                updateShareButtonState(btnStartShare)
                ivQrCode.visibility = View.GONE
                tvShareTips.visibility = View.GONE
                llShareButtons.visibility = View.GONE
            }

            ShareState.ERROR -> {
                btnStartShare.text = "创建失败，重试"
                btnStartShare.isEnabled = true
            }

            ShareState.ACTIVE -> {
                btnStartShare.text = "分享中"
                btnStartShare.isEnabled = true
                // In ACTIVE with no URL yet, only the button text changes.
                if (shareUrl != null) {
                    generateQrCode(shareUrl!!, ivQrCode)
                    showShareContent(ivQrCode, tvShareTips, llShareButtons)
                }
            }

            ShareState.CREATING -> {
                btnStartShare.text = "创建中..."
                btnStartShare.isEnabled = false
            }
        }

        // 开始共享按钮 - 根据状态显示不同内容
        btnStartShare.clNoRep {
            // State is read at click time, not when the popup was built, so a popup left open
            // reacts to later share changes.
            when (currentShareState) {
                ShareState.IDLE, ShareState.ERROR -> {
                    // Sharing needs isPlaying or a PLAYING state.
                    if (!isTranslationActive()) {
                        ToastUtils.showShort("请先开始翻译")
                        return@clNoRep
                    }

                    // 创建分享会话
                    currentShareState = ShareState.CREATING
                    btnStartShare.text = "创建中..."
                    btnStartShare.isEnabled = false

                    createShareSession { sessionId, shareUrl ->
                        this@SingleSpeechRecognitionActivity.shareSessionId = sessionId
                        this@SingleSpeechRecognitionActivity.shareUrl = shareUrl

                        // 生成二维码
                        generateQrCode(shareUrl, ivQrCode)

                        // 更新UI为二维码显示状态
                        showShareContent(ivQrCode, tvShareTips, llShareButtons)

                        // 连接WebSocket
                        startScreenShare(sessionId)
                    }
                }

                ShareState.ACTIVE -> {
                    // 显示二维码界面
                    if (shareUrl != null) {
                        generateQrCode(shareUrl!!, ivQrCode)
                        showShareContent(ivQrCode, tvShareTips, llShareButtons)
                    }
                }

                else -> {
                    // 其他状态不做处理
                }
            }
        }

        // 复制链接按钮
        llCopyLink.clNoRep {
            copyShareLink()
        }

        // 保存二维码按钮
        llSaveQr.clNoRep {
            saveQrCode()
        }

        // 点击透明区域关闭弹窗
        viewTopBlank.clNoRep {
            // The transparent top area acts as the outside tap that closes the popup.
            screenSharePopup?.dismiss()
        }
    }

}
