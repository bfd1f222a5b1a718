package com.taltania.client.view.home

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.umeng.analytics.MobclickAgent
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding
import com.taltania.client.utils.ext.dismissLoadingExt
import unnamed.WebSocketManager
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

@SuppressLint("RestrictedApi", "UseCompatLoadingForDrawables")
class SingleSpeechRecognitionActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySingleSpeechRecognitionBinding>() {

    internal var TAG = "SingleSpeechRecognitionActivity"
    private var webSocketManager: WebSocketManager? = null
    internal var shareUrl: String? = null // 分享链接
    internal var isScreenSharing = false
    private var qrCodeBitmap: Bitmap? = null // 二维码Bitmap
    private var synthesizer //同传识别器
            : SpeechRecognizer? = null
    internal var isFloatingMode = false
    private var mOrgAudioPath = "" // 录音保存的路径
    private var mNewAudioPath = "" // 新录音路径
    private var isStop = false // 识别停止
    /**
     * Both callbacks and the UI read this list. Additions are also wrapped in
     * synchronized(contents).
     */
    private val contents = CopyOnWriteArrayList<ContentItem>() // 识别结果详情
    private var startTime: Long = System.currentTimeMillis() // 开始识别时间
    private var isRecognizingUpdatePending = false // 标记是否有待更新的识别文本

    // ========= 播放/暂停与流程状态 =========
    enum class TranslationState {   // 页面/识别状态
        IDLE, PLAYING, PAUSED, PROCESSING
    }

    /**
     * Null until the first state change.
     */
    internal var currentState: TranslationState? = null
    internal var isPlaying = false
    internal var isResumingFromPause = false
    internal var k_id: String? = null
    private var isSlide: Boolean = false
    private var characters_used: Long = 0

    private var shouldScrollToBottom = false
    /**
     * Registers the recognizer callbacks, and does nothing while synthesizer is null. The two
     * builders are shared by all callbacks and hold the text of the sentence in progress.
     */
    private fun setupLogs() {
        val recognizedText = StringBuilder()
        val translationText = StringBuilder()
        synthesizer?.run {
            // 识别中回调：在主线程刷新正在识别的文本
            recognizing.addEventListener { o, e ->
                if (!isRecognizingUpdatePending) {
                    isRecognizingUpdatePending = true
                }
                // Recognizer events arrive off the main thread, so view updates are posted to the
                // UI thread.
                runOnUiThread {
                    updateRecognizingUi(e, this@SingleSpeechRecognitionActivity)
                }
            }

            // 识别结果回调
            recognized.addEventListener { o, e ->
                recognizedText.append("${e.result.text}")
                // 同步块，保证contents线程安全
                synchronized(contents) {
                    // 创建识别内容项
                    val item = ContentItem(
                        System.currentTimeMillis(),
                        recognizedText.toString(),
                        translationText.toString(),
                        e.result.duration.toInt() / 10000,
                        e.offset.toInt() / 10000
                    )
                    Log.d(TAG, "添加新内容项: 原文长度=${item.originalContent.length}, 译文长度=${item.content.length}")

                    // Duration and offset arrive in 100-ns ticks, so dividing by 10000 gives
                    // milliseconds, e.g. 25,000,000 ticks becomes 2500 ms.
                    contents.add(item)

                    if (isScreenSharing) {
                        // 屏幕共享时把最终识别结果发送到WebSocket
                        webSocketManager?.run {
                            if (this == null) return@run
                            this.sendTranslationUpdate(item.originalContent, item.content, false)
                        }
                    }
                    // 清空本句缓存
                    recognizedText.clear()
                    translationText.clear()
                    // Runs once per final result while the contents lock is held, so saving never
                    // overlaps a concurrent add.
                    saveAudioRecordIncremental()
                }
                // Adapter and scroll work run on the main thread after the lock is released.
                runOnUiThread {
                    // 确认识别项，准备下一个识别
                    translationAdapter.confirmRecognizingItem()
                    characters_used = calculateCharactersUsed()
                    // Auto-scroll is skipped while the user has slid the list.
                    if (shouldScrollToBottom && !isSlide) {
                        requestAutoScroll()
                    }
                    if (isFloatingMode) {
                        sendFloatingWindowBroadcast()
                    }
                }
            }

            // 取消事件的回调
            canceled.addEventListener { o, e ->
                Log.e(TAG, "setupLogs: canceled")
                // 判断是否因错误取消
                if (e.reason == CancellationReason.Error) {
                    MobclickAgent.onEvent(
                        this@SingleSpeechRecognitionActivity,
                        "simultaneous_synthesizer_exception",
                        "canceled " + e.errorCode + "  " + e.errorDetails
                    )
                    Log.e(TAG, "setupLogs: canceledCANCELED: ErrorCode=" + e.errorCode)
                    Log.e(TAG, "setupLogs: canceledCANCELED: ErrorDetails=" + e.errorDetails)
                    Log.e(TAG, "setupLogs: canceled" + k_id)
                    // 上传错误信息到服务器
                    viewModel.uploadKeyError(k_id, e.errorCode.toString(), e.errorDetails)

                    // 检查是否是Authentication错误，如果是则重置状态并自动重试
                    if (e.errorCode.toString().contains("Authentication")) {
                        runOnUiThread {
                            ToastUtils.showLong("网络波动,正在自动重试...")

                            // 完全重置所有状态，不进入暂停状态
                            isPlaying = false
                            // State is reset to IDLE rather than PAUSED, and before endTrans(), so
                            // the sessionStopped handler sees a normal stop and finalizes the
                            // recording.
                            currentState = TranslationState.IDLE
                            isResumingFromPause = false

                            // 停止所有相关动画和计时器
                            stopKeepupTimer()
                            stopRecordingRippleEffect()
                            resetTranslationAnimation()

                            // 断开连接
                            endTrans()

                            // 更新UI到初始状态
                            data.ivPlay.setImageResource(R.drawable.ic_voice2)
                            data.llUtils.visibility = View.GONE
                            data.tvFloating.visibility = View.GONE
                            data.tvShare.visibility = View.GONE

                            // 延迟一段时间后自动重新开始
                            data.root.postDelayed({
                                // Retry only if the state is still IDLE after the 2 s delay, so a
                                // start or stop by the user in the meantime is not overridden.
                                if (currentState == TranslationState.IDLE && preparePlay()) {
                                    setButtonClickable(false)
                                    // PROCESSING marks the restart as in progress while the
                                    // permission flow runs, with the button disabled.
                                    currentState = TranslationState.PROCESSING
                                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                                    getPermission()
                                }
                            }, 2000)

                            Log.d(TAG, "Authentication错误，已重置状态并将自动重试")
                        }
                    }

                    // 错误详情中包含连接相关错误
                    if (e.errorDetails.toString().contains("no connection to the remote host")) {
                        runOnUiThread {
                            ToastUtils.showLong("网络环境弱，请切换网络。")

                            // 停止所有相关动画和计时器
                            isPlaying = false
                            currentState = TranslationState.IDLE
                            isResumingFromPause = false // 清除恢复标志
                            stopKeepupTimer()
                            stopRecordingRippleEffect()
                            resetTranslationAnimation()

                            endTrans()
                            // 重置录音界面高度到初始状态
                            val layoutParams = data.layoutContentContainer.layoutParams
                            // Collapses the content area back to its 65dp starting height.
                            layoutParams.height = this@SingleSpeechRecognitionActivity.resources
                                .getDimensionPixelSize(R.dimen.dp_65)
                            data.layoutContentContainer.layoutParams = layoutParams
                            data.layoutContentContainer.requestLayout()

                            // 更新UI到暂停状态
                            data.ivPlay.setImageResource(R.drawable.ic_voice2)

                            // 隐藏底部按钮
                            data.llUtils.visibility = View.GONE

                            // 隐藏悬浮窗按钮和屏幕共享按钮
                            data.tvFloating.visibility = View.GONE
                            data.tvShare.visibility = View.GONE

                            Log.d(TAG, "翻译已暂停，所有状态已重置")
                        }
                    }
                } else {
                    // Cancellations that are not errors are only logged and leave state untouched.
                    val s = "识别被取消: " + e.reason
                    Log.e(TAG, "setupLogs: canceled$s")
                }
            }

            sessionStopped.addEventListener { o, e ->
                dismissLoadingExt()
                if (!isStop) {
                    isStop = true
                }
                MobclickAgent.onEvent(
                    this@SingleSpeechRecognitionActivity,
                    "simultaneous_synthesizer_exception","stopped $e")
                Log.e(TAG, "setupLogs: sessionStopped")
                // A stop caused by pausing or resuming keeps the recording open, and only a real
                // end copies the path and finalizes the audio.
                if (currentState != TranslationState.PAUSED && !isResumingFromPause) {
                    mNewAudioPath = mOrgAudioPath
                    finalizeAudioRecord()
                }
            }
            sessionStarted.addEventListener { o, e ->
                if (isStop) {
                    isStop = false
                }
                // 只在新会话开始时重置startTime，从暂停恢复时保持原始时间
                if (!isResumingFromPause && currentState != TranslationState.PAUSED) {
                    startTime = System.currentTimeMillis()
                    Log.d(TAG, "新翻译会话开始，设置startTime: $startTime")
                } else {
                    Log.d(TAG, "从暂停恢复翻译，保持原始startTime: $startTime")
                }
                Log.e(TAG, "setupLogs: sessionStarted")
            }
        }
    }

    /**
     * 更新分享按钮状态
     */
    private fun updateShareButtonState(btnStartShare: Button) {
        // Sharing can only start while translation is active, and the button is dimmed to half
        // opacity otherwise.
        if (isTranslationActive()) {
            btnStartShare.isEnabled = true
            btnStartShare.alpha = 1.0f
            btnStartShare.text = "开始"
        } else {
            btnStartShare.isEnabled = false
            btnStartShare.alpha = 0.5f
            btnStartShare.text = "请先开始翻译"
        }
    }

    /**
     * 生成二维码
     */
    @SuppressLint("UseKtx")
    internal fun generateQrCode(content: String, ivQrCode: ImageView) {
        try {
            // 使用ZXing生成二维码
            val qrCodeWriter = QRCodeWriter()
            val bitMatrix: BitMatrix =
                qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, 512, 512)

            // 将BitMatrix转换为Bitmap
            val width: Int = bitMatrix.width
            val height: Int = bitMatrix.height
            // RGB_565 has no alpha channel and uses 2 bytes per pixel, which is enough for black
            // and white.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

            // Every module pixel is set one by one, which is 262,144 calls at 512x512.
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }

            // 保存Bitmap用于后续保存到相册
            qrCodeBitmap = bitmap

            // 设置到ImageView
            ivQrCode.setImageBitmap(bitmap)

        } catch (e: Exception) {
            Log.e(TAG, "生成二维码失败", e)
            ToastUtils.showShort("生成二维码失败")
        }
    }

    /**
     * 显示分享内容
     */
    internal fun showShareContent(
        ivQrCode: ImageView,
        tvShareTips: TextView,
        llShareButtons: LinearLayout
    ) {
        ivQrCode.visibility = View.VISIBLE
        tvShareTips.visibility = View.VISIBLE
        llShareButtons.visibility = View.VISIBLE
    }

    /**
     * 分享到微信
     */
    private fun shareToWechat() {
        // Without a share URL, nothing is shared and a prompt toast is shown instead.
        if (shareUrl != null) {
            try {
                val shareText = "实时翻译分享\n\n点击链接查看实时翻译内容：\n$shareUrl\n\n或扫描二维码加入"

                // 直接使用系统分享，但优先选择微信
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                // Limits the share to one app. If nothing resolves, the generic chooser is shown
                // instead.
                intent.setPackage("com.tencent.mm") // 微信包名

                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    // 如果没有安装微信，使用通用分享
                    val chooserIntent = Intent(Intent.ACTION_SEND)
                    chooserIntent.type = "text/plain"
                    chooserIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                    startActivity(Intent.createChooser(chooserIntent, "分享到"))
                }

            } catch (e: Exception) {
                Log.e(TAG, "分享到微信失败", e)
                ToastUtils.showShort("分享失败")
            }
        } else {
            ToastUtils.showShort("请先创建分享会话")
        }
    }

    /**
     * 复制分享链接
     */
    private fun copyShareLink() {
        if (shareUrl != null) {
            try {
                val clipboard =
                    getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                val clip = android.content.ClipData.newPlainText("分享链接", shareUrl)
                clipboard.setPrimaryClip(clip)
                ToastUtils.showShort("链接已复制到剪贴板")
            } catch (e: Exception) {
                Log.e(TAG, "复制链接失败", e)
                ToastUtils.showShort("复制失败")
            }
        } else {
            ToastUtils.showShort("请先创建分享会话")
        }
    }

    /**
     * 保存二维码到相册
     */
    private fun saveQrCode() {
        if (qrCodeBitmap != null) {
            try {
                // 生成文件名
                val timestamp = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault())
                    .format(System.currentTimeMillis())
                val fileName = "yff_share_qr_$timestamp.png"

                // 获取存储目录
                val picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                val file = File(picturesDir, fileName)

                // 保存Bitmap到文件
                val fos = FileOutputStream(file)
                // PNG is lossless, so the quality value of 100 has no effect.
                qrCodeBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()

                // 通知系统更新媒体库
                MediaScannerConnection.scanFile(
                    this,
                    arrayOf(file.absolutePath),
                    arrayOf("image/png"),
                    null
                )

                ToastUtils.showShort("二维码已保存到相册")

            } catch (e: Exception) {
                Log.e(TAG, "保存二维码失败", e)
                ToastUtils.showShort("保存失败：" + e.message)
            }
        } else {
            ToastUtils.showShort("请先创建分享会话")
        }
    }

}
