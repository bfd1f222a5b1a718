package com.taltania.client.view.home

import android.app.ActivityManager
import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.WindowManager
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import com.taltania.client.service.FloatingTranslationService
import com.taltania.client.utils.PcmToWavUtil
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.utils.ext.showLoadingExt
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SimultaneousScreenSharingActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousScreenSharingBinding>() {

    var TAG = "SimultaneousScreenSharingActivity"

    private var name = "同声传译"
    private var isButtonClickable = false

    var fromCode = ""
    var toCode = ""
    private var currentFontSize: Int = 0
    private var originalTextColor: Int = 0
    private var translatedTextColor: Int = 0
    var fromName = ""
    var toName = ""
    private var isBackgroundMode: Boolean = false  // 标记是否处于后台录音模式
    private var keepupRunnable: Runnable? = null  // 保活定时任务

    var speechSubscriptionKey: String? = null
    var serviceRegion = ""

    var translationType = "gj"

    var mNewAudioPath = ""
    var isPlaying = false

    private lateinit var subtitleMode: String  // 字幕显示模式
    var isFloatingMode = false  // 标记是否处于悬浮窗模式


    /**
     * 从 SharedPreferences 加载字体、颜色和字幕模式设置
     */
    private fun loadFontSettings() {
        // These defaults apply only when no value has been stored yet.
        currentFontSize =
            com.blankj.utilcode.util.SPUtils.getInstance().getInt("font_size", 18)
        originalTextColor = com.blankj.utilcode.util.SPUtils.getInstance().getInt("original_text_color", Color.parseColor("#666666"))
        translatedTextColor = com.blankj.utilcode.util.SPUtils.getInstance().getInt("translated_text_color", Color.parseColor("#00BCD4"))
        subtitleMode = SPUtils.getInstance().getString("subtitle_mode", "bilingual")

        // subtitleMode is lateinit and is first assigned just above. The display updates must run
        // after it is set, or updateSubtitleDisplay fails on an uninitialized property.
        updateFontSize()
        updateTranslationColors()
        updateSubtitleDisplay()
    }

    /**
     *  设置背景透明度
     */
    private fun setBackgroundAlpha(alpha: Float) {
        // The alpha applies to the whole window, not only its background.
        val lp: WindowManager.LayoutParams = getWindow().getAttributes()
        lp.alpha = alpha
        getWindow().setAttributes(lp)
    }

    /**
     * 震动
     */
    private fun vibratePhone(duration: Long) {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    /**
     * 读取保存的翻译类型
     */
    private fun updateAudioSourceUI() {
        try {
            val savedTranslationType = getSharedPreferences("TranslationPrefs", MODE_PRIVATE)
                .getString("TRANSLATION_TYPE", "gj")
            // A null stored value falls back to "gj", the same as the catch path.
            translationType = savedTranslationType ?: "gj"
            Log.d(TAG, "Retrieved translation type: $translationType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation type", e)
            translationType = "gj"
        }
    }

    /**
     * 检查指定的服务是否正在运行
     * 
     * @param serviceClass 要检查的服务类
     * @return 如果服务正在运行返回 true，否则返回 false
     */
    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        try {
            val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            // Matches on the fully qualified class name. Any exception from the system call is
            // logged and reported as "not running", so callers never see a throw.
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "检查服务运行状态失败", e)
        }
        return false
    }

    /**
     * 设置按钮可点击性
     */
    fun setButtonClickable(clickable: Boolean) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                withContext(Dispatchers.IO) {
                }

                // An alpha of 0.7 shows the disabled state, and 1.0 the enabled state.
                isButtonClickable = clickable

                // 修改按钮显示状态
                data.ivPlay.alpha = if (clickable) 1.0f else 0.7f

                // 结束按钮逻辑
                if (!clickable) {
                    data.ivEnd.alpha = 0.7f
                } else {
                    data.ivEnd.alpha = 1f
                }

            } catch (e: Exception) {
                Log.e(TAG, "Error finish", e)
            }
        }
    }

    /**
     * 启动悬浮窗
     */
    private fun startFloatingTranslation() {
        try {
            // 检查是否处于后台录音模式
            if (isBackgroundMode) {
                ToastUtils.showShort("请先关闭后台录音模式")
                return
            }

            Log.d(TAG, "开始启动悬浮翻译")

            // 检查语言选择
            if (fromCode.isEmpty() || toCode.isEmpty()) {
                ToastUtils.showShort("请先选择翻译语言")
                return
            }

            // 检查 keepupRunnable 状态，如果录音中但 runnable 为空，则重新启动
            if (isPlaying && keepupRunnable == null) {
                startKeepupTimer(false)
            }

            // 显示提示
            ToastUtils.showShort("正在启动悬浮翻译...")

            // 获取当前显示的文本信息
            val displayText = buildCurrentDisplayText()

            // 在启动悬浮窗前，先保存列表的滚动位置
            var scrollPosition: Int
            var scrollOffset: Int
            
            // 获取滚动位置
            try {
                // An empty list gives position -1 and no view, so the offset falls back to 0. A
                // failure also sends -1 and 0, so the service receives -1 to mean "no saved
                // position".
                val layoutManager = data.rvTranslations.layoutManager as LinearLayoutManager
                val pos = layoutManager.findFirstVisibleItemPosition()
                val view = if (pos >= 0) layoutManager.findViewByPosition(pos) else null
                scrollPosition = pos
                // `top` is the pixel offset of the first visible item from the list's top edge. It
                // is negative when that item is partly scrolled off, for example -40 when 40px are
                // hidden.
                scrollOffset = view?.top ?: 0
                Log.d(TAG, "当前滚动位置: position=$scrollPosition, offset=$scrollOffset")
            } catch (e: Exception) {
                Log.e(TAG, "获取滚动位置失败", e)
                scrollPosition = -1
                scrollOffset = 0
            }

            // 启动浮动窗服务
            val serviceIntent = Intent(this, FloatingTranslationService::class.java).apply {
                putExtra("fromCode", fromCode)
                putExtra("toCode", toCode)
                putExtra("fromName", fromName)
                putExtra("toName", toName)
                putExtra("speechSubscriptionKey", speechSubscriptionKey)
                putExtra("serviceRegion", serviceRegion)
                putExtra("original_text", displayText)  // 添加原文内容
                putExtra("SCROLL_POSITION", scrollPosition)  // 传递滚动位置
                putExtra("SCROLL_OFFSET", scrollOffset)      // 传递滚动偏移量
            }


            // 启动服务
            startService(serviceIntent)

            Log.d(TAG, "悬浮窗服务启动命令已发送: 内容长度=${displayText.length}, 滚动位置=$scrollPosition")

            // 设置标志位
            isFloatingMode = true
            
            // 最小化应用
            val homeIntent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_HOME)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(homeIntent)
            Log.d(TAG, "应用已最小化")

        } catch (e: Exception) {
            Log.e(TAG, "启动悬浮窗失败", e)
            e.printStackTrace()
            ToastUtils.showShort("启动悬浮窗失败：${e.message}")
            isFloatingMode = false
        }
    }

    /**
     * 权限请求返回结果处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 100 is the overlay-permission request. The result code is ignored and the
        // permission is checked again directly.
        if (requestCode == 100) {
            if (Settings.canDrawOverlays(this)) {
                startFloatingTranslation()
            } else {
                ToastUtils.showShort("需要悬浮窗权限才能使用该功能")
            }
        }
    }

    /**
     * 音频分享
     */
    private fun shareAudio() {
        try {
            if (!FileUtils.isFileExists(mNewAudioPath)) {
                ToastUtils.showShort("音频文件不存在")
                return
            }

            // 显示加载提示
            showLoadingExt("正在准备音频文件...", false)

            // 生成导出文件名
            val fileName = "yff_audio_simultaneous_${
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(
                    System.currentTimeMillis()
                )
            }.wav"

            // 获取应用专属目录
            val outputDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC)
            val outputFile = File(outputDir, fileName)

            // 在后台线程处理音频
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // PCM转WAV
                    if (mNewAudioPath.endsWith(".pcm")) {
                        PcmToWavUtil.getInstance().pcmToWav(mNewAudioPath, outputFile.absolutePath, false)
                    } else {
                        // 如果不是PCM文件，直接复制
                        FileUtils.copy(File(mNewAudioPath), outputFile)
                    }

                    // 回到主线程分享
                    withContext(Dispatchers.Main) {
                        dismissLoadingExt()
                        val shareIntent = Intent(Intent.ACTION_SEND).apply {
                            type = "audio/*"
                            // The authority must match the provider declared as
                            // "<package>.fileprovider". The Music external-files directory must be
                            // covered by its paths, or getUriForFile throws and the catch shows
                            // the failure toast.
                            putExtra(
                                Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                    this@SimultaneousScreenSharingActivity,
                                    "${packageName}.fileprovider",
                                    outputFile
                                )
                            )
                            // Without this grant, the receiving app cannot open the content URI.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        startActivity(Intent.createChooser(shareIntent, "分享音频"))
                    }
                } catch (e: Exception) {
                    // Errors on the IO path are reported on Main so the loading dialog can be
                    // dismissed and a toast shown.
                    withContext(Dispatchers.Main) {
                        dismissLoadingExt()
                        Log.e(TAG, "分享音频失败", e)
                        ToastUtils.showShort("分享失败：${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            // Covers failures before the coroutine is launched, such as building the output path.
            dismissLoadingExt()
            Log.e(TAG, "分享音频失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }

    /**
     * 文本分享
     */
    private fun shareText() {
        try {
            val textFilePath = getTranslationDir()
            val textDir = File(textFilePath)

            // 检查目录是否存在
            if (!textDir.exists()) {
                ToastUtils.showShort("没有找到翻译记录")
                return
            }

            // 查找最新的文本文件（json格式）
            val textFile = textDir.listFiles { file ->
                file.name.startsWith("translation_") && file.name.endsWith(".json")
            }?.maxByOrNull { it.lastModified() }

            if (textFile == null) {
                ToastUtils.showShort("没有找到翻译记录")
                return
            }

            // 读取过滤之后的文本文件
            val textModel = try {
                val content = textFile.readText()

                Gson().fromJson(
                    content,
                    TranslateHisModel::class.java
                )
            } catch (e: Exception) {
                Log.e(TAG, "Error reading translation file", e)
                ToastUtils.showShort("读取翻译记录失败")
                return
            }


            // 生成导出文件名
            val fileName = "yff_simultaneous_${
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(
                    System.currentTimeMillis()
                )
            }.txt"

            // 获取应用专属目录，用于存储导出文件
            val outputDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC)
            if (outputDir == null) {
                ToastUtils.showShort("无法访问存储目录")
                return
            }

            val outputFile = File(outputDir, fileName)


            // 遍历内容
            val text = StringBuilder()
            // Each source line is followed by one newline and each translation by a blank line;
            // blank entries are skipped. For example, ("Hello", "你好") gives "Hello\n你好\n\n".
            for (translation in textModel.contents) {
                Log.d(TAG, "shareText: ${name}")

                if (!translation.originalContent.isNullOrBlank()) {
                    text.append(translation.originalContent).append("\n")
                }
                if (!translation.content.isNullOrBlank()) {
                    text.append(translation.content).append("\n\n")
                }
            }

            // Trimming drops the trailing blank line. If every entry was blank, nothing is left
            // and sharing stops here.
            val content = text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showShort("没有可分享的内容")
                return
            }


            // 写入文件
            val writeSuccess = FileIOUtils.writeFileFromString(outputFile, content)
            // Throwing routes a failed write to the outer catch, which shows the failure toast.
            if (!writeSuccess) {
                throw Exception("文件写入失败")
            }

            // 分享文件
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        this@SimultaneousScreenSharingActivity,
                        "${packageName}.fileprovider",
                        outputFile
                    )
                )
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(shareIntent, "分享文本"))
        } catch (e: Exception) {
            Log.e(TAG, "分享文本失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }


}
