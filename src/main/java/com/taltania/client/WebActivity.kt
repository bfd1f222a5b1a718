package com.taltania.client

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivityWebBinding
import com.taltania.client.utils.PayResult
import com.taltania.client.view.home.SimultaneousScreenSharingActivity
import com.taltania.client.view.mine.MeViewModel
import com.taltania.client.widget.SelectPayWayDialog
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * MeViewModel supplies the order and payment LiveData observed in createObserver; data is used for
 * the back button, the title text and the WebView.
 */
class WebActivity : BaseTranslationActivity<MeViewModel, ActivityWebBinding>() {

    /**
     * Keeps the pay-way dialog shown most recently so that a successful payment or onDestroy can
     * dismiss it; each showWebPayDialog call replaces it.
     */
    private var payDialog: SelectPayWayDialog? = null
    /**
     * Together with currentGroupBuyCode, this records the product of the payment in progress; each
     * goPay call overwrites both.
     */
    private var currentProductId: String? = null
    private var currentGroupBuyCode: String? = null
    /**
     * Pay-way code picked in the dialog; it stays -1 until the user picks one.
     */
    private var payWay = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the pay dialog from outliving the activity window; the reference
        // is cleared so it is not dismissed twice.
        payDialog?.dismiss()
        payDialog = null
    }

    /**
     * Reads the "url" and optional "title" extras, wires the back button, configures the WebView
     * and its clients, and only then loads the URL, so every handler is in place before the first
     * navigation.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url") ?: ""
        // Host of the first page; later navigations are compared against it to decide whether they
        // stay in this WebView.
        val pageHost = Uri.parse(url).host
        
        data.back.clNoRep {
            finish()
        }
        
        // Shows a loading placeholder. It is replaced by the page title only when no title extra
        // was given.
        data.aboutTitle.text = title ?: "加载中..."
        
        // 设置下拉刷新布局
        setupRefreshLayout()

        // 添加JavaScript接口
        data.webview.addJavascriptInterface(WebAppInterface(), "android")

        // WebView配置
        data.webview.settings.apply {
            // JavaScript must be on both for the page itself and for the "android" bridge methods
            // to be callable from it.
            javaScriptEnabled = true
            domStorageEnabled = true  // 开启DOM存储，支持localStorage
            // Together with loadWithOverviewMode, lays the page out at its declared viewport width
            // and zooms out to fit the screen.
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            // Pinch zoom stays available while the on-screen zoom buttons are hidden.
            displayZoomControls = false
            // With multiple windows off, links that target a new window load in this same WebView.
            setSupportMultipleWindows(false)

            // 添加以下设置
            setAllowContentAccess(true)  // 允许访问内容
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW  // 禁止混合内容
            setAllowFileAccess(true)  // 允许文件访问
            // The assignment after this block sets LOAD_NO_CACHE, so pages end up loading without
            // the cache.
            cacheMode = android.webkit.WebSettings.LOAD_DEFAULT  // 使用缓存
            
            // The default user agent is kept, and the app token is appended after a space.
            setUserAgentString(userAgentString + " YpctzApp")  // 标识应用
            
            // 确保img标签图片能正常显示和保存
            loadsImagesAutomatically = true
            // Network images load normally, so img sources on the page can be handed to
            // saveImageToAlbum.
            blockNetworkImage = false
        }
        // 设置缓存模式
        data.webview.settings.cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE

        // WebViewClient处理页面跳转
        data.webview.webViewClient = object : android.webkit.WebViewClient() {
            // Returning true means this code took over the navigation; false lets the WebView load
            // the URL itself.
            override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, url: String?): Boolean {
                return when {
                    // HTTPS/HTTP links on the host this screen opened load here, where the page bridge
                    // ("android") serves them; other hosts open outside, below
                    (url?.startsWith("http://") == true || url?.startsWith("https://") == true) &&
                        Uri.parse(url).host == pageHost -> {
                        // Loading through loadUrl keeps same-host pages here, and returning true
                        // stops the WebView from also handling the original request.
                        view?.loadUrl(url)
                        true
                    }

                    // 其他链接尝试用外部应用打开
                    url != null -> {
                        try {
                            // Every URL that is not same-host http or https, whatever its scheme,
                            // goes to whichever app handles ACTION_VIEW.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            // NEW_TASK lets the target app open in its own task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        } catch (e: Exception) {
                            // When no app can take the URL, the failure is only logged. The
                            // navigation is still consumed, so the page stays where it was.
                            android.util.Log.e("WebActivity", "无法处理URL: $url", e)
                        }
                        true
                    }

                    else -> false
                }
            }

            override fun onReceivedError(view: android.webkit.WebView?, request: android.webkit.WebResourceRequest?, error: android.webkit.WebResourceError?) {
                // Load errors are only logged; nothing is shown to the user here.
                android.util.Log.e("WebActivity", "加载错误: ${error?.description} URL: ${request?.url}")
            }

            override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                super.onPageFinished(view, url)
                val webTitle = view?.title
                if (!webTitle.isNullOrEmpty()) {
                    // An explicit title extra is never overwritten; the page title fills the
                    // header only when that extra is null or empty.
                    if (title.isNullOrEmpty()) {
                        data.aboutTitle.text = webTitle
                    }
                }
                android.util.Log.d("WebActivity", "页面加载完成: $url, title: $webTitle")
            }
        }

        // 设置WebChromeClient接收网页title
        data.webview.webChromeClient = object : android.webkit.WebChromeClient() {
            override fun onReceivedTitle(view: android.webkit.WebView?, webTitle: String?) {
                super.onReceivedTitle(view, webTitle)
                // Same rule as in onPageFinished, checked against the title extra read again from
                // the Intent.
                val receivedTitle = intent.getStringExtra("title")
                if (receivedTitle.isNullOrEmpty()) {
                    if (!webTitle.isNullOrEmpty()) {
                        data.aboutTitle.text = webTitle
                    }
                }
            }
        }

        // 加载URL
        data.webview.loadUrl(url)
    }

    private fun setupRefreshLayout() {

    }

    /**
     * JavaScript接口类
     */
    inner class WebAppInterface {
        /**
         * 跳转方法，接收URL参数
         * @param url 要跳转的URL地址
         */
        @android.webkit.JavascriptInterface
        fun jumpTo(url: String) {
            // Bridge methods are invoked on a WebView background thread, so startActivity and
            // other UI work are posted to the main thread.
            runOnUiThread {
                try {
                    // Opens a new instance of this screen without a title extra, so its header
                    // shows the loading text until the page title arrives.
                    val intent = Intent(this@WebActivity, WebActivity::class.java)
                    intent.putExtra("url", url)
                    startActivity(intent)
                } catch (e: Exception) {
                    android.util.Log.e("WebActivity", "跳转失败: $url", e)
                }
            }
        }

        /**
         * 分享方法，接收JSON字符串参数
         * @param jsonString 包含分享信息的JSON字符串 {"url": "分享链接"}
         */
        @android.webkit.JavascriptInterface
        fun share(jsonString: String) {
            runOnUiThread {
                try {
                    android.util.Log.d("WebActivity", "share received: $jsonString")
                    // A page that passes JavaScript undefined delivers the string "undefined";
                    // both that string and an empty argument are ignored without a message.
                    if (jsonString == "undefined" || jsonString.isEmpty()) {
                        return@runOnUiThread
                    }
                    val json = org.json.JSONObject(jsonString)
                    // url is required: getString throws when it is missing, which lands in the
                    // catch and is only logged. The optional fields fall back to an empty string
                    // or 0.
                    val url = json.getString("url")
                    
                    val cardType = json.optString("card_type", "")
                    val durationHours = json.optInt("duration_hours", 0)
                    val groupBuyOriginalPrice = json.optString("group_buy_original_price", "")
                    val price = json.optString("price", "")
                    
                    // Example: {"url": u, "card_type": "Pro", "duration_hours": 24, "price":
                    // "9.9"} opens the popup, whose QR dialog later shows the title "Pro 24小时" and
                    // the price 9.9.
                    showSharePopup(url, cardType, durationHours, groupBuyOriginalPrice, price)
                } catch (e: Exception) {
                    android.util.Log.e("WebActivity", "分享失败: $jsonString", e)
                }
            }
        }

        /**
         * 支付方法，接收JSON字符串参数
         * @param payJsonString 包含支付信息的JSON字符串 {"productId":"商品ID","groupBuyCode":"团购码","price":"价格"}
         */
        @android.webkit.JavascriptInterface
        fun goPay(payJsonString: String) {
            runOnUiThread {
                try {
                    android.util.Log.d("WebActivity", "goPay received: $payJsonString")
                    if (payJsonString == "undefined" || payJsonString.isEmpty()) {
                        return@runOnUiThread
                    }
                    // Unlike share, missing fields here do not throw. optString yields an empty
                    // string, so an empty productId still reaches the pay dialog.
                    val json = org.json.JSONObject(payJsonString)
                    val productId = json.optString("productId")
                    val appleProductId = json.optString("appleProductId")
                    val groupBuyCode = json.optString("groupBuyCode")

                    // The price defaults to "0.01" when absent. It is only displayed and passed to
                    // SelectPayWayDialog; the order request sends just the product id and the
                    // group-buy code.
                    val price = json.optString("price", "0.01")

                    // 显示支付弹窗
                    showWebPayDialog(productId, groupBuyCode, price)

                } catch (e: Exception) {
                    android.util.Log.e("WebActivity", "支付失败: $payJsonString", e)
                    // Reached when the JSON is malformed or when building the dialog throws.
                    ToastUtils.showShort("支付参数解析失败")
                }
            }
        }

        /**
         * 保存图片到本地相册
         * @param imageSource 图片的URL地址或base64数据
         */
        @android.webkit.JavascriptInterface
        fun saveImageToAlbum(imageSource: String) {
            // Called on the bridge thread. Decoding or downloading runs on a new Thread so that
            // network I/O stays off the main thread, and every toast is posted back with
            // runOnUiThread.
            try {
                if (imageSource.isEmpty() || imageSource == "undefined") {
                    runOnUiThread {
                        ToastUtils.showShort("图片数据为空")
                    }
                    return
                }
                val activity = this@WebActivity
                Thread {
                    try {
                        val normalized = imageSource.trim()
                        // PNG is kept when the source is a PNG data URI or a URL ending in .png,
                        // and anything else is saved as JPEG. Example: a URL ending "a.PNG"
                        // lower-cases to ".png" and stays PNG, while one ending "a.png?x=1" does
                        // not end with .png and is saved as JPEG.
                        val usePng = normalized.startsWith("data:image/png") ||
                            normalized.lowercase().endsWith(".png")
                        // Data URIs are decoded locally and only http or https URLs are
                        // downloaded. Every other source becomes null and shows the failure toast.
                        val bitmap = if (normalized.startsWith("data:image")) {
                            activity.decodeBase64ToBitmap(normalized)
                        } else if (Uri.parse(normalized).scheme?.lowercase(Locale.ROOT).let { it == "http" || it == "https" }) {
                            activity.loadBitmapFromUrl(normalized)
                        } else {
                            null
                        }
                        if (bitmap != null) {
                            // saveBitmapToAlbum runs on this worker thread and posts its own
                            // success or failure toast.
                            activity.saveBitmapToAlbum(bitmap, usePng)
                        } else {
                            activity.runOnUiThread {
                                ToastUtils.showShort("保存失败")
                            }
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("WebActivity", "saveImageToAlbum error", e)
                        activity.runOnUiThread {
                            ToastUtils.showShort("保存失败")
                        }
                    }
                }.start()
            } catch (e: Exception) {
                // 保存图片异常
                android.util.Log.e("WebActivity", "保存图片异常", e)
                // Covers a failure to create or start the worker thread.
                runOnUiThread {
                    ToastUtils.showShort("保存失败")
                }
            }
        }
    }

    /**
     * Takes everything after the first comma, so "data:image/png;base64,<payload>" yields just the
     * payload, and a string with no comma is decoded whole. It returns null when Base64.decode
     * throws on malformed input or when BitmapFactory cannot decode the bytes.
     */
    private fun decodeBase64ToBitmap(imageData: String): Bitmap? {
        return try {
            val base64Content = imageData.substringAfter(",")
            val decodedBytes = Base64.decode(base64Content, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        } catch (e: Exception) {
            android.util.Log.e("WebActivity", "Base64解码失败", e)
            null
        }
    }

    /**
     * Chooses a reader by URI scheme (file, http/https or content). Any other scheme, and any
     * exception, gives null. The I/O blocks, so this must be called off the main thread.
     */
    private fun loadBitmapFromUrl(imageUrl: String): Bitmap? {
        return try {
            val uri = Uri.parse(imageUrl)
            when (uri.scheme?.lowercase(Locale.getDefault())) {
                "file" -> BitmapFactory.decodeFile(uri.path)
                "http", "https" -> {
                    val connection = (URL(imageUrl).openConnection() as HttpURLConnection).apply {
                        // The 15-second connect and read limits keep a stalled server from holding
                        // the worker thread without end.
                        connectTimeout = 15000
                        readTimeout = 15000
                        doInput = true
                    }
                    connection.connect()
                    // For an error status, inputStream throws and the catch returns null. use
                    // closes the stream after decoding, and decodeStream returns null when the
                    // body is not an image.
                    connection.inputStream.use { stream ->
                        BitmapFactory.decodeStream(stream)
                    }
                }
                "content" -> {
                    // openInputStream throws when the content cannot be opened, which the catch
                    // turns into null.
                    val inputStream: InputStream? = contentResolver.openInputStream(uri)
                    inputStream?.use { stream -> BitmapFactory.decodeStream(stream) }
                }
                else -> null
            }
        } catch (e: Exception) {
            android.util.Log.e("WebActivity", "图片下载失败", e)
            null
        }
    }

    /**
     * The file name is yff_image_ plus the local time in yyyy-MM-dd_HH-mm-ss, with an extension
     * matching the format. Quality 100 matters only for JPEG, because PNG is lossless.
     */
    private fun saveBitmapToAlbum(bitmap: Bitmap, usePng: Boolean) {
        val fileName = "yff_image_${
            SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault())
                .format(System.currentTimeMillis())
        }${if (usePng) ".png" else ".jpg"}"

        val format = if (usePng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG

        // On Q and later the image is inserted into the MediaStore Images collection under
        // Pictures, with no direct file path involved. Earlier versions write a File into the
        // public Pictures directory, which needs write access to shared storage.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            val values = android.content.ContentValues().apply {
                put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(android.provider.MediaStore.MediaColumns.MIME_TYPE, if (usePng) "image/png" else "image/jpeg")
                put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            // insert returns null when the entry cannot be created, and that case is reported as a
            // failure.
            val targetUri = contentResolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (targetUri != null) {
                try {
                    // compress writes the encoded image straight into the new MediaStore entry,
                    // and use closes the stream afterwards.
                    contentResolver.openOutputStream(targetUri)?.use { outputStream ->
                        bitmap.compress(format, 100, outputStream)
                    }
                    runOnUiThread {
                        ToastUtils.showShort("图片已保存到相册")
                    }
                } catch (e: Exception) {
                    android.util.Log.e("WebActivity", "保存失败", e)
                    runOnUiThread {
                        ToastUtils.showShort("保存失败")
                    }
                }
            } else {
                runOnUiThread {
                    ToastUtils.showShort("保存失败")
                }
            }
        } else {
            try {
                val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                if (!picturesDir.exists()) {
                    // mkdirs creates any missing parent folders; if it fails, the FileOutputStream
                    // below throws and the catch reports the failure.
                    picturesDir.mkdirs()
                }
                val targetFile = File(picturesDir, fileName)
                FileOutputStream(targetFile).use { outputStream ->
                    bitmap.compress(format, 100, outputStream)
                }
                // The scan indexes the new file so gallery apps can list it; the null callback
                // means completion is not awaited.
                MediaScannerConnection.scanFile(this, arrayOf(targetFile.absolutePath), arrayOf(if (usePng) "image/png" else "image/jpeg"), null)
                runOnUiThread {
                    ToastUtils.showShort("图片已保存到相册")
                }
            } catch (e: Exception) {
                android.util.Log.e("WebActivity", "保存失败", e)
                runOnUiThread {
                    ToastUtils.showShort("保存失败")
                }
            }
        }
    }

    /**
     * 显示分享弹窗
     */
    private fun showSharePopup(
        shareUrl: String, 
        cardType: String = "", 
        durationHours: Int = 0, 
        originalPrice: String = "", 
        price: String = ""
    ) {
        // 获取弹窗布局
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_share_dialog, null)

        // 创建PopupWindow
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            true
        )

        // 设置弹窗属性
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The window fills the screen, so there is no real outside area; taps on view_top_blank
        // are what close it, alongside the back key, which works because the window is focusable.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        // The popup slides up from the bottom because showAtLocation anchors it with
        // Gravity.BOTTOM.
        popupWindow.animationStyle = R.style.PopupAnimationSlideUp

        // 获取弹窗内的视图组件
        setupSharePopupViews(popupView, shareUrl, popupWindow, cardType, durationHours, originalPrice, price)

        // 显示弹窗（从底部弹出）
        popupWindow.showAtLocation(data.webview, android.view.Gravity.BOTTOM, 0, 0)
    }

    /**
     * 设置分享弹窗中的视图组件
     */
    private fun setupSharePopupViews(
        popupView: View, 
        shareUrl: String, 
        popupWindow: PopupWindow, 
        cardType: String, 
        durationHours: Int, 
        originalPrice: String, 
        price: String
    ) {
        // All five views come from popup_share_dialog. Each action below also dismisses the popup,
        // so it closes whichever option is picked.
        val ivClose = popupView.findViewById<ImageView>(R.id.iv_close)
        val llShareFaceToFace = popupView.findViewById<LinearLayout>(R.id.ll_share_face_to_face)
        val llCopyLink = popupView.findViewById<LinearLayout>(R.id.ll_copy_link)
        val llShareWechat = popupView.findViewById<LinearLayout>(R.id.ll_share_wechat)
        val viewTopBlank = popupView.findViewById<View>(R.id.view_top_blank)

        // 关闭按钮
        ivClose.clNoRep {
            popupWindow.dismiss()
        }

        // 点击顶部空白区域关闭弹窗
        viewTopBlank.clNoRep {
            popupWindow.dismiss()
        }

        // 当面分享
        llShareFaceToFace.clNoRep {
            // Only the QR dialog receives the product fields; copying and WeChat sharing use the
            // URL alone.
            shareToFaceToFace(shareUrl, cardType, durationHours, originalPrice, price)
            popupWindow.dismiss()
        }

        // 复制分享链接
        llCopyLink.clNoRep {
            copyShareLink(shareUrl)
            popupWindow.dismiss()
        }

        // 分享到微信
        llShareWechat.clNoRep {
            shareToWechat(shareUrl)
            popupWindow.dismiss()
        }
    }

    /**
     * 分享到微信
     */
    private fun shareCardToWechat(title: String, desc: String, link: String, imgUrl: String) {
        // Builds a WeChat web-page message with the bundled round logo as thumbnail and sends it
        // to a chat session. When WeChat is not installed it returns early with a toast, and any
        // SDK exception is logged and toasted.
        try {
            val appId = "WECHAT_APP_ID_PLACEHOLDER"
            if (appId.isEmpty()) {
                ToastUtils.showShort("微信配置错误")
                return
            }

            // 初始化微信API
            val wxApi = WXAPIFactory.createWXAPI(this, appId)

            // 检查微信是否安装
            if (!wxApi.isWXAppInstalled) {
                ToastUtils.showShort("未安装微信，请安装微信后再试")
                return
            }

            // 构建网页分享对象
            val webpage = WXWebpageObject()
            webpage.webpageUrl = link

            val msg = WXMediaMessage(webpage)
            msg.title = title
            msg.description = desc
            msg.messageExt = link

            // 设置缩略图
            val thumb = BitmapFactory.decodeResource(resources, R.mipmap.logo_round_new2)
            msg.setThumbImage(thumb)

            // 构建分享请求
            val req = SendMessageToWX.Req()
            req.message = msg
            // WXSceneSession sends the card to a chat; other scene values would target other
            // WeChat destinations.
            req.scene = SendMessageToWX.Req.WXSceneSession // 分享到好友会话

            // 发送到微信
            wxApi.sendReq(req)
        } catch (e: Exception) {
            android.util.Log.e("WebActivity", "微信分享失败", e)
            ToastUtils.showShort("分享失败")
        }
    }

    /**
     * 分享到微信
     */
    private fun shareToWechat(shareUrl: String) {
        // The card title and description are fixed; only the link comes from the page.
        try {
            shareCardToWechat(
                title = "【译翻翻】团购活动",
                desc = "3人成团1人得免单,参团立享8折优惠",
                link = shareUrl,
                imgUrl = ""
            )
        } catch (e: Exception) {
            android.util.Log.e("WebActivity", "分享到微信失败", e)
            ToastUtils.showShort("分享失败")
        }
    }

    /**
     * 当面分享
     */
    private fun shareToFaceToFace(
        shareUrl: String,
        cardType: String = "",
        durationHours: Int = 0,
        originalPrice: String = "",
        price: String = ""
    ) {
        // Exceptions from QR encoding or dialog inflation end up here with a toast.
        try {
            // 生成二维码并显示弹窗
            showQrCodeDialog(shareUrl, cardType, durationHours, originalPrice, price)

        } catch (e: Exception) {
            android.util.Log.e("WebActivity", "当面分享失败", e)
            ToastUtils.showShort("生成二维码失败")
        }
    }

    /**
     * 显示二维码弹窗
     */
    private fun showQrCodeDialog(
        shareUrl: String,
        cardType: String = "",
        durationHours: Int = 0,
        originalPrice: String = "",
        price: String = ""
    ) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_qr_code, null)
        
        val ivQrCode = dialogView.findViewById<android.widget.ImageView>(R.id.iv_qr_code)
        val btnSaveQr = dialogView.findViewById<android.widget.TextView>(R.id.btn_save_qr)
        val tvCardType = dialogView.findViewById<android.widget.TextView>(R.id.tv_card_type)
        val tvDurationHours = dialogView.findViewById<android.widget.TextView>(R.id.tv_duration_hours)
        val tvTitle = dialogView.findViewById<android.widget.TextView>(R.id.tv_title)
        val tvPrice = dialogView.findViewById<android.widget.TextView>(R.id.tv_price)
        val tvGroupBuyOriginalPrice = dialogView.findViewById<android.widget.TextView>(R.id.tv_group_buy_original_price)
        
        // 设置商品信息
        if (cardType.isNotEmpty()) {
            // Each field is set only when it is present; otherwise the text from the
            // dialog_qr_code layout stays. Example: cardType "Pro" with durationHours 24 gives
            // tv_title "Pro 24小时", while durationHours 0 leaves the title untouched.
            tvCardType.text = cardType
        }
        if (durationHours > 0) {
            tvDurationHours.text = "${durationHours}小时"
        }
        if (cardType.isNotEmpty() && durationHours > 0) {
            tvTitle.text = "$cardType ${durationHours}小时"
        }
        if (price.isNotEmpty()) {
            tvPrice.text = price
        }
        if (originalPrice.isNotEmpty()) {
            // The original price gets the "单买 ¥" prefix, whereas price is shown exactly as the
            // page sent it.
            tvGroupBuyOriginalPrice.text = "单买 ¥$originalPrice"
        }
        
        // The same bitmap is shown and, through the button, saved, so the saved image matches what
        // is on screen.
        val qrCodeBitmap = generateQrCode(shareUrl)
        ivQrCode.setImageBitmap(qrCodeBitmap)
        
        val dialog = android.app.Dialog(this, R.style.CustomBottomDialogStyle)
        dialog.setContentView(dialogView)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        
        // The dialog stays open after saving, so the code can still be scanned.
        btnSaveQr.clNoRep {
            saveQrCodeToGallery(qrCodeBitmap)
        }
        
        dialog.show()
    }

    /**
     * 生成二维码
     */
    private fun generateQrCode(url: String): Bitmap {
        val qrCodeWriter = com.google.zxing.qrcode.QRCodeWriter()
        // QRCodeWriter returns a matrix at least 400 by 400 that includes the quiet margin, scaled
        // to fill the requested size.
        val bitMatrix = qrCodeWriter.encode(url, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400)
        val width = bitMatrix.width
        val height = bitMatrix.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        for (x in 0 until width) {
            for (y in 0 until height) {
                // Each set module becomes a black pixel and every other pixel white, filled column
                // by column, one setPixel per pixel.
                bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
            }
        }
        
        return createDecoratedQrCode(bitmap)
    }

    /**
     * 二维码装饰处理，当前直接返回原二维码
     */
    private fun createDecoratedQrCode(qrBitmap: Bitmap): Bitmap {
        return qrBitmap
    }

    /**
     * 在二维码中央添加本地logo图片
     */
    private fun addCenterLogoImage(canvas: android.graphics.Canvas, qrSize: Int) {
        // Draws the logo scaled into a 100-pixel square centred on the canvas. Example: qrSize 400
        // gives centre 200 and the rect from 150,150 to 250,250. A null decode skips drawing, and
        // exceptions are only logged.
        try {
            val logoResId = R.mipmap.logo_round_new2
            val logoBitmap = BitmapFactory.decodeResource(resources, logoResId)
            
            if (logoBitmap != null) {
                val centerX = qrSize / 2f
                val centerY = qrSize / 2f
                
                // logo尺寸设置为100x100，可根据需要调整
                val logoSize = 100
                
                val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
                // Filtering smooths the logo when drawBitmap scales it into the target rect.
                paint.isFilterBitmap = true
                
                // 计算logo绘制位置
                val left = (centerX - logoSize / 2f).toInt()
                val top = (centerY - logoSize / 2f).toInt()
                val right = (centerX + logoSize / 2f).toInt()
                val bottom = (centerY + logoSize / 2f).toInt()
                
                // 绘制logo
                canvas.drawBitmap(logoBitmap, null, android.graphics.Rect(left, top, right, bottom), paint)
            }
        } catch (e: Exception) {
            android.util.Log.e("WebActivity", "加载logo失败", e)
        }
    }

    /**
     * 保存二维码到相册
     */
    private fun saveQrCodeToGallery(bitmap: Bitmap) {
        // Writes a PNG named yff_share_qr_ plus a timestamp into the directory returned by
        // getExternalFilesDir for Pictures, then asks the media scanner to index it. It runs on
        // the main thread from the button click.
        try {
            val timeStamp = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault())
                .format(System.currentTimeMillis())
            val fileName = "yff_share_qr_$timeStamp.png"
            val path = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val file = File(path, fileName)
            
            val fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            
            MediaScannerConnection.scanFile(
                this,
                arrayOf(file.absolutePath),
                arrayOf("image/png"),
                null
            )
            
            ToastUtils.showShort("二维码已保存到相册")
        } catch (e: Exception) {
            android.util.Log.e("WebActivity", "保存二维码失败", e)
            ToastUtils.showShort("保存失败")
        }
    }

    /**
     * 复制分享链接
     */
    private fun copyShareLink(shareUrl: String) {
        try {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clipboard receives a short invitation line with the URL appended, not the bare
            // URL.
            val shareText = "长按复制打开【译翻翻】\n团购活动 $shareUrl "
            val clip = ClipData.newPlainText("分享链接", shareText)
            clipboard.setPrimaryClip(clip)
            ToastUtils.showShort("链接已复制到剪贴板")
        } catch (e: Exception) {
            android.util.Log.e("WebActivity", "复制链接失败", e)
            ToastUtils.showShort("复制失败")
        }
    }
    /**
     * 显示Web支付弹窗
     */
    private fun showWebPayDialog(productId: String, groupBuyCode: String, price: String) {
        // Both fields are set before the dialog appears, so they hold the latest goPay values even
        // if the user cancels.
        currentProductId = productId
        currentGroupBuyCode = groupBuyCode

        // 格式化价格显示
        val priceValue = price.toFloatOrNull() ?: 0.0f
        // An unparseable price shows as ¥0.00, and "9.9" shows as ¥9.90. The format uses the
        // default locale, and SelectPayWayDialog gets the raw string rather than this text.
        val priceDesc = String.format("¥%.2f", priceValue)

        // 显示支付方式选择弹窗
        val selectPayWayDialog = SelectPayWayDialog(this, price)
        selectPayWayDialog.setTitle("选择支付方式")
        selectPayWayDialog.setDescription("团购商品支付，需支付 $priceDesc")
        selectPayWayDialog.selectWay(object : SelectPayWayDialog.SelectInterface {
            override fun onSelect(code: Int) {
                // Every selected code starts the same group-buy order; the code is stored in
                // payWay, but the request sent by createGroupBuyOrder carries only the product and
                // the group-buy code.
                payWay = code
                // 开始支付流程
                createGroupBuyOrder(productId, groupBuyCode, code)
            }
        })

        // Cancelling only closes the dialog and shows a toast; the page gets no payCallback for
        // it.
        selectPayWayDialog.setCancelClickListener {
            selectPayWayDialog.dismiss()
            ToastUtils.showShort("已取消支付")
        }

        selectPayWayDialog.setWindowAnimations()
        selectPayWayDialog.show()
        // Stored after show so that onDestroy and a successful payment can dismiss it.
        payDialog = selectPayWayDialog
    }

    /**
     * 创建团购订单
     */
    private fun createGroupBuyOrder(productId: String, groupBuyCode: String, payWay: Int) {
        // First step of the payment chain; the reply arrives in pointPayResultData, observed in
        // createObserver.
        viewModel.createPointPayOrderByGroup(productId, groupBuyCode.toString())
    }


    override fun setLayoutId(): Int = R.layout.activity_web

    /**
     * Both observers are tied to this activity's lifecycle, so they deliver only while it is at
     * least started and are removed when it is destroyed.
     */
    override fun createObserver() {
        // 处理点数支付结果（通过团购方式）
        viewModel.pointPayResultData.observe(this) { resultState ->
            parseDataState(resultState) { data ->
                val encryptedData = AesUtils.aesDecrypt(data)
                // Replies arrive AES-encrypted and are decrypted before being parsed as JSON.
                // status_code is compared as a value, so only an exact "YFF0" continues; any other
                // status ends the chain without a message.
                val pointPayResult = JSONObject(encryptedData)

                if (pointPayResult.get("status_code") == "YFF0") {
                    // order_id is passed to payOrder, and its reply arrives in payResultData
                    // below.
                    val orderId = pointPayResult.get("order_id").toString()
                    viewModel.payOrder(orderId)
                }
            }
        }

        // 处理支付宝支付结果
        viewModel.payResultData.observe(this) { resultState ->
            parseDataState(resultState) { data ->
                val encryptedData = AesUtils.aesDecrypt(data)
                val jsonObject = JSONObject(encryptedData)
                // The "url" field carries the order string for the Alipay SDK; get throws when the
                // field is missing, and an empty value starts no payment.
                val payStr = jsonObject.get("url").toString()

                if (payStr.isNotEmpty()) {
                    handlePayment(payStr)
                }
            }
        }
    }

    /**
     * 关闭支付弹窗
     */
    private fun dismissPayDialog() {
        payDialog?.dismiss()
        payDialog = null
    }

    /**
     * SDK支付回调处理
     */
    private val mHandler = object : Handler() {
        // The no-argument Handler binds to the Looper of the thread that creates the activity, the
        // main thread, so results posted from the payment thread are handled where UI calls are
        // allowed.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // payV2 returns a map of result fields, from which PayResult exposes
                    // resultStatus and memo.
                    val resultObj = msg.obj as Map<String, String>
                    val payResult = PayResult(resultObj)
                    val resultStatus = payResult.resultStatus
                    // "9000" is handled as success, "6001" as a user cancel and "6002" as a
                    // network error. "8000" is pending and only shows a toast, leaving the dialog
                    // open and the page uninformed. Any other status is reported as a failure
                    // together with the SDK memo.
                    when (resultStatus) {
                        "9000" -> {
                            // Success order: toast, notify the page, close the pay dialog, then
                            // offer the translation screen.
                            ToastUtils.showLong("支付成功")
                            // 通知Web端支付成功
                            notifyWebPayResult(true, "支付成功")
                            // 关闭支付弹窗
                            dismissPayDialog()

                            // 显示支付成功弹窗
                            showSuccessDialog()
                        }

                        "6001" -> {
                            ToastUtils.showLong("支付已取消")
                            // 通知Web端支付失败（用户取消）
                            notifyWebPayResult(false, "用户取消支付")
                        }

                        "6002" -> {
                            ToastUtils.showLong("网络连接出错")
                            // 通知Web端支付失败（网络问题）
                            notifyWebPayResult(false, "网络连接出错")
                        }

                        "8000" -> {
                            ToastUtils.showLong("支付结果确认中")
                        }

                        else -> {
                            ToastUtils.showLong("支付失败：${payResult.memo}")
                            // 通知Web端支付失败（其他错误）
                            notifyWebPayResult(false, "支付失败：${payResult.memo}")
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示成功弹窗
     */
    private fun showSuccessDialog() {
        // 加载自定义布局
        val dialogView = layoutInflater.inflate(R.layout.dialog_payment_success, null)

        // 获取控件并设置内容（可选，也可在布局文件中直接写死）
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tv_message)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)

        // 可选：动态设置标题和消息文本
        tvTitle.text = "充值成功"
        tvMessage.text = "是否立即体验同声传译功能？"
        btnCancel.text = "稍后再说"
        btnConfirm.text = "立即体验"

        // 创建Dialog
        val dialog = AlertDialog.Builder(this, R.style.CustomDialog)
            .setView(dialogView)
            .create()

        // 设置Dialog窗口背景透明（让圆角生效）
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // The width is set after show(), because sizing applied before show is replaced when the
        // dialog window is first laid out.
        dialog.show()

        // 关键：获取窗口，并手动设置宽度
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        // 85 percent of the screen width; for example, 1080 px gives 918 px, while the height
        // wraps the content.
        val desiredWidth = (screenWidth * 0.85).toInt() // 宽度为屏幕的85%

        dialog.window?.setLayout(desiredWidth, WindowManager.LayoutParams.WRAP_CONTENT)

        // 取消按钮点击事件
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        // 确认按钮点击事件
        btnConfirm.setOnClickListener {
            // Stores "ai" under TRANSLATION_TYPE before opening SimultaneousScreenSharingActivity,
            // then finishes this screen and the dialog.
            saveTranslationType("ai")
            startActivity(Intent(this, SimultaneousScreenSharingActivity::class.java))
            finish()
            dialog.dismiss()
        }
    }

    /**
     * 保存翻译方式到SharedPreferences
     */
    private fun saveTranslationType(type: String) {
        val sharedPref = getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
        // apply writes the preference asynchronously, so the call does not wait for the disk
        // write.
        sharedPref.edit().putString("TRANSLATION_TYPE", type).apply()
    }

    /**
     * 调用支付宝支付
     */
    fun handlePayment(payStr: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; true asks the SDK
        // to show its loading indicator. The result map is posted to mHandler with SDK_PAY_FLAG so
        // it is handled on the main thread.
        val runnable = Runnable {
            val alipay = PayTask(this as Activity)
            val result = alipay.payV2(payStr, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(runnable)
        payThread.start()
    }

    /**
     * 通知Web端支付结果
     * @param isSuccess 是否支付成功
     * @param message 支付结果消息
     */
    private fun notifyWebPayResult(isSuccess: Boolean, message: String) {
        // 消息作为JS字符串字面量转义后传入
        val jsCode = "javascript:if(window.payCallback){window.payCallback($isSuccess, ${JSONObject.quote(message)});}"
        // Calls window.payCallback(success, message) only when the page defines it.
        // JSONObject.quote turns the message into a quoted, escaped string literal; for example,
        // a"b becomes "a\"b". evaluateJavascript must run on the main thread, which mHandler
        // guarantees.
        data.webview.evaluateJavascript(jsCode, null)
    }

    companion object {
        /**
         * The what code that marks Alipay results in mHandler; messages with any other what are
         * ignored.
         */
        private const val SDK_PAY_FLAG = 10001
    }
}
