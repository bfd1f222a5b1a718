package com.taltania.client.view.home

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding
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

class SingleSpeechRecognitionActivity : BaseTranslationActivity<TranslationViewModel, ActivitySingleSpeechRecognitionBinding>() {
    var TAG = "SingleSpeechRecognitionActivity"
     private var isBackgroundMode = false
     var isPlaying = false
     private var keepupRunnable: Runnable? = null
     var fromName = ""
     var recognitionLanguage = "en-US"
     private var subtitleSize = 0
     var translationType = "dysb"
     var serviceRegion = ""
     var speechSubscriptionKey: String? = null
    private var mNewAudioPath: String = ""

    private fun updateSubtitleSize(size: Int) {
        // Unchanged sizes return before saving or refreshing. Because subtitleSize starts at 0, a
        // first call with 0 also does nothing.
        if (subtitleSize == size) return

        subtitleSize = size
        // 保存到SharedPreferences
        SPUtils.getInstance().put("subtitle_size", size)

        // 更新预览效果
        getTranslationAdapter().setTextSize(size)

        // 获取RecyclerView并刷新
        val recyclerView = data.rvTranslations
        // The full refresh makes already visible rows rebind with the new text size. Rows that
        // were already drawn are not updated otherwise.
        recyclerView.adapter?.notifyDataSetChanged()

        // 更新预览文本大小
        updatePreviewTextSize()
    }
    private fun updatePreviewTextSize() {
        val previewTextView = data.tvSubtitlePreview
        previewTextView.setTextSize(subtitleSize.toFloat())
    }
    private fun setBackgroundAlpha(alpha: Float) {
        // The modified attributes are assigned back to the window so that the new alpha takes
        // effect.
        window.attributes = window.attributes.apply { this.alpha = alpha }
    }
    private fun vibratePhone(duration: Long) {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    private fun updateAudioSourceUI() {
        try {

            val sharedPref = getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
            // A missing key yields "gj". The "dysb" value is used only if the stored string is
            // null or the read throws.
            translationType = sharedPref.getString("TRANSLATION_TYPE", "gj") ?: "dysb"
            Log.d(TAG, "Retrieved translation type: $translationType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation type", e)
            translationType = "dysb" // 发生异常时使用默认值
        }
    }
    private fun updateSubtitleSizeUI(selectedBtn: TextView, vararg unselectedBtns: TextView) {
        try {
            // 更新翻译类型变量
            val sharedPref = getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
            // This rereads the translation type in the same way as updateAudioSourceUI before
            // restyling the buttons.
            translationType = sharedPref.getString("TRANSLATION_TYPE", "gj") ?: "dysb"
            Log.d(TAG, "Retrieved translation type: $translationType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation type", e)
            translationType = "dysb"  // 设置默认值
        }
        selectedBtn.setBackgroundResource(R.drawable.bg_subtitle_size_selected)
        selectedBtn.setTextColor(Color.WHITE)
        unselectedBtns.forEach {
            it.setBackgroundResource(R.drawable.bg_subtitle_size_normal)
            it.setTextColor(Color.parseColor("#333333"))
        }
    }
     private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        try {
            val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Any failure while querying counts as not running.
            val services = manager.getRunningServices(Integer.MAX_VALUE)
            for (info in services) {
                if (serviceClass.name == info.service.className) {
                    return true
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "检查服务运行状态失败", e)
        }
        return false
    }

    private var  isButtonClickable = false
     fun setButtonClickable(clickable: Boolean) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                withContext(Dispatchers.IO) {
                }

                // 更新按钮状态和透明度
                isButtonClickable = clickable
                // Clickable buttons are fully opaque and disabled ones are dimmed to 0.7. ivEnd
                // follows the same rule.
                data.ivPlay.alpha = if (clickable) 1.0f else 0.7f
                if  (!clickable)
                {
                    data.ivEnd .alpha =  0.7f
                }else{
                    data.ivEnd  .alpha =  1.0f
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error finish", e)
            }
        }
    }

     private fun startFloatingTranslation() {
        try {

            // 1. 先检查是否处于后台录音模式
            if (isBackgroundMode) {
                ToastUtils.showShort("请先关闭后台录音模式")
                return
            }

            Log.d(TAG, "开始启动悬浮翻译")

            // 2. 验证必要参数
            if (recognitionLanguage.isEmpty()) {
                ToastUtils.showShort("请先选择翻译语言")
                return
            }

            // 3. 如果主界面正在播放，确保保活计时器在运行
            if ( isPlaying) {
                // The timer starts only when none exists, so two keep-alive timers never run at
                // once.
                if (keepupRunnable == null) {
                    startKeepupTimer(false)
                }
            }

            // 4. 显示开始启动的提示
            ToastUtils.showShort("正在启动悬浮翻译...")

            // 5. 获取当前显示文本和滚动位置
            val displayText = buildCurrentDisplayText()

            var position = -1
            var offset = 0
            try {
                val layoutManager = data.  rvTranslations.layoutManager as LinearLayoutManager
                // Offset is the pixel top of the first visible row and is negative when the row is
                // partly scrolled off. For example, row 3 with 40px hidden gives position=3 and
                // offset=-40. Any failure sends -1 and 0 instead.
                position = layoutManager.findFirstVisibleItemPosition()
                offset = if (position >= 0) {
                    layoutManager.findViewByPosition(position)?.top ?: 0
                } else {
                    0
                }
                Log.d(TAG, "当前滚动位置: position=$position, offset=$offset")
            } catch (e: Exception) {
                Log.e(TAG, "获取滚动位置失败", e)
                position = -1
                offset = 0
            }
            val intent = Intent(this, FloatingTranslationService::class.java).apply {
                putExtra("fromCode", recognitionLanguage)
                // In single-direction mode the target code and target name are both sent as empty
                // strings.
                putExtra("toCode", "") // 单向模式，不需要目标语言
                putExtra("fromName", fromName)
                putExtra("toName", "") // 单向模式，不需要目标语言名称
                putExtra("speechSubscriptionKey", speechSubscriptionKey)
                putExtra("serviceRegion", serviceRegion)
                putExtra("original_text", displayText)
                putExtra("SCROLL_POSITION", position)
                putExtra("SCROLL_OFFSET", offset)
            }

            // 6. 启动悬浮窗服务
            startService(intent)
            Log.d(TAG, "悬浮窗服务启动命令已发送: 内容长度=${displayText.length}, 滚动位置=$position")

            // 7. 设置悬浮模式标志
            isFloatingMode = true

            // 8. 最小化应用，让用户可以在其他应用中使用悬浮窗
            val intent2 = Intent(Intent.ACTION_MAIN)
            // Opening the home screen moves this activity to the background while the overlay
            // keeps showing text.
            intent2.addCategory(Intent.CATEGORY_HOME)
            intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent2)

            Log.d(TAG, "应用已最小化")

        } catch (e: Exception) {
            Log.e(TAG, "启动悬浮窗失败", e)
            e.printStackTrace()
            ToastUtils.showShort("启动悬浮窗失败：${e.message}")
            isFloatingMode = false
        }
    }

    var isFloatingMode = false
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This code must match the request code used when asking for overlay permission.
        if (requestCode == 100) { // 悬浮窗权限请求码
            if (Settings.canDrawOverlays(this)) {
                // 获得权限，启动悬浮窗
                startFloatingTranslation()
            } else {
                // 权限被拒绝
                ToastUtils.showShort("需要悬浮窗权限才能使用该功能")
            }
        }
    }
    fun shareAudio() {
        try {
            if (!FileUtils.isFileExists(mNewAudioPath)) {
                ToastUtils.showShort("音频文件不存在")
                return
            }

            // 创建loading对话框
            showLoadingExt(this, "正在准备音频文件...", false)
            val fileName =
                "yff_audio_simultaneous_${SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(System.currentTimeMillis())}.wav"
            val wavFile = File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), fileName)

            // 在IO线程处理音频文件转换或复制
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // PCM data is converted into a WAV file. Any other format is copied unchanged
                    // under the .wav name.
                    if (mNewAudioPath.endsWith(".pcm")) {
                        PcmToWavUtil.getInstance()
                            .pcmToWav(mNewAudioPath, wavFile.absolutePath, false)
                    } else {
                        FileUtils.copy(File(mNewAudioPath), wavFile)
                    }

                    // 在主线程执行分享操作
                    withContext(Dispatchers.Main) {
                        // Sharing runs on the main thread because it starts UI work.
                        showSharedAudio(wavFile)
                    }
                } catch (e: Exception) {
                    // 在主线程处理错误
                    withContext(Dispatchers.Main) {
                        showShareError(e)
                    }
                }
            }
        } catch (e: Exception) {
            // This catch handles only failures during synchronous setup. Errors inside the
            // coroutine go to showShareError instead.
            dismissLoadingExt(this)
            Log.e(TAG, "分享音频失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }
}
