package com.taltania.client.view.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import com.taltania.client.translation.TranslationEngineType
import com.taltania.client.utils.PermissionHelper
import me.hgj.jetpackmvvm.ext.views.clNoRep
import unnamed.WebSocketManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SimultaneousScreenSharingActivity : 
    BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousScreenSharingBinding>() {

    private lateinit var cameraExecutor: ExecutorService
    var isPlaying = false
    var isScreenSharing = false
    private var webSocketManager: WebSocketManager? = null
    var TAG = "SimultaneousScreenSharingActivity"
    var translationType: String = "gj" // Default translation type
    // 添加翻译引擎类型变量
    var currentEngineType: TranslationEngineType = TranslationEngineType.SDK
    // 翻译内容数据
    private val contents =  CopyOnWriteArrayList<ContentItem>()
    //暂停时的实时刷新
    private var pausedContents: List<ContentItem>? = null
    private var shouldScrollToBottom: Boolean = false

    private var characters_used : Long = 0

    private val FILENAME_FORMAT: String = "yyyy-MM-dd-HH-mm-ss-SSS"

    var speechSubscriptionKey: String? = null

    // 悬浮窗关闭广播接收器
    private val floatingWindowReceiver = object : BroadcastReceiver() {
        // 处理接收到的广播
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.taltania.client.ACTION_FLOATING_WINDOW_CLOSED" -> {
                    // The heartbeat restarts only when the broadcast asks for it, translation is
                    // running and a key is present.
                    val restartHeartbeat = intent.getBooleanExtra("RESTART_HEARTBEAT", false)

                    // 如果需要，重启心跳
                    if (restartHeartbeat && isPlaying) {
                        val speechSubscriptionKey = this@SimultaneousScreenSharingActivity.speechSubscriptionKey
                        if (!speechSubscriptionKey.isNullOrEmpty()) {
                            startKeepupTimer(false)
                        }
                    }
                }
            }
        }
    }

    // 全屏模式切换
    private var isFullScreenMode = false

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent() calls see this one; the removeExtra
        // calls below then clear the flags on it.
        setIntent(intent)

        // 检查是否需要重启心跳定时器
        val restartHeartbeat = intent?.getBooleanExtra("RESTART_HEARTBEAT", false) ?: false

        // 检查是否有来自悬浮窗的返回标志
        val fromFloatingWindow = intent?.getBooleanExtra("FROM_FLOATING_WINDOW", false) ?: false
        if (fromFloatingWindow) {
            Log.d(TAG, "从悬浮窗返回到应用")

            // 如果有携带翻译文本，更新UI（可选）
            val translationFromFloatingWindow = intent?.getStringExtra("CURRENT_TRANSLATION")
            if (!translationFromFloatingWindow.isNullOrEmpty()) {
                // 避免不必要的刷新，只在内容有变化时更新
                val currentDisplayText = buildCurrentDisplayText()
                // The comparison uses the placeholder "等待翻译内容..." when nothing is shown, so
                // floating text equal to it causes no update.
                if (currentDisplayText != translationFromFloatingWindow) {
                    Log.d(TAG, "从悬浮窗恢复的翻译内容与当前不同，更新UI")
                    // 直接从文本更新 Adapter
                    updateAdapterFromFloatingText(translationFromFloatingWindow)

                    updateUIState()
                    scrollToBottom()
                }
            }

            // 确保心跳定时器在从悬浮窗返回后立即重启
            if (restartHeartbeat && isPlaying) {
                val speechSubscriptionKey = this.speechSubscriptionKey
                if (!speechSubscriptionKey.isNullOrEmpty()) {
                    Log.d(TAG, "根据悬浮窗指示重启心跳定时器")
                    startKeepupTimer(false)
                    Log.d(TAG, "心跳定时器已重启，并发送了一次立即心跳")
                }
            }

            // 清除返回标志
            intent?.removeExtra("FROM_FLOATING_WINDOW")
            intent?.removeExtra("RESTART_HEARTBEAT")

            // The toast is shown only when the intent came from the floating window.
            ToastUtils.showShort("已返回应用")
        }
    }

    /**
     * 从当前内容和正在识别的条目构建显示的文本内容
     */
    private fun buildCurrentDisplayText(): String {
        val builder = StringBuilder()

        if (contents.isNotEmpty()) {
            Log.d(TAG, "构建文本: 包含${contents.size}个当前内容项")

            contents.forEach { contentItem ->
                // 处理原文和译文
                if (!contentItem.originalContent.isNullOrBlank()) {
                    builder.append(contentItem.originalContent)
                    builder.append("\n")
                }
                if (!contentItem.content.isNullOrBlank()) {
                    builder.append(contentItem.content)
                    builder.append("\n")
                }
                // A blank line is added after every item, even one with neither text present.
                builder.append("\n") // 消息之间的空行
            }
        }

        // 添加正在识别的内容（如果有）
        val recognizingItem = translationAdapter.getRecognizingItem()
        // The in-progress item comes after all confirmed items and gets no trailing blank line.
        if (recognizingItem!=null) {
            Log.d(
                TAG,
                "构建文本: 包含正在识别的内容，原文长度=${recognizingItem.originalText.length}, 译文长度=${recognizingItem.translatedText.length}"
            )
            if (recognizingItem.originalText.isNotEmpty()) {
                builder.append(recognizingItem.originalText)
                builder.append("\n")
            }

            if (recognizingItem.translatedText.isNotEmpty()) {
                builder.append(recognizingItem.translatedText)
                builder.append("\n")
            }
        }

        // Trimming drops the trailing newlines and blank lines so the result can be compared
        // directly with the floating-window text.
        val result = builder.toString().trim()
        Log.d(TAG, "构建文本完成: 长度=${result.length}, 内容是否为空=${result.isEmpty()}")

        return if (result.isEmpty()) "等待翻译内容..." else result
    }

    /**
     * 直接从悬浮窗恢复的文本更新 Adapter
     */
    private fun updateAdapterFromFloatingText(translationText: String) {
        try {

            // 清空现有的 contents
            contents.clear()

            // 简单的文本解析：按双换行分割成消息段落
            val messages = translationText.split("\n\n").filter { it.isNotEmpty() }

            // 为每个消息段落创建 ContentItem
            messages.forEach { messageText ->
                val lines = messageText.split("\n", limit = 2) // 最多分割成2部分
                if (lines.size >= 2) {
                    // 有两行内容
                    contents.add(ContentItem(
                        System.currentTimeMillis(),
                        lines[0].trim()+"\n",
                        lines[1].trim()+"\n",
                        0,
                        0
                    ))
                }
                else if (lines.isNotEmpty()) {
                    // 只有一部分内容
                    contents.add(ContentItem(
                        System.currentTimeMillis(),
                        lines[0].trim()+"\n",
                        "",
                        0,
                        0
                    ))
                }
            }

            // 更新适配器数据
            translationAdapter.updateConfirmedItems(contents, pausedContents)

            // 更新相关状态
            characters_used = calculateCharactersUsed()
            scrollToBottom()

            Log.d(TAG, "从悬浮窗文本更新适配器成功: 解析了${contents.size}个段落")

        } catch (e: Exception) {
            Log.e(TAG, "从悬浮窗文本更新适配器失败", e)
            e.printStackTrace()
        }
    }


    // 系统相机拍照结果回调
    private val cameraResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                handleCameraResult()
            }
        }
    private var currentPhotoPath: String = ""

    // 使用权限处理器执行带有统一风格的权限检查
    private fun checkCameraPermissionAndTakePhoto() {
        // 定义需要请求的权限
        val permissions = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Android 10及以上只需请求相机权限
            arrayOf("CAMERA")
        } else {
            // Android 10以下需要同时请求相机和存储权限
            arrayOf("CAMERA", "STORAGE")
        }

        // 检查是否已拥有所需的权限
        val permissionsGranted = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            PermissionUtils.isGranted("CAMERA")
        } else {
            PermissionUtils.isGranted("CAMERA") && PermissionUtils.isGranted("STORAGE")
        }

        if (permissionsGranted) {
            takePhotoWithSystemCamera()
        } else {
            // 使用权限管理类请求权限
            PermissionHelper.requestPermissionsWithCallbacks(
                activity = this,
                permissions = permissions,
                modalTitle = "权限申请提示",
                modalDesc = "拍照功能需要相机权限，请问是否开启",
                onGrantedCallback = {
                    // 权限获取成功后直接调用拍照功能
                    takePhotoWithSystemCamera()
                },
                onResultCallbackHandler = { _, _ -> },
                onDeniedCallBackHandler = {
                    // 如果用户拒绝了权限，显示一个Toast消息
                    ToastUtils.showShort("拒绝或者权限被拒绝，功能可能无法正常使用")
                },
                jumpToSettingDesc = "请授予相机权限"
            )
        }
    }

    private fun takePhotoWithSystemCamera() {
        try {
            // A fixed locale keeps the timestamp digits stable across devices. Millisecond
            // precision keeps file names distinct between shots.
            val timeStamp = java.text.SimpleDateFormat(FILENAME_FORMAT, java.util.Locale.CHINA).format(System.currentTimeMillis())
            val photoFile = java.io.File(
                getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
                "translation_photo_$timeStamp.jpg"
            )

            val photoURI = androidx.core.content.FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                photoFile
            )

            // 启动系统相机
            val intent = android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoURI)
            // Without a camera app, launching would throw ActivityNotFoundException, so a toast is
            // shown instead.
            if (intent.resolveActivity(packageManager) != null) {
                cameraResultLauncher.launch(intent)
                // The path is recorded only once the camera has been launched. handleCameraResult
                // checks for an empty path in case no photo was ever started.
                currentPhotoPath = photoFile.absolutePath
            } else {
                ToastUtils.showShort("相机不可用")
            }
        } catch (e: Exception) {
            Log.e(TAG, "启动相机失败", e)
            ToastUtils.showShort("启动相机失败")
        }
    }

    private fun handleCameraResult() {
        if (currentPhotoPath.isEmpty()) {
            ToastUtils.showShort("图片路径异常")
            return
        }

        val sourceFile = java.io.File(currentPhotoPath)
        if (!sourceFile.exists()) {
            ToastUtils.showShort("图片文件不存在")
            return
        }

        // 直接使用原图路径，不生成压缩图和缩略图
        addImageToTranslation(currentPhotoPath, currentPhotoPath)
        ToastUtils.showShort("图片已添加到翻译记录")
    }

    private fun generateThumbnail(originalPath: String): String? {
        return try {
            val originalBitmap = android.graphics.BitmapFactory.decodeFile(originalPath)
            if (originalBitmap == null) {
                Log.e(TAG, "无法解码原图")
                return null
            }

            // 生成小尺寸缩略图用于UI显示
            val thumbnailSize = 150f // 150像素缩略图
            // The smaller ratio keeps the aspect ratio and caps the longer side at 150 px. For
            // example, 3000x4000 gives min(0.05, 0.0375) = 0.0375, so the result is 112x150.
            // Images smaller than 150 px are scaled up.
            val scale = Math.min(
                thumbnailSize / originalBitmap.width,
                thumbnailSize / originalBitmap.height
            )

            val scaledWidth = (originalBitmap.width * scale).toInt()
            val scaledHeight = (originalBitmap.height * scale).toInt()

            val thumbnailBitmap = android.graphics.Bitmap.createScaledBitmap(
                originalBitmap,
                scaledWidth,
                scaledHeight,
                true
            )

            // 保存缩略图
            val thumbnailFile = java.io.File(
                getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
                "thumbnail_${System.currentTimeMillis()}.jpg"
            )

            val thumbnailOutputStream = java.io.FileOutputStream(thumbnailFile)
            thumbnailBitmap.compress(
                android.graphics.Bitmap.CompressFormat.JPEG,
                80,
                thumbnailOutputStream
            )
            thumbnailOutputStream.close()

            // 清理内存
            originalBitmap.recycle()
            thumbnailBitmap.recycle()

            thumbnailFile.absolutePath

        } catch (e: Exception) {
            Log.e(TAG, "生成缩略图失败", e)
            null
        }
    }



    private fun addImageToTranslation(originalPath: String, thumbnailPath: String) {
        // Locking on contents serializes this block with any other code that locks on the same
        // list. The list's own add is already thread-safe.
        synchronized(contents) {
            // 创建图片类型的 ContentItem
            val imageItem = ContentItem(
                id = System.currentTimeMillis(),
                content = "",
                originalContent = "",
                endOffset = 0,
                beginOffset = 0,
                isFinal = false,
                type = "image",
                imagePath = originalPath,
                thumbnailPath = thumbnailPath,
                isShowAILogo = false
            )

            contents.add(imageItem)

            // 更新UI
            runOnUiThread {
                translationAdapter.addImageItem(originalPath, thumbnailPath)

                // 滚动到最后
                if (shouldScrollToBottom) {
                    // Scrolling happens only while shouldScrollToBottom is set. Position is size -
                    // 1, the item just added.
                    data.rvTranslations.scrollToPosition(translationAdapter.data.size - 1)
                }
            }

            // 保存记录
            saveAudioRecordIncremental()

            Log.d(TAG, "图片已添加到翻译记录: $originalPath")
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cameraExecutor = Executors.newSingleThreadExecutor()
        // 摄像头按钮点击事件
        data.btnCamera.clNoRep {
            // Photos can be taken only while translation is running, because the image is added to
            // the current record.
            if (!isPlaying) {
                ToastUtils.showShort("请先开始翻译")
                return@clNoRep
            }

            checkCameraPermissionAndTakePhoto()
        }
        // 注册悬浮窗广播接收器
        registerReceiver(
            floatingWindowReceiver,
            IntentFilter("com.taltania.client.ACTION_FLOATING_WINDOW_CLOSED")
        )

        // Retrieve translation type from SharedPreferences
        try {
            val sharedPrefs = getSharedPreferences("TranslationPrefs", MODE_PRIVATE)
            // Both a missing key and a null stored value fall back to "gj".
            translationType = sharedPrefs.getString("TRANSLATION_TYPE", "gj") ?: "gj"
            Log.d(TAG, "Retrieved translation type: $translationType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation type", e)
            translationType = "gj"
        }
        
        // 获取引擎类型配置
        try {
            val engineTypeStr = SPUtils.getInstance().getString("translation_engine_type", "SDK")
            // valueOf throws on any stored name that is not an enum constant; the catch then falls
            // back to SDK.
            currentEngineType = TranslationEngineType.valueOf(engineTypeStr)
            Log.d(TAG, "Retrieved translation engine type: $currentEngineType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation engine type", e)
            currentEngineType = TranslationEngineType.SDK
        }
        
        // 根据选择的翻译类型显示或隐藏模型选择
        if (translationType == "ai") {
            data.layoutModelSelection.visibility = View.VISIBLE
            window.setBackgroundDrawableResource(R.drawable.gradient_background_top)
        } else {
            // Hide the model selection for standard translation
            data.layoutModelSelection.visibility = View.GONE
            window.setBackgroundDrawableResource(R.drawable.gradient_background_top)
        }
        
    }
    
    override fun onResume() {
        super.onResume()
        
        // 每次回到页面都重新获取功能信息
        viewModel.getFeaturesFun()
        

        // 发送状态更新
        if (isScreenSharing) {
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.RESUMED)
        }

        // 当应用回到前台时，确保心跳定时器在运行
        if (isPlaying) {
            val speechSubscriptionKey = this@SimultaneousScreenSharingActivity.speechSubscriptionKey
            if (!speechSubscriptionKey.isNullOrEmpty()) {
                // 确保定时器在运行
                Log.d(TAG, "onResume: 确保心跳定时器运行")
                startKeepupTimer(false)
            }
        }

        // 未在翻译时检查余额
        if (!isPlaying) {
            // 根据当前引擎类型选择对应的余额检查参数
            val balanceParam = when (currentEngineType) {
                TranslationEngineType.SDK -> "simultaneous_interpretation"
                TranslationEngineType.WEBSOCKET -> "double_simultaneous"
            }

            Log.d(TAG, "检查余额: 使用${currentEngineType.name}模式，参数: $balanceParam")
            viewModel.checkBalance(balanceParam)
        }
    }
    private fun toggleFullScreen() {
        // The flag flips before the branch, so it always describes the mode being entered.
        isFullScreenMode = !isFullScreenMode
        if (isFullScreenMode) {
            enterFullScreenMode()
        } else {
            exitFullScreenMode()
        }
    }

}
