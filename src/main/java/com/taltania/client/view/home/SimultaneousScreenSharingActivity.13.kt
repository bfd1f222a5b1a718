package com.taltania.client.view.home

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.graphics.createBitmap
import androidx.core.graphics.set
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import com.taltania.client.service.FloatingTranslationService
import com.taltania.client.translation.ITranslationEngine
import com.taltania.client.utils.ext.showLoadingExt
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.WebSocketManager

/**
 * 同声传译Activity
 */
class SimultaneousScreenSharingActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousScreenSharingBinding>() {

    internal val TAG: String =
        "SimultaneousScreenSharingActivity"
    private var pausedContents: MutableList<ContentItem> = mutableListOf()
    private var synthesizer: TranslationRecognizer? = null
    private var speechConfig: SpeechTranslationConfig? = null

    private lateinit var cameraExecutor: ExecutorService

    // 当前选择的语言名称
    internal var fromName = ""
    internal var toName = ""

    // 滚动停止检测
    private var scrollStopRunnable: Runnable? = null

    // 播放/暂停按钮的状态
    internal var isPlaying = false
    private var isAnimationRunning = false // 跟踪动画是否正在执行

    // 翻译状态管理
    enum class TranslationState {
        IDLE,        // 空闲状态
        PLAYING,     // 播放中
        PAUSED,      // 暂停
        PROCESSING   // 处理中
    }

    /**
     * finish() reads this state to decide whether leaving needs confirmation.
     */
    internal var currentState = TranslationState.IDLE

    // 翻译引擎
    private var translationEngine: ITranslationEngine? = null

    // WebSocket 管理器
    private var webSocketManager: WebSocketManager? = null

    // 对应的语言代码
    internal var fromCode = ""
    internal var toCode = ""

    // 应用状态变化监听器
    private lateinit var statusChangeListener: Utils.OnAppStatusChangedListener

    // 悬浮窗模式
    internal var isFloatingMode = false
    private var isBackgroundMode = false  // 标识应用是否处于后台模式

    // 悬浮窗广播接收器
    private lateinit var floatingWindowReceiver: BroadcastReceiver

    override fun onDestroy() {
        if (::cameraExecutor.isInitialized) {
            cameraExecutor.shutdown()
        }
        // Peers are told the share is disconnected before any local resources are torn down.
        if (isScreenSharing) {
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.DISCONNECTED)
        }
        pausedContents.clear()
        stopKeepupTimer()
        
        // 释放翻译引擎资源
        try {
            translationEngine?.release()
            translationEngine = null
            Log.d(TAG, "翻译引擎资源已释放")
        } catch (e: Exception) {
            Log.e(TAG, "释放翻译引擎资源失败", e)
        }
        
        // 停止按钮放大动画
        stopButtonScaleAnimation()
        // 隐藏计时器和翻译服务提示
        getData().chronometer.isVisible = false
        getData().tvTips.isVisible = false

        // 注销悬浮窗广播接收器
        try {
            // Failure is logged, not thrown. This covers a receiver that was never registered or a
            // lateinit field that was never set, so teardown still continues.
            unregisterReceiver(floatingWindowReceiver)
        } catch (e: Exception) {
            Log.e(TAG, "注销悬浮窗广播接收器失败", e)
        }

        // 检查是否应用在后台模式，如果是则保持录音和翻译
        if (isBackgroundMode) {
            // In background mode this returns before the floating service, recognizer, speech
            // config, microphone and scroll callback are touched, so recording and translation
            // keep running. The engine and broadcast receiver above are released either way.
            Log.d(TAG, "应用在后台模式，保持录音和翻译")
            // 应用在后台模式，不销毁资源，让录音和翻译继续
            super.onDestroy()
            return
        }

        // 关闭悬浮窗服务
        if (isFloatingMode) {
            try {
                Log.d(TAG, "应用销毁，正在关闭悬浮窗服务...")
                val serviceIntent = Intent(this, FloatingTranslationService::class.java)
                stopService(serviceIntent)
                isFloatingMode = false
                Log.d(TAG, "悬浮窗服务已关闭")
            } catch (e: Exception) {
                Log.e(TAG, "关闭悬浮窗服务失败", e)
                e.printStackTrace()
            }
        }

        // 恢复语言背景为原始状态
        getData().languageBg.isVisible = true
        getData().languageBg.alpha = 1.0f

        // 恢复content_container的margin-top到原来的状态
        if (isAnimationRunning) {
            try {
                val containerParams = getData().layoutContentContainer.layoutParams
                if (containerParams is LinearLayout.LayoutParams) {
                    containerParams.topMargin = resources.getDimensionPixelSize(R.dimen.dp_25)
                    getData().layoutContentContainer.requestLayout()
                } else {
                    Log.w(TAG, "layoutContentContainer的LayoutParams类型不是LinearLayout.LayoutParams: ${containerParams.javaClass.name}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "恢复布局边距时出错", e)
            }
        }

        // 注销AppUtils的应用状态变化监听器
        AppUtils.unregisterAppStatusChangedListener(statusChangeListener)

        if (synthesizer != null) {
            try {
                // 在后台线程中清理资源，避免阻塞UI线程
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        // Recognition is stopped before the recognizer is closed, and the field is
                        // cleared only after close succeeds.
                        synthesizer?.stopContinuousRecognitionAsync()
                        withContext(Dispatchers.IO) {
                        }
                        synthesizer?.close()
                        synthesizer = null
                    } catch (e: Exception) {
                        Log.e(TAG, "Error stopping recognizer", e)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error in onDestroy", e)
            }
        }

        // 释放配置对象
        speechConfig?.close()
        // 释放麦克风独占，便于下次录音成功
        releaseMicrophoneStream()

        // 移除滚动停止检测
        scrollStopRunnable?.let { getData().rvTranslations.removeCallbacks(it) }
        scrollStopRunnable = null
        // The session ID is cleared so that no stale share is reused after the activity is gone.
        savedSessionId = null
        super.onDestroy()
    }

    override fun finish() {
        // Leaving is blocked while playing. From IDLE the activity closes directly. From PAUSED or
        // PROCESSING the user must confirm in a dialog first.
        if (isPlaying) {
            ToastUtils.showShort("请结束翻译后退出")
        } else if (currentState == TranslationState.IDLE) {
            super.finish()
        } else {
            FinshTransDialog()
        }
    }

    // 二维码相关
    private var qrCodeBitmap: Bitmap? = null

    // 当前选中的Tab索引：0=实时翻译，1=扫码分享
    private var currentTab = 0
    internal var savedSessionId: String? = null // 保存创建的分享会话ID
    private var hasUserStartedShare = false // 标记用户是否点击了"开始实时翻译并共享"按钮
    internal var isScreenSharing = false // 是否正在分享
    internal var shareUrl: String? = null // 分享链接

    /**
     * 初始化Tab切换功能
     */
    private fun setupTabSwitching() {
        // 默认选中第一个tab（实时翻译）
        updateTabIndicator(0)

        // Tab点击事件
        getData().tabTranslation.setOnClickListener {
            switchToTab(0)
        }

        getData().tabShare.setOnClickListener {
            switchToTab(1)
        }
    }

    /**
     * 切换到指定的Tab
     */
    private fun switchToTab(tabIndex: Int) {
        // Tapping the tab that is already selected does nothing, so styles and the hint animation
        // are not re-run.
        if (currentTab == tabIndex) return

        currentTab = tabIndex

        when (tabIndex) {
            0 -> {
                // 切换到实时翻译Tab
                getData().contentTranslation.isVisible = true
                getData().contentShare.isVisible = false
                // 停止放大动画并显示底部按钮
                stopButtonScaleAnimation()
                
                // 显示底部的时间和收藏按钮
                getData().layoutBottomContainer.isVisible = true
                
                // 恢复内容容器的底部边距
                val containerParams =
                    getData().layoutContentContainer.layoutParams as? ViewGroup.MarginLayoutParams
                // 60 dp is converted to pixels, for example 180 px at density 3. This leaves room
                // for the bottom container that is shown again on this tab.
                containerParams?.bottomMargin = (60 * resources.displayMetrics.density).toInt()
                getData().layoutContentContainer.layoutParams = containerParams
                
                // 更新Tab样式
                getData().tabTranslation.setTextColor(Color.parseColor("#2196F3"))
                getData().tabTranslation.setTypeface(android.graphics.Typeface.DEFAULT_BOLD)

                getData().tabShare.setTextColor(Color.parseColor("#666666"))
                getData().tabShare.setTypeface(android.graphics.Typeface.DEFAULT)

                // 更新指示器
                updateTabIndicator(0)
            }

            1 -> {
                // 切换到扫码分享Tab
                getData().contentTranslation.isVisible = false
                getData().contentShare.isVisible = true
                // 隐藏底部的时间和收藏按钮
                getData().layoutBottomContainer.isVisible = false
                
                // 移除内容容器的底部边距，使其可以滚动到底部
                val containerParams =
                    getData().layoutContentContainer.layoutParams as? ViewGroup.MarginLayoutParams
                // The bottom container is hidden on this tab, so the margin is dropped to let the
                // content scroll to the very end.
                containerParams?.bottomMargin = 0
                getData().layoutContentContainer.layoutParams = containerParams
                
                // 更新Tab样式
                getData().tabTranslation.setTextColor(Color.parseColor("#666666"))
                getData().tabTranslation.setTypeface(android.graphics.Typeface.DEFAULT)

                getData().tabShare.setTextColor(Color.parseColor("#2196F3"))
                getData().tabShare.setTypeface(android.graphics.Typeface.DEFAULT_BOLD)

                // 更新指示器
                updateTabIndicator(1)
                
                // 切换到扫码分享Tab时，开始放大动画提示用户
                if (shouldShowScaleHint()) {
                    getData().btnStartShare.postDelayed({
                        // The hint condition is checked again because the tab or share state may
                        // change during the 300 ms delay.
                        if (shouldShowScaleHint()) {
                            startButtonScaleAnimation()
                        }
                    }, 300) // 短暂延迟以确保UI已更新
                }
                
            }
        }
    }

    /**
     * 更新Tab指示器位置
     */
    private fun updateTabIndicator(tabIndex: Int) {
        // Posted so that tabIndicator.width is measured before it is used. The indicator starts
        // centred on the screen, so the offset is ±screenWidth/4. For example, with a 1080 px
        // screen and a 60 px indicator, targetX is 240 (tab 0) or 780 (tab 1) and initialX is 510,
        // so animX is -270 or +270.
        getData().tabIndicator.post {
            val screenWidth = resources.displayMetrics.widthPixels
            val tabWidth = screenWidth / 2f

            val targetX = if (tabIndex == 0) {
                // 实时翻译Tab的中心位置
                tabWidth / 2f - getData().tabIndicator.width / 2f
            } else {
                // 扫码分享Tab的中心位置
                tabWidth * 1.5f - getData().tabIndicator.width / 2f
            }

            // 相对于父容器的位置，需要减去初始位置
            val initialX = screenWidth / 2f - getData().tabIndicator.width / 2f
            val animX = targetX - initialX

            getData().tabIndicator.animate()
                .translationX(animX)
                .setDuration(200)
                .start()
        }
    }

    /**
     * 设置扫码分享Tab
     */
    private fun setupShareTab() {
        // 开始实时翻译并共享按钮点击
        getData().btnStartShare.setOnClickListener {
            // 检查是否已开启同传翻译
            if (!isPlaying) {
                ToastUtils.showLong("请先开启同传翻译")
                return@setOnClickListener
            }

            // 标记用户已点击按钮
            hasUserStartedShare = true

            // 停止放大动画
            stopButtonScaleAnimation()

            // 如果有保存的会话ID，检查状态是否有效
            if (savedSessionId != null) {
                showLoadingExt("检查分享状态...")
                // savedSessionId was checked for null just above, on the same click. An existing
                // session is validated with the server first instead of creating a new one.
                getViewModel().getShareSessionStatus(savedSessionId!!)
            } else {
                // 如果还没有会话ID，检查是否正在分享
                if (!isScreenSharing) {
                    // 触发创建分享会话
                    startShareSession()
                } else {
                    ToastUtils.showShort("分享进行中，暂停或结束翻译会自动结束分享")
                }
            }
        }

        // 分享到微信按钮点击
        getData().btnShareWechat.setOnClickListener {
            shareToWechat()
        }

        // 复制链接按钮点击
        getData().btnCopyLink.setOnClickListener {
            // If no share URL exists yet, the click does nothing.
            shareUrl?.let { url ->
                try {
                    val clipboard =
                        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    // 复制文案和链接
                    val text = "译翻翻-记录共享:$url"
                    val clip = ClipData.newPlainText("share_link", text)
                    clipboard.setPrimaryClip(clip)
                    ToastUtils.showShort("链接已复制到剪贴板")
                } catch (e: Exception) {
                    Log.e(TAG, "复制链接失败", e)
                    ToastUtils.showShort("复制失败")
                }
            }
        }

        // 保存二维码按钮点击
        getData().btnSaveQrcode.setOnClickListener {
            // Saving needs a generated bitmap. Without one, the user is prompted to start sharing
            // first.
            if (qrCodeBitmap != null) {
                saveQrCodeToGallery()
            } else {
                ToastUtils.showShort("请先点击开始按钮生成二维码")
            }
        }

        // 显示默认二维码
        initDefaultQRCode()
    }

    /**
     * 开始分享会话
     */
    internal fun startShareSession() {
        // 如果已经有会话ID且正在分享，直接返回
        if (savedSessionId != null && isScreenSharing) {
            runOnUiThread {
                ToastUtils.showShort("分享会话已创建")
            }
            // 生成二维码（使用已保存的URL）
            shareUrl?.let { url ->
                generateQRCode(url)
            }
            return
        }

        showLoadingExt("创建分享会话...")
        getViewModel().createShareSession(
            fromCode,
            toCode,
            fromName,
            toName
        )
    }

    /**
     * 生成二维码
     */
    internal fun generateQRCode(url: String) {
        try {
            val writer = QRCodeWriter()
            val bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, 512, 512)
            val width = bitMatrix.width
            val height = bitMatrix.height
            // RGB_565 is enough for a pure black and white code and uses half the memory of
            // ARGB_8888.
            val bitmap = createBitmap(width, height, Bitmap.Config.RGB_565)

            // The bitmap is filled pixel by pixel from the bit matrix: set modules become black
            // and all others white.
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bitmap[x, y] =
                        if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                }
            }

            // qrCodeBitmap changes only after a successful encode. On failure the previous bitmap
            // and image stay as they were.
            qrCodeBitmap = bitmap
            getData().ivShareQrcode.setImageBitmap(bitmap)
        } catch (e: Exception) {
            Log.e(TAG, "生成二维码失败", e)
            ToastUtils.showShort("生成二维码失败")
        }
    }

}
