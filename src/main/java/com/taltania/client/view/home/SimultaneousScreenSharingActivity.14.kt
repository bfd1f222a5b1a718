package com.taltania.client.view.home

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import unnamed.WebSocketManager

/**
 * 实时翻译（同传）页面
 */
class SimultaneousScreenSharingActivity : BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousScreenSharingBinding>() {

    companion object {}

    // 枚举类型
    enum class TranslationState {
        IDLE,           // 待机
        PLAYING,        // 播放中
        PAUSED,         // 暂停
        PROCESSING      // 处理中
    }

    enum class ShareState {
        IDLE,           // 空闲
        CREATING,       // 创建中
        ACTIVE,         // 分享中
        ERROR           // 错误
    }

    // 数据类
    data class TranslationPair(
        val original: String,
        val translated: String,
        val timestamp: Long = System.currentTimeMillis()
    )

    // 当前状态 - 默认所有功能都不开启
    var isPlaying = false
    var isScreenSharing = false
    var TAG = "SimultaneousScreenSharingActivity"
    
    // 动画控制
    private val animationHandler = Handler(Looper.getMainLooper())
    private var isAnimatingStartButton = false
    private var currentAnimatorSet: AnimatorSet? = null
    private var animationRepeatRunnable: Runnable? = null
    
    // WebSocket管理
    private var webSocketManager: WebSocketManager? = null
    var savedSessionId: String? = null

    
    var shareUrl: String? = null
    private var qrCodeBitmap: Bitmap? = null
    var fromName = ""
    var toName = ""

    override fun setLayoutId(): Int = R.layout.activity_simultaneous_model
    
    /**
     * 停止分享会话
     */
    internal fun stopShareSession() {
        try {
            webSocketManager?.disconnect()
            webSocketManager = null
            
            isScreenSharing = false
            savedSessionId = null
            shareUrl = null
            qrCodeBitmap = null
            // Cleared so the scale hint can appear again after the session ends.
            hasUserStartedShare = false // 重置用户点击状态
            stopButtonScaleAnimation() // 停止动画
            
            // State fields are reset on the calling thread, but view changes are posted to the UI
            // thread, so this method may be called from a background callback.
            runOnUiThread {
                // 恢复按钮为"开始"状态
                data.btnStartShare.text = "开始"
                data.btnStartShare.isEnabled = true
                data.btnStartShare.alpha = 1.0f
                
                // 加载默认二维码图片
                initDefaultQRCode()
                
                // 隐藏扫码提示
                data.tvShareHint.visibility = View.GONE
            }
            
            Log.d(TAG, "分享会话已自动结束")
            
        } catch (e: Exception) {
            Log.e(TAG, "停止分享会话失败", e)
        }
    }
    
    /**
     * 保存二维码到相册
     */
    private fun saveQrCodeToGallery() {
        try {
            // With no generated QR bitmap there is nothing to save, so the method returns without
            // any message to the user.
            val bm = qrCodeBitmap ?: return
            val filename = "share_qrcode_" + System.currentTimeMillis() + ".png"

            // Android 10+ 使用 scoped storage MediaStore 写入
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    // RELATIVE_PATH exists only from Android 10 (Q); on older versions the row is
                    // inserted without it and the system picks the location.
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
            }

            val resolver = contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (uri == null) {
                ToastUtils.showShort("保存失败")
                return
            }

            // use closes the stream on every path, including the early return and an exception
            // from compress.
            resolver.openOutputStream(uri).use { out ->
                if (out == null) {
                    ToastUtils.showShort("保存失败")
                    return
                }
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bm.compress(Bitmap.CompressFormat.PNG, 100, out)
                ToastUtils.showShort("二维码已保存到相册")
            }
        } catch (e: Exception) {
            Log.e(TAG, "保存二维码失败", e)
            ToastUtils.showShort("保存失败：${e.message}")
        }
    }
    
    /**
     * 加载默认二维码图片
     */
    private fun initDefaultQRCode() {
        try {
            // 使用Glide加载网络图片
            Glide.with(this)
                .load("https://www.qrhost.example/media/qr/qr_app_download.jpg")
                .placeholder(R.drawable.ic_qrcode_placeholder) // 占位图
                .error(R.drawable.ic_qrcode_placeholder) // 加载失败时的图片
                .into(data.ivShareQrcode)
                
        } catch (e: Exception) {
            Log.e(TAG, "加载默认二维码失败", e)
            // 如果加载失败，显示占位图
            data.ivShareQrcode.setImageResource(R.drawable.ic_qrcode_placeholder)
        }
    }
    
    /**
     * 分享到微信
     */
    private fun shareToWechat() {
        // Copied into a local so the mutable property can be smart-cast to non-null for the rest
        // of the method.
        val shareUrl = shareUrl
        if (shareUrl != null) {
            try {
                // 微信AppID
                val appId = "YOUR_WECHAT_APP_ID"
                // Guards against an empty app ID before any WeChat API call is made.
                if (appId.isEmpty()) {
                    ToastUtils.showShort("微信配置错误")
                    return
                }
                
                // 获取微信API实例
                val api: com.tencent.mm.opensdk.openapi.IWXAPI =
                    com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, appId)
                
                // 检查微信是否安装
                if (!api.isWXAppInstalled) {
                    ToastUtils.showShort("未安装微信，请安装微信后再试")
                    return
                }
                
                // 创建微信网页消息
                val webpageObject =
                    com.tencent.mm.opensdk.modelmsg.WXWebpageObject()
                webpageObject.webpageUrl = shareUrl
                
                val msg = com.tencent.mm.opensdk.modelmsg.WXMediaMessage(webpageObject)
                msg.title = "译翻翻-记录共享"
                msg.description = "点击查看实时翻译记录，支持${fromName}到${toName}的翻译内容"
                
                // 设置消息扩展信息
                msg.messageExt = shareUrl
                
                // 设置缩略图（使用应用图标）
                try {
                    // A thumbnail failure is only logged; the share still goes ahead without an
                    // image.
                    val bitmap = android.graphics.BitmapFactory.decodeResource(
                        resources,
                        R.mipmap.logo_round_new2
                    )
                    msg.setThumbImage(bitmap)
                } catch (e: Exception) {
                    Log.w(TAG, "设置微信分享缩略图失败", e)
                }
                
                // 创建分享请求
                val req = com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req()
                req.message = msg
                // WXSceneSession sends to a chat, not to Moments or favourites.
                req.scene =
                    com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession // 分享到聊天界面
                // 发送请求
                api.sendReq(req)
                
            } catch (e: Exception) {
                Log.e(TAG, "分享到微信失败", e)
                ToastUtils.showShort("分享失败：${e.message}")
            }
        } else {
            ToastUtils.showShort("请先点击开始按钮生成分享链接")
        }
    }
    
    /**
     * 是否需要显示缩放提示
     */
    private fun shouldShowScaleHint(): Boolean {
        // All conditions must hold. The text check must match the "开始" string set in
        // stopShareSession. With lastHintTime starting at 0, the 10-second throttle never blocks
        // the first hint.
        return isPlaying && 
               !isScreenSharing && 
               data.btnStartShare.text.toString() == "开始" && 
               !hasUserStartedShare &&
               !isAnimatingStartButton &&
               (System.currentTimeMillis() - lastHintTime > 10000) // 10秒间隔
    }
    
    /**
     * Set when a hint starts. Compared against the current time to space hints at least 10000 ms
     * apart.
     */
    private var lastHintTime = 0L
    private var hasUserStartedShare = false // 记录用户是否已经点击过开始按钮
    
    /**
     * 停止开始按钮缩放动画
     */
    private fun stopButtonScaleAnimation() {
        // Order matters. cancel() fires onAnimationEnd while isAnimatingStartButton is still true,
        // which can post a new repeat runnable. Reading animationRepeatRunnable after the cancel
        // removes that new one too.
        try {
            // 停止当前动画
            currentAnimatorSet?.let { animatorSet ->
                animatorSet.cancel()
                currentAnimatorSet = null
            }
            
            // 停止循环任务
            animationRepeatRunnable?.let { runnable ->
                animationHandler.removeCallbacks(runnable)
                animationRepeatRunnable = null
            }
            
            // Cleared last. Any runnable that still runs sees false and neither restarts nor
            // reschedules.
            isAnimatingStartButton = false
            
            // 恢复按钮原始状态
            try {
                // Scale is reset only while the button is attached; a detached view is left as is.
                if (data.btnStartShare.isAttachedToWindow) {
                    data.btnStartShare.scaleX = 1.0f
                    data.btnStartShare.scaleY = 1.0f
                }
            } catch (e: Exception) {
                Log.w(TAG, "恢复按钮缩放时发生异常", e)
            }
            
            Log.d(TAG, "已停止开始按钮缩放动画")
            
        } catch (e: Exception) {
            Log.e(TAG, "停止动画时发生异常", e)
        }
    }
    
    /**
     * 开始按钮提示缩放动画
     */
    private fun startButtonScaleAnimation() {
        // 如果已经在动画中，直接返回
        if (isAnimatingStartButton) return
        
        // 检查View状态
        try {
            if (!data.btnStartShare.isAttachedToWindow) {
                Log.w(TAG, "开始按钮View状态异常，跳过动画")
                return
            }
        } catch (e: Exception) {
            Log.w(TAG, "检查View状态时发生异常，跳过动画", e)
            return
        }
        
        // Must be set before startSingleScaleAnimation, which returns at once while this flag is
        // false.
        isAnimatingStartButton = true
        // Starts the 10-second throttle window checked by shouldShowScaleHint.
        lastHintTime = System.currentTimeMillis()
        
        // 开始单次动画，然后设置循环
        startSingleScaleAnimation()
        
        Log.d(TAG, "开始按钮缩放提示动画已触发")
    }
    
    /**
     * 执行单次缩放动画
     */
    private fun startSingleScaleAnimation() {
        // A cycle scheduled before stopButtonScaleAnimation ran ends here instead of restarting
        // the animation.
        if (!isAnimatingStartButton) return // 动画已被停止
        
        // 检查View状态，避免在View分离时操作
        try {
            if (!data.btnStartShare.isAttachedToWindow) {
                return
            }
        } catch (e: Exception) {
            Log.w(TAG, "单次动画检查View状态时发生异常", e)
            return
        }
        
        // 第一个动画：放大到1.2倍
        val startScaleXAnimator = ObjectAnimator.ofFloat(data.btnStartShare, "scaleX", 1.0f, 1.2f)
        val startScaleYAnimator = ObjectAnimator.ofFloat(data.btnStartShare, "scaleY", 1.0f, 1.2f)
        
        // 第二个动画：缩小回1.0倍
        val normalScaleXAnimator = ObjectAnimator.ofFloat(data.btnStartShare, "scaleX", 1.2f, 1.0f)
        val normalScaleYAnimator = ObjectAnimator.ofFloat(data.btnStartShare, "scaleY", 1.2f, 1.0f)
        
        // 第三个动画：再次放大到1.15倍
        val pulseScaleXAnimator = ObjectAnimator.ofFloat(data.btnStartShare, "scaleX", 1.0f, 1.15f)
        val pulseScaleYAnimator = ObjectAnimator.ofFloat(data.btnStartShare, "scaleY", 1.0f, 1.15f)
        
        // 第四个动画：缩小回1.0倍
        val finalScaleXAnimator = ObjectAnimator.ofFloat(data.btnStartShare, "scaleX", 1.15f, 1.0f)
        val finalScaleYAnimator = ObjectAnimator.ofFloat(data.btnStartShare, "scaleY", 1.15f, 1.0f)
        
        // 创建动画集合（总时长850ms）
        val startAnimatorSet = AnimatorSet()
        startAnimatorSet.playTogether(startScaleXAnimator, startScaleYAnimator)
        // Phases run 250 + 200 + 200 + 200 = 850 ms. Each phase starts from where the previous one
        // ended, so the button finishes at scale 1.0.
        startAnimatorSet.duration = 250
        startAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        
        val normalAnimatorSet = AnimatorSet()
        normalAnimatorSet.playTogether(normalScaleXAnimator, normalScaleYAnimator)
        normalAnimatorSet.duration = 200
        normalAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        
        val pulseAnimatorSet = AnimatorSet()
        pulseAnimatorSet.playTogether(pulseScaleXAnimator, pulseScaleYAnimator)
        pulseAnimatorSet.duration = 200
        pulseAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        
        val finalAnimatorSet = AnimatorSet()
        finalAnimatorSet.playTogether(finalScaleXAnimator, finalScaleYAnimator)
        finalAnimatorSet.duration = 200
        finalAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        
        // 创建序列动画（四个动画依次执行）
        val sequentialAnimatorSet = AnimatorSet()
        sequentialAnimatorSet.playSequentially(startAnimatorSet, normalAnimatorSet, pulseAnimatorSet, finalAnimatorSet)
        
        // 添加动画结束监听器
        sequentialAnimatorSet.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                if (isAnimatingStartButton) {
                    // 动画完成后，延迟1秒再检查条件，满足则开始下一次动画，否则停止
                    animationRepeatRunnable = Runnable {
                        if (isAnimatingStartButton && shouldShowScaleHint()) {
                            startSingleScaleAnimation()
                        } else {
                            stopButtonScaleAnimation()
                        }
                    }
                    // The runnable is kept in a field so stopButtonScaleAnimation can remove it
                    // from the handler.
                    animationHandler.postDelayed(animationRepeatRunnable!!, 1000) // 1秒间隔
                }
            }
            
            override fun onAnimationCancel(animation: android.animation.Animator) {
                // Only the reference is cleared here. onAnimationEnd still runs after a cancel,
                // and there the flag decides whether another pass is scheduled.
                currentAnimatorSet = null
            }
        })
        
        currentAnimatorSet = sequentialAnimatorSet
        sequentialAnimatorSet.start()
    }

    /**
     * 显示确认结束&保存对话框
     */
    private fun FinshTransDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_confirm_custom, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val tvContent = dialogView.findViewById<TextView>(R.id.tv_content)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)
        tvTitle.setText("温馨提示")
        tvContent.setText("是否结束并保存？")
        btnCancel.setText("取消")
        btnConfirm.setText("保存")

        val dialog = AlertDialog.Builder(this, R.style.CustomDialog)
            .setView(dialogView)
            .create()
        // Transparent window background, so the dialog's own layout sets its shape instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            // The translation is ended before the dialog closes. If endTranslationFun throws, the
            // dialog stays open.
            endTranslationFun()
            dialog.dismiss()
        }
        dialog.show()
    }

}
