package com.taltania.client.view.home

import android.app.ActivityManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivitySimultaneousModelNewBinding
import com.taltania.client.service.FloatingTranslationService
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.utils.ext.showLoadingExt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SimultaneousModelNewOldActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousModelNewBinding>() {

    // 模型选择弹窗
    private var modelSelectionPopup: PopupWindow? = null


    val TAG = "SimultaneousModelNewActivity"
    private var currentAudioSource = 0

    private val preferences by lazy {
        getSharedPreferences("AppPrefs", MODE_PRIVATE)
    }

    private var isBackgroundMode = false
    private var isFloatingMode = false // 是否处于悬浮窗模式
    internal var isPlaying = false



    var fromCode = ""
    var toCode = ""
    var fromName = ""
    var toName = ""

    var serviceRegion = ""
    var speechSubscriptionKey: String? = null

    private var keepupRunnable: Runnable? = null
    private var translationType = "pj"

    // 字幕字体大小
    private var subtitleSize = 0



    // 模型切换相关变量
    private var currentModel: String = ""
    private var isModelSwitching = false

    // 更新字体大小
    private fun updateSubtitleSize(size: Int) {
        // An unchanged size writes nothing and skips the full list rebind.
        if (subtitleSize != size) {
            subtitleSize = size
            // 保存设置
            SPUtils.getInstance().put("subtitle_size", size)
            getTranslationAdapter().setTextSize(size)
            // Rows that are already bound keep their old size until the whole list is rebound.
            data.rvTranslations.adapter?.notifyDataSetChanged()

            // 更新预览字体
            updatePreviewTextSize()
        }
    }

    // 更新预览字体大小
    private fun updatePreviewTextSize() {
        // setTextSize(float) takes sp, so a stored size of 16 shows as 16sp in the preview.
        val previewSize = subtitleSize.toFloat()
        data.tvSubtitlePreview.setTextSize(previewSize)
    }

    // 显示模型选择弹窗
    private fun showModelSelectionPopup() {
        // A model switch is refused while translating and while another switch is pending. The
        // same check against isModelSwitching is repeated in each item's click handler.
        if (isPlaying){
            ToastUtils.showShort("正在翻译中，无法切换模型")
            return
        }

        if (isModelSwitching) {
            ToastUtils.showShort("正在切换模型，请稍候")
            return
        }

        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_model_selection, null)
        // The popup is focusable with a transparent background, so a touch outside it or the back
        // key also dismisses it.
        modelSelectionPopup = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            animationStyle = R.style.PopupAnimationSlideUp
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            isFocusable = true
        }

        // 设置点击事件
        val closeIcon = popupView.findViewById<ImageView>(R.id.iv_close)
        closeIcon.setOnClickListener {
            modelSelectionPopup?.dismiss()
        }

        val layoutOpenAI = popupView.findViewById<LinearLayout>(R.id.layout_openai)
        val layoutDeepSeek = popupView.findViewById<LinearLayout>(R.id.layout_deepseek)
        val layoutTongyi = popupView.findViewById<LinearLayout>(R.id.layout_tongyi)

        val ivCheckOpenAI = popupView.findViewById<ImageView>(R.id.iv_check_openai)
        val ivCheckDeepSeek = popupView.findViewById<ImageView>(R.id.iv_check_deepseek)
        val ivCheckTongyi = popupView.findViewById<ImageView>(R.id.iv_check_tongyi)
        // 更新选中状态
        if (currentModel == "DeepSeek V3") {
            layoutOpenAI.setBackgroundResource(R.drawable.bg_model_item_normal)
            layoutDeepSeek.setBackgroundResource(R.drawable.bg_model_item_selected)
            layoutTongyi.setBackgroundResource(R.drawable.bg_model_item_normal)

            ivCheckOpenAI.setImageResource(R.drawable.ic_radio_unchecked)
            ivCheckDeepSeek.setImageResource(R.drawable.ic_radio_checked)
            ivCheckTongyi.setImageResource(R.drawable.ic_radio_unchecked)

        } else if (currentModel == "通义千问") {
            layoutOpenAI.setBackgroundResource(R.drawable.bg_model_item_normal)
            layoutDeepSeek.setBackgroundResource(R.drawable.bg_model_item_normal)
            layoutTongyi.setBackgroundResource(R.drawable.bg_model_item_selected)

            ivCheckOpenAI.setImageResource(R.drawable.ic_radio_unchecked)
            ivCheckDeepSeek.setImageResource(R.drawable.ic_radio_unchecked)
            ivCheckTongyi.setImageResource(R.drawable.ic_radio_checked)
        }

        layoutOpenAI.setOnClickListener {
            // Tapping the model that is already current, or tapping during a switch, does nothing
            // and leaves the popup open.
            if (currentModel != "OpenAI" && !isModelSwitching) {
                layoutOpenAI.setBackgroundResource(R.drawable.bg_model_item_selected)
                layoutDeepSeek.setBackgroundResource(R.drawable.bg_model_item_normal)
                layoutTongyi.setBackgroundResource(R.drawable.bg_model_item_normal)

                ivCheckOpenAI.setImageResource(R.drawable.ic_radio_checked)
                ivCheckDeepSeek.setImageResource(R.drawable.ic_radio_unchecked)
                ivCheckTongyi.setImageResource(R.drawable.ic_radio_unchecked)

                modelSelectionPopup?.dismiss()
                switchModelWithLoading("OpenAI")
            }
        }

        layoutDeepSeek.setOnClickListener {
            if (currentModel != "DeepSeek V3" && !isModelSwitching) {
                layoutOpenAI.setBackgroundResource(R.drawable.bg_model_item_normal)
                layoutDeepSeek.setBackgroundResource(R.drawable.bg_model_item_selected)
                layoutTongyi.setBackgroundResource(R.drawable.bg_model_item_normal)

                ivCheckOpenAI.setImageResource(R.drawable.ic_radio_unchecked)
                ivCheckDeepSeek.setImageResource(R.drawable.ic_radio_checked)
                ivCheckTongyi.setImageResource(R.drawable.ic_radio_unchecked)

                modelSelectionPopup?.dismiss()
                switchModelWithLoading("DeepSeek V3")
            }
        }

        layoutTongyi.setOnClickListener {
            if (currentModel != "通义千问" && !isModelSwitching) {
                layoutOpenAI.setBackgroundResource(R.drawable.bg_model_item_normal)
                layoutDeepSeek.setBackgroundResource(R.drawable.bg_model_item_normal)
                layoutTongyi.setBackgroundResource(R.drawable.bg_model_item_selected)

                ivCheckOpenAI.setImageResource(R.drawable.ic_radio_unchecked)
                ivCheckDeepSeek.setImageResource(R.drawable.ic_radio_unchecked)
                ivCheckTongyi.setImageResource(R.drawable.ic_radio_checked)

                modelSelectionPopup?.dismiss()
                switchModelWithLoading("通义千问")
            }
        }

        // 显示弹窗
        modelSelectionPopup?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        // The window is dimmed to half alpha while the popup shows. The dismiss listener restores
        // it to 1.0 whether the popup closes by the close icon, an outside touch or a model pick.
        setBackgroundAlpha(0.5f)
        modelSelectionPopup?.setOnDismissListener {
            setBackgroundAlpha(1.0f)
        }
    }

    // 切换模型并显示加载
    private fun switchModelWithLoading(modelName: String) {
        // The flag is set before the delayed post and cleared only inside it, so further taps
        // during the 1000 ms wait return here and only one switch is pending at a time.
        if (isModelSwitching) return

        isModelSwitching = true
        showLoadingExt("正在切换模型...", false)

        // 模拟模型切换延迟
        Handler(Looper.getMainLooper()).postDelayed({
            currentModel = modelName
            // 保存模型选择
            SPUtils.getInstance().put("translation_model", modelName)

            // 更新模型显示
            updateModelDisplay()

            dismissLoadingExt()
            isModelSwitching = false

            ToastUtils.showShort("已切换到 $modelName 模型")
        }, 1000) // 1秒延迟模拟切换
    }

    // 更新模型显示
    private fun updateModelDisplay() {
        data.tvModelName.text = currentModel
    }

    // 设置背景透明度
    private fun setBackgroundAlpha(alpha: Float) {
        // Changing the alpha field alone has no effect. The attributes object must be assigned
        // back to the window for the dim to apply.
        val lp = window.attributes
        lp.alpha = alpha
        window.attributes = lp
    }

    // 切换音频源
    private fun switchAudioSource(sourceType: Int) {
        // An unchanged source is not saved again, and the UI is not refreshed.
        if (currentAudioSource != sourceType) {
            currentAudioSource = sourceType

            // 保存设置到SharedPreferences
            SPUtils.getInstance().put("audio_source", sourceType)

            // 更新UI显示
            updateAudioSourceUI()
        }
    }

    // 震动提示方法
    private fun vibratePhone(duration: Long) {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        val vibrationEffect = VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE)
        vibrator.vibrate(vibrationEffect)
    }

    // 更新音频源UI显示
    private fun updateAudioSourceUI() {

        // TRANSLATION_TYPE is read from the "TranslationPrefs" file, not from "AppPrefs" or the
        // SPUtils store. A missing value or a read error falls back to "pj".
        try {
            // 读取SharedPreferences
            val sharedPreferences = getSharedPreferences("TranslationPrefs", android.content.Context.MODE_PRIVATE)
            translationType = sharedPreferences.getString("TRANSLATION_TYPE", "pj") ?: "pj"

            Log.d(TAG, "Retrieved translation type: $translationType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation type", e)
            translationType = "pj" // 默认值
        }
    }

    // 更新字体大小UI显示
    private fun updateSubtitleSizeUI(selectedBtn: TextView, vararg otherBtns: TextView) {
        try {
            // 读取SharedPreferences
            val sharedPreferences = getSharedPreferences("TranslationPrefs", android.content.Context.MODE_PRIVATE)
            translationType = sharedPreferences.getString("TRANSLATION_TYPE", "pj") ?: "pj"
            Log.d(TAG, "Retrieved translation type: $translationType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation type", e)
            translationType = "pj" // 默认值
        }

        // 未选中按钮文本颜色（两种类型相同）
        val textColor = if (translationType == "ai") {
            Color.parseColor("#333333")
        } else {
            Color.parseColor("#333333")
        }

        // 选中按钮样式
        selectedBtn.setBackgroundResource(R.drawable.bg_subtitle_size_selected)
        // The selected button always uses white text, whatever the translation type.
        selectedBtn.setTextColor(Color.WHITE) // 选中按钮始终保持白色字体

        // 其他按钮样式
        otherBtns.forEach { btn ->
            btn.setBackgroundResource(R.drawable.bg_subtitle_size_normal)
            btn.setTextColor(textColor)
        }
    }

    // 检查服务是否正在运行
    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        try {
            val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            // Every running service is scanned and matched by class name. Any exception is logged
            // and the method reports false.
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "检查服务运行状态失败", e)
        }
        return false
    }


    private var isButtonClickable = false

    // 设置播放/结束按钮是否可点击
    internal fun setButtonClickable(clickable: Boolean) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                withContext(Dispatchers.IO) {
                }

                isButtonClickable = clickable
                // An alpha of 0.7 marks the play and end buttons as not clickable, and 1.0
                // restores them. isButtonClickable records the same state.
                data.ivPlay.alpha = if (clickable) 1.0f else 0.7f

                if (!clickable) {
                    data.ivEnd.alpha = 0.7f
                } else {
                    data.ivEnd.alpha = 1.0f
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error finish", e)
            }
        }
    }

    // 启动悬浮气泡
    private fun startFloatingTranslation() {
        try {
            // Floating mode and background recording mode are kept exclusive, and floating mode
            // needs both language codes to be set.
            if (isBackgroundMode) {
                ToastUtils.showShort("请先关闭后台录音模式")
                return
            }
            Log.d(TAG, "开始启动悬浮翻译")

            // 检查语言设置
            if (fromCode.isEmpty() || toCode.isEmpty()) {
                ToastUtils.showShort("请先选择翻译语言")
                return
            }

            // 如果正在录音，确保继续录音
            if (isPlaying && keepupRunnable == null) {
                startKeepupTimer(false)
            }

            ToastUtils.showShort("正在启动悬浮翻译...")

            // 构建显示文本
            val displayText = buildCurrentDisplayText()

            // 获取当前RecyclerView的滚动位置
            var scrollPosition = 0
            var scrollOffset = 0
            try {
                // If the layout manager is missing or is not a LinearLayoutManager, this cast
                // throws and the catch below sends -1 and 0.
                val layoutManager = data.rvTranslations.layoutManager as LinearLayoutManager
                scrollPosition = layoutManager.findFirstVisibleItemPosition()
                // findFirstVisibleItemPosition returns -1 when no row is visible, so the offset
                // stays 0. The service therefore gets position -1 both for an empty list and when
                // reading the position failed.
                if (scrollPosition >= 0) {
                    val firstVisibleView = layoutManager.findViewByPosition(scrollPosition)
                    scrollOffset = firstVisibleView?.top ?: 0
                }
                Log.d(TAG, "当前滚动位置: position=$scrollPosition, offset=$scrollOffset")
            } catch (e: Exception) {
                Log.e(TAG, "获取滚动位置失败", e)
                scrollPosition = -1
                scrollOffset = 0
            }

            val intent = Intent(this, FloatingTranslationService::class.java).apply {
                putExtra("fromCode", fromCode)
                putExtra("toCode", toCode)
                putExtra("fromName", fromName)
                putExtra("toName", toName)
                putExtra("speechSubscriptionKey", speechSubscriptionKey)
                putExtra("serviceRegion", serviceRegion)
                putExtra("original_text", displayText)
                putExtra("SCROLL_POSITION", scrollPosition)
                putExtra("SCROLL_OFFSET", scrollOffset)
                putExtra("SOURCE_ACTIVITY", this@SimultaneousModelNewOldActivity.javaClass.name)
            }
            startService(intent)
            Log.d(TAG, "悬浮窗服务启动命令已发送: 内容长度=${displayText.length}, 滚动位置=$scrollPosition")

            // 设置isFloatingMode为true，表示活动进入后台
            isFloatingMode = true

            // 最小化主窗口
            val homeIntent = Intent(Intent.ACTION_MAIN)
            homeIntent.addCategory(Intent.CATEGORY_HOME)
            homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(homeIntent)

            Log.d(TAG, "应用已最小化")
        } catch (e: Exception) {
            Log.e(TAG, "启动悬浮窗失败", e)
            e.printStackTrace()
            ToastUtils.showShort("启动悬浮窗失败：${e.message}")
            // 失败时重置状态
            isFloatingMode = false
        }
    }



    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Request 100 comes back from the overlay permission screen. resultCode is ignored and the
        // permission is read again from Settings before starting.
        if (requestCode == 100) {
            if (Settings.canDrawOverlays(this)) {
                startFloatingTranslation()
            } else {
                ToastUtils.showShort("需要悬浮窗权限才能使用该功能")
            }
        }
    }
}
