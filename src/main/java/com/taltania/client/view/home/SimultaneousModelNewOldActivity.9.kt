package com.taltania.client.view.home

import android.content.Intent
import android.graphics.Bitmap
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
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.databinding.ActivitySimultaneousModelNewBinding
import java.util.concurrent.CopyOnWriteArrayList
import me.hgj.jetpackmvvm.ext.views.clNoRep
import unnamed.WebSocketManager

// This part of the class holds the screen-share session handling, the share
// popup with its QR code and buttons, and the share-to-WeChat action. It uses
// these members declared in other parts:
//   fun setType(type: Int)
//   private fun setBackgroundAlpha(alpha: Float)
//   private fun copyShareLink()
//   private fun saveQrCode()
class SimultaneousModelNewOldActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousModelNewBinding>() {

    // ========== 内容列表 ==========
    private val contents = CopyOnWriteArrayList<ContentItem>()

    private var type = 13

    // ========== 状态管理 ==========
    enum class TranslationState {
        IDLE, PLAYING, PAUSED, PROCESSING
    }
    var currentState: TranslationState = TranslationState.IDLE


    var isPlaying = false
    var isScreenSharing = false

    // ========== 屏幕共享相关 ==========
    private var shareUrl: String? = null
    private var shareSessionId: String? = null
    private var webSocketManager: WebSocketManager? = null
    private var screenSharePopup: PopupWindow? = null
    private var qrCodeBitmap: Bitmap? = null

    private var currentShareState: ShareState = ShareState.IDLE
    enum class ShareState {
        IDLE, CREATING, ACTIVE, ERROR
    }
    private fun startScreenShare() {
        // Without a stored session id there is no URL to connect to, so nothing is started.
        val sessionId = shareSessionId ?: return

        // 连接WebSocket
        val wsUrl = "wss://share.example/ws/share_translation/${sessionId}/"
        Log.d(TAG, "连接WebSocket: $wsUrl")

        val manager = WebSocketManager(sessionId, wsUrl)
        webSocketManager = manager
        manager.connect(object : WebSocketManager.WebSocketListener {
            override fun onConnected() {
                // Listener callbacks touch share state, flags and toasts, so they are moved onto
                // the UI thread.
                runOnUiThread {
                    currentShareState = ShareState.ACTIVE
                    isScreenSharing = true
                    updateShareUI()
                    ToastUtils.showShort("屏幕共享已开启")

                    // 根据当前状态发送恢复或暂停消息
                    val statusType = if (isPlaying) {
                        WebSocketManager.StatusType.RESUMED // 播放中，发送恢复消息
                    } else {
                        WebSocketManager.StatusType.PAUSED  // 未播放，发送暂停消息
                    }
                    webSocketManager?.sendStatusUpdate(statusType)
                    // 发送历史记录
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
                // 不处理接收的消息
            }
        })
    }
    private var TAG: String = "SimultaneousModelNewActivity"

    // ========== 语言参数 ==========
    var fromCode: String = ""
    var fromName: String = ""
    var toCode: String = ""
    var toName: String = ""

    /**
     * True if either flag reports playback; both must be off for translation to count as inactive.
     */
    val isTranslationActive: Boolean
        get() = isPlaying || currentState == TranslationState.PLAYING

    /**
     * Replays every saved item as final text (isPartial = false) in list order. The copy-on-write
     * list iterates a snapshot, so items added during the loop are not sent and cause no
     * concurrent-modification error.
     */
    private fun sendHistoryToShare() {
        // 遍历所有已保存的翻译内容，发送到WebSocket
        contents.forEach { item ->
            webSocketManager?.sendTranslationUpdate(
                original = item.originalContent,
                translated = item.content,
                isPartial = false
            )
        }
    }
    private fun stopScreenShare() {
        // STOPPED is sent before disconnect so it still goes out on the open socket; reversing the
        // two would lose the message.
        webSocketManager?.apply {
            sendStatusUpdate(WebSocketManager.StatusType.STOPPED)
            disconnect()
        }
        webSocketManager = null
        isScreenSharing = false
        currentShareState = ShareState.IDLE
        // With the session id cleared, the no-argument startScreenShare() returns at once until a
        // new id is stored.
        shareSessionId = null
        updateShareUI()
    }
    private fun updateShareUI() {
        when (currentShareState) {
            ShareState.ACTIVE -> {
            }
            ShareState.CREATING -> {
            }
            ShareState.ERROR -> {
            }
            ShareState.IDLE -> {
            }
        }
    }
    fun createShareSession(callback: (String, String) -> Unit) {
        viewModel.createShareSession(fromCode, toCode, fromName, toName)
    }

    /**
     * Asks the view model to end the session, then sends STOPPED and closes the local socket.
     */
    fun endShareSession(sessionId: String) {
        viewModel.endShareSession(sessionId)
        stopScreenShare()
    }
    // ========== WebSocket广播方法 ==========
    private fun sendStatusMessage(status: String) {
        // Sends nothing unless sharing is flagged on and a manager exists, so calls made before
        // the socket connects or after teardown are dropped silently.
        if (isScreenSharing && webSocketManager != null) {
            try {
                // Any string not listed here, including "connected", is sent as PAUSED; "started",
                // "resumed" and "playing" all map to RESUMED.
                val statusType = when (status) {
                    "started" -> WebSocketManager.StatusType.RESUMED
                    "paused" -> WebSocketManager.StatusType.PAUSED
                    "resumed" -> WebSocketManager.StatusType.RESUMED
                    "stopped" -> WebSocketManager.StatusType.STOPPED
                    "disconnected" -> WebSocketManager.StatusType.DISCONNECTED
                    "playing" ->  WebSocketManager.StatusType.RESUMED
                    else -> WebSocketManager.StatusType.PAUSED // 默认发送暂停状态
                }
                webSocketManager?.sendStatusUpdate(statusType)
                Log.d(TAG, "发送状态消息: $status")
            } catch (e: Exception) {
                Log.e(TAG, "发送状态消息失败", e)
            }
        }
    }

    /**
     * Stores the id first, then replaces webSocketManager with a new connection for that session.
     */
    fun startScreenShare(sessionId: String) {
        this.shareSessionId = sessionId

        // 建立WebSocket连接
        val wsUrl = "wss://share.example/ws/share_translation/${sessionId}/"
        Log.d(TAG, "连接WebSocket: $wsUrl")

        val manager = WebSocketManager(sessionId, wsUrl)
        webSocketManager = manager
        manager.connect(object : WebSocketManager.WebSocketListener {
            override fun onConnected() {
                runOnUiThread {
                    currentShareState = ShareState.ACTIVE
                    isScreenSharing = true
                    ToastUtils.showShort("屏幕共享已开启")

                    // 1. 首先发送连接状态
                    sendStatusMessage("connected")

                    // 2. 根据当前播放状态发送对应消息
                    val initialStatus = if (isPlaying) {
                        "playing" // 如果正在播放，发送播放消息
                    } else {
                        "paused"  // 如果未播放，发送暂停消息
                    }
                    sendStatusMessage(initialStatus)

                    // 3. 发送历史记录
                    sendHistoryToShare()
                }
            }

            override fun onDisconnected() {
                runOnUiThread {
                    currentShareState = ShareState.IDLE
                    isScreenSharing = false
                    // 发送断开消息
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
                Log.d(TAG, "收到WebSocket消息: $message")
            }
        })
    }

    // ============ 弹窗相关方法 ============
    internal fun showScreenSharePopup() {
        // Returns early so a second tap cannot stack another popup over the one already showing.
        if (screenSharePopup?.isShowing == true) {
            return
        }

        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_screen_share, null)

        // 创建PopupWindow - 全屏高度
        screenSharePopup = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            true // focusable为true，让点击透明区域自动关闭
        ).apply {
            // 设置背景透明
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With outside touch and focus enabled, a tap outside the popup or the back key
            // dismisses it.
            isOutsideTouchable = true
            isFocusable = true

            // 设置动画
            animationStyle = R.style.PopupAnimationSlideUp
        }

        // 设置弹窗视图
        setupScreenSharePopupViews(popupView)

        // 显示弹窗
        screenSharePopup?.showAtLocation(
            window.decorView,
            Gravity.BOTTOM,
            0,
            0
        )

        // 设置背景变暗
        setBackgroundAlpha(0.5f)
        // Restores full brightness whenever the popup closes, by any route, undoing the 0.5 dim
        // set above.
        screenSharePopup?.setOnDismissListener {
            setBackgroundAlpha(1f)
        }
    }

    private fun setupScreenSharePopupViews(popupView: View) {
        val btnStartShare = popupView.findViewById<Button>(R.id.btn_start_share)
        val ivQrCode = popupView.findViewById<ImageView>(R.id.iv_qr_code)
        val tvShareTips = popupView.findViewById<TextView>(R.id.tv_share_tips)
        val llShareButtons = popupView.findViewById<LinearLayout>(R.id.ll_share_buttons)
        val llCopyLink = popupView.findViewById<LinearLayout>(R.id.ll_copy_link)
        val llSaveQr = popupView.findViewById<LinearLayout>(R.id.ll_save_qr)
        val viewTopBlank = popupView.findViewById<View>(R.id.view_top_blank)
        // The initial look follows currentShareState. The QR code and share buttons become visible
        // only in ACTIVE with a non-null shareUrl.
        when (currentShareState) {
            ShareState.IDLE -> {
                updateShareButtonState(btnStartShare)
                ivQrCode.visibility = View.GONE
                tvShareTips.visibility = View.GONE
                llShareButtons.visibility = View.GONE
            }
            ShareState.CREATING -> {
                btnStartShare.text = "创建中..."
                btnStartShare.setEnabled(false)
            }
            ShareState.ACTIVE -> {
                // 已有分享链接，显示二维码和分享选项
                btnStartShare.text = "分享中"
                btnStartShare.setEnabled(true)
                shareUrl?.let { url ->
                    generateQrCode(url, ivQrCode)
                    showShareContent(ivQrCode, tvShareTips, llShareButtons)
                }
            }
            ShareState.ERROR -> {
                btnStartShare.text = "创建失败，重试"
                btnStartShare.setEnabled(true)
            }
        }



        // 设置开始分享按钮点击事件
        btnStartShare.clNoRep {
            // Only IDLE and ERROR start a new session. CREATING falls to the ignored branch, so
            // repeated taps cannot create a second session.
            when (currentShareState) {
                ShareState.IDLE, ShareState.ERROR -> {
                    // 检查是否有翻译活动
                    if (!isTranslationActive) {
                        ToastUtils.showShort("请先开始翻译")
                        return@clNoRep
                    }

                    // 更新状态并创建分享会话
                    currentShareState = ShareState.CREATING
                    btnStartShare.text = "创建中..."
                    btnStartShare.setEnabled(false)
                    // The callback receives (sessionId, url) and fills the QR view from the same
                    // popup that was clicked.
                    createShareSession { sessionId, url ->
                        // 会话创建后显示二维码和分享选项
                        shareSessionId = sessionId
                        shareUrl = url
                        currentShareState = ShareState.ACTIVE
                        btnStartShare.text = "分享中"
                        btnStartShare.setEnabled(true)
                        generateQrCode(url, ivQrCode)
                        showShareContent(ivQrCode, tvShareTips, llShareButtons)
                    }
                }
                ShareState.ACTIVE -> {
                    shareUrl?.let{
                        generateQrCode(it, ivQrCode)
                        showShareContent(ivQrCode, tvShareTips, llShareButtons)
                    }
                }
                else -> {
                    // 忽略点击
                }
            }
        }

        llCopyLink.clNoRep { copyShareLink() }
        llSaveQr.clNoRep { saveQrCode() }

        // 添加点击事件，点击顶部空白处关闭弹窗
        viewTopBlank.clNoRep { screenSharePopup?.dismiss() }
    }
    /**
     * The button is enabled and fully opaque only while translation is active; otherwise it is
     * disabled at half alpha.
     */
    private fun updateShareButtonState(btnStartShare: Button) {
        if (isTranslationActive) {
            btnStartShare.setEnabled(true)
            btnStartShare.setAlpha(1.0f) // 完全不透明
            btnStartShare.setText("开始")
        } else {
            btnStartShare.setEnabled(false)
            btnStartShare.setAlpha(0.5f) // 半透明
            btnStartShare.setText("请先开始翻译")
        }
    }
    internal  fun showShareContent(ivQrCode: ImageView, tvShareTips: TextView, llShareButtons: LinearLayout) {
        ivQrCode.visibility = View.VISIBLE
        tvShareTips.visibility = View.VISIBLE
        llShareButtons.visibility = View.VISIBLE
    }
    private fun shareToWechat() {
        // shareContent is null when no shareUrl exists, which leads to the "create a session
        // first" toast below.
        val shareContent = shareUrl?.let { url ->
            "实时翻译分享\n\n点击链接查看实时翻译内容：\n$url\n\n或扫描二维码加入"
        }

        shareContent?.let { content ->
            try {
                val wechatIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, content)
                    setPackage("com.tencent.mm")
                }

                // Targets the WeChat package only if it resolves on this device; otherwise it
                // falls back to a system chooser with the same text. Any launch failure is caught
                // and shown as a toast.
                if (wechatIntent.resolveActivity(packageManager) != null) {
                    startActivity(wechatIntent)
                } else {
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, content)
                    }
                    startActivity(Intent.createChooser(shareIntent, "分享到"))
                }
            } catch (e: Exception) {
                Log.e(TAG, "分享到微信失败", e)
                ToastUtils.showShort("分享失败")
            }
        } ?: run {
            ToastUtils.showShort("请先创建分享会话")
        }
    }

    internal fun generateQrCode(url: String, ivQrCode: ImageView) {
        try {
            // 使用 ZXing 库生成二维码
            val writer = QRCodeWriter()
            // Requests a 512x512 matrix. Width and height are read back from the matrix rather
            // than assumed.
            val bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, 512, 512)
            val width = bitMatrix.width
            val height = bitMatrix.height
            // RGB_565 takes 2 bytes per pixel, so 512 x 512 x 2 = 524,288 bytes, half the
            // ARGB_8888 size. The image needs no alpha.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

            // Writes one pixel per matrix cell: set cells are black, the rest white, giving
            // 262,144 setPixel calls at 512x512.
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }

            // Each call replaces the previously stored bitmap.
            qrCodeBitmap = bitmap
            ivQrCode.setImageBitmap(bitmap)

        } catch (e: Exception) {
            Log.e(TAG, "生成二维码失败", e)
            ToastUtils.showShort("生成二维码失败")
        }
    }
}
