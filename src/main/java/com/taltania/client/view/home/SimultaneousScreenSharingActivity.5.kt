package com.taltania.client.view.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.utils.ext.showLoadingExt

/**
 * Shows the live subtitle list and holds the model, font size, colour and subtitle-mode settings.
 * These are edited through two popups and applied to the translation adapter as they change.
 */
class SimultaneousScreenSharingActivity : BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousScreenSharingBinding>() {

    // 原文和翻译内容
    private val originalContent = mutableListOf<String>()
    private val translatedContent = mutableListOf<String>()

    // 播放状态
    private var isPlaying = false
    private var isModelSwitching = false

    // 弹窗
    private var modelSelectionPopup: PopupWindow? = null
    private var fontSettingsPopup: PopupWindow? = null

    // 设置项
    private var currentModel = ""
    private var currentFontSize = 16
    private var originalTextColor = Color.WHITE
    private var translatedTextColor = Color.CYAN
    private var subtitleMode = "bilingual" // bilingual, original, translated

    private fun showModelSelectionPopup() {
        // The model cannot be changed while translation is playing or while a switch is in
        // progress. Either case shows a toast and opens no popup.
        if (isPlaying) {
            ToastUtils.showShort("正在翻译中，无法切换模型")
            return
        }
        if (isModelSwitching) {
            ToastUtils.showShort("正在切换模型，请稍候")
            return
        }

        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_model_selection, null)
        modelSelectionPopup = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            // 设置弹窗动画
            animationStyle = R.style.PopupAnimationSlideUp
            // A background drawable is set so that touches outside the popup can dismiss it.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            isFocusable = true
        }

        // 设置关闭按钮
        popupView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            modelSelectionPopup?.dismiss()
        }

        // 设置模型选择
        val layoutOpenAI = popupView.findViewById<LinearLayout>(R.id.layout_openai)
        val layoutDeepSeek = popupView.findViewById<LinearLayout>(R.id.layout_deepseek)
        val layoutTongyi = popupView.findViewById<LinearLayout>(R.id.layout_tongyi)

        val ivCheckOpenAI = popupView.findViewById<ImageView>(R.id.iv_check_openai)
        val ivCheckDeepSeek = popupView.findViewById<ImageView>(R.id.iv_check_deepseek)
        val ivCheckTongyi = popupView.findViewById<ImageView>(R.id.iv_check_tongyi)

        // 根据当前模型设置选中状态
        when (currentModel) {
            "DeepSeek V3" -> {
                layoutOpenAI.setBackgroundResource(R.drawable.bg_model_item_normal)
                layoutDeepSeek.setBackgroundResource(R.drawable.bg_model_item_selected)
                layoutTongyi.setBackgroundResource(R.drawable.bg_model_item_normal)
                ivCheckOpenAI.setImageResource(R.drawable.ic_radio_unchecked)
                ivCheckDeepSeek.setImageResource(R.drawable.ic_radio_checked)
                ivCheckTongyi.setImageResource(R.drawable.ic_radio_unchecked)
            }
            "通义千问" -> {
                layoutOpenAI.setBackgroundResource(R.drawable.bg_model_item_normal)
                layoutDeepSeek.setBackgroundResource(R.drawable.bg_model_item_normal)
                layoutTongyi.setBackgroundResource(R.drawable.bg_model_item_selected)
                ivCheckOpenAI.setImageResource(R.drawable.ic_radio_unchecked)
                ivCheckDeepSeek.setImageResource(R.drawable.ic_radio_unchecked)
                ivCheckTongyi.setImageResource(R.drawable.ic_radio_checked)
            }
        }

        // 设置点击事件
        layoutOpenAI.setOnClickListener {
            // Tapping the model that is already current does nothing, and the popup stays open.
            if (currentModel != "OpenAI" && !isModelSwitching) {
                // 更新选中状态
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
                // 更新选中状态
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
                // 更新选中状态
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

        // 显示弹窗 - 从底部弹出并设置动画
        modelSelectionPopup?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        setBackgroundAlpha(0.5f)
        // Every way of closing the popup (close icon, item click, outside touch) runs this
        // listener, so the dimmed background is always restored.
        modelSelectionPopup?.setOnDismissListener {
            setBackgroundAlpha(1.0f)
        }
    }

    /**
     * Guards against a second switch while one is pending. The flag is cleared only inside the
     * posted block, so for the whole 1000 ms window every other switch request and the popup's
     * item clicks are ignored.
     */
    private fun switchModelWithLoading(modelName: String) {
        if (isModelSwitching) return

        isModelSwitching = true
        showLoadingExt("正在切换模型...", false)

        // 异步切换模型
        Handler(Looper.getMainLooper()).postDelayed({
            // 模拟异步操作
            currentModel = modelName
            // The model is persisted under "translation_model" only after the delay. Leaving the
            // screen before then drops the change.
            SPUtils.getInstance().put("translation_model", modelName)

            // 更新UI显示
            updateModelDisplay()

            dismissLoadingExt()
            isModelSwitching = false
            ToastUtils.showShort("已切换到 $modelName 模型")
        }, 1000)
    }

    private fun updateModelDisplay() {
        data.tvModelName.text=currentModel
    }

    private fun showFontSettingsPopup() {
        // 如果弹窗已经显示，避免重复显示
        if (fontSettingsPopup?.isShowing == true) return

        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_font_settings, null)
        // 只设置宽度，高度设为WRAP_CONTENT
        val width = (resources.displayMetrics.widthPixels * 0.9).toInt()
        fontSettingsPopup = PopupWindow(
            popupView,
            width,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            isFocusable = true
            // 添加动画效果
            animationStyle = R.style.PopupAnimationSlideUp
        }

        // 初始化设置界面
        setupFontSettingsViews(popupView)

        // 显示在屏幕中央
        fontSettingsPopup?.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
        setBackgroundAlpha(0.5f)
        fontSettingsPopup?.setOnDismissListener {
            setBackgroundAlpha(1.0f)
        }
    }





    private fun setupFontSettingsViews(popupView: View) {
        // 初始化当前设置
        val seekBarFontSize = popupView.findViewById<SeekBar>(R.id.seekbar_font_size)
        // Size and progress are offset by 16, so 16sp maps to progress 0 and progress 8 gives
        // 24sp. A size below 16 gives negative progress, which SeekBar clamps to its minimum.
        val progress = currentFontSize - 16 // 调整SeekBar的显示范围
        seekBarFontSize.progress = progress

        // 初始化颜色选项
        setupOriginalColorOptions(popupView)
        setupTranslatedColorOptions(popupView)

        // 初始化字幕显示选项
        setupSubtitleModeOptions(popupView)

        // 确定按钮
        popupView.findViewById<android.widget.TextView>(R.id.btn_confirm).setOnClickListener {
            // Saves before dismissing, so the dismiss listener runs with the settings already
            // stored.
            saveFontSettings()
            fontSettingsPopup?.dismiss()
            ToastUtils.showShort("字体设置已保存")
        }

        // SeekBar监听器 - 实时应用字体大小
        seekBarFontSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags change currentFontSize, so programmatic progress changes never
                // feed back into the setting.
                if (fromUser) {
                    currentFontSize = 16 + progress
                    updateFontSize() // 实时更新字体大小
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    private fun setupOriginalColorOptions(popupView: View) {
        val colorOptions = listOf(
            popupView.findViewById<android.widget.TextView>(R.id.tv_original_color_gray),
            popupView.findViewById<android.widget.TextView>(R.id.tv_original_color_cyan),
            popupView.findViewById<android.widget.TextView>(R.id.tv_original_color_red),
            popupView.findViewById<android.widget.TextView>(R.id.tv_original_color_orange)
        )

        // Must stay the same length and order as colorOptions, because a click index is used
        // directly to pick from this list.
        val colors = listOf(
            Color.parseColor("#666666"), // 原文灰色
            Color.parseColor("#00BCD4"), // 青色
            Color.parseColor("#F44336"), // 红色
            Color.parseColor("#FF9800")  // 橙色
        )

        colorOptions.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                originalTextColor = colors[index]
                updateOriginalColorSelection(colorOptions, index)
                updateTranslationColors() // 实时更新颜色
            }
        }

        // 设置默认选中
        val defaultIndex = colors.indexOf(originalTextColor)
        if (defaultIndex >= 0) {
            updateOriginalColorSelection(colorOptions, defaultIndex)
        }
    }

    private fun setupTranslatedColorOptions(popupView: View) {
        val colorOptions = listOf(
            popupView.findViewById<android.widget.TextView>(R.id.tv_translated_color_gray),
            popupView.findViewById<android.widget.TextView>(R.id.tv_translated_color_cyan),
            popupView.findViewById<android.widget.TextView>(R.id.tv_translated_color_red),
            popupView.findViewById<android.widget.TextView>(R.id.tv_translated_color_orange)
        )

        val colors = listOf(
            Color.parseColor("#666666"), // 译文灰色
            Color.parseColor("#00BCD4"), // 青色
            Color.parseColor("#F44336"), // 红色
            Color.parseColor("#FF9800")  // 橙色
        )

        colorOptions.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                translatedTextColor = colors[index]
                updateTranslatedColorSelection(colorOptions, index)
                updateTranslationColors() // 实时更新颜色
            }
        }

        // 设置默认选中
        val defaultIndex = colors.indexOf(translatedTextColor)
        if (defaultIndex >= 0) {
            updateTranslatedColorSelection(colorOptions, defaultIndex)
        }
    }

    private fun setupSubtitleModeOptions(popupView: View) {
        val subtitleOptions = listOf(
            popupView.findViewById<android.widget.TextView>(R.id.tv_subtitle_bilingual),
            popupView.findViewById<android.widget.TextView>(R.id.tv_subtitle_original),
            popupView.findViewById<android.widget.TextView>(R.id.tv_subtitle_translated)
        )

        // The order matches subtitleOptions. The default "bilingual" is index 0.
        val modes = listOf("bilingual", "original", "translated")

        subtitleOptions.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                subtitleMode = modes[index]
                updateSubtitleModeSelection(subtitleOptions, index)
                updateSubtitleDisplay() // 实时更新字幕显示模式
            }
        }

        // 设置默认选中
        val defaultIndex = modes.indexOf(subtitleMode)
        if (defaultIndex >= 0) {
            updateSubtitleModeSelection(subtitleOptions, defaultIndex)
        }
    }

    private fun updateOriginalColorSelection(options: List<android.widget.TextView>, selectedIndex: Int) {
        options.forEachIndexed { index, textView ->
            val background = when (index) {
                selectedIndex -> R.drawable.bg_color_option_selected
                else -> R.drawable.bg_color_option_normal
            }
            textView.setBackgroundResource(background)
        }
    }

    private fun updateTranslatedColorSelection(options: List<android.widget.TextView>, selectedIndex: Int) {
        options.forEachIndexed { index, textView ->
            val background = when (index) {
                selectedIndex -> R.drawable.bg_color_option_selected
                else -> R.drawable.bg_color_option_normal
            }
            textView.setBackgroundResource(background)
        }
    }

    private fun updateSubtitleModeSelection(options: List<android.widget.TextView>, selectedIndex: Int) {
        options.forEachIndexed { index, textView ->
            val background = when (index) {
                selectedIndex -> R.drawable.bg_subtitle_option_selected
                else -> R.drawable.bg_subtitle_option_normal
            }
            textView.setBackgroundResource(background)

            // 设置文字颜色
            val textColor = when (index) {
                // The selected option gets white text, and the others use text_secondary.
                selectedIndex -> Color.WHITE
                else -> resources.getColor(R.color.text_secondary, null)
            }
            textView.setTextColor(textColor)
        }
    }

    private fun updateFontSize() {
        // 实时更新字幕列表中的字体大小
        val adapter = getTranslationAdapter()
        adapter.setTextSize(currentFontSize)
    }

    private fun updateTranslationColors() {
        // 实时更新字幕列表中的颜色
        val adapter = getTranslationAdapter()
        adapter.setTextColors(originalTextColor, translatedTextColor)
    }

    private fun updateSubtitleDisplay() {
        // 实时更新字幕显示模式
        val adapter = getTranslationAdapter()
        adapter.setSubtitleMode(subtitleMode)
    }

    /**
     * Called only from the confirm button. Size, colour and mode changes reach the adapter
     * immediately but are written to storage only here. Dismissing the popup any other way keeps
     * them for this screen only.
     */
    private fun saveFontSettings() {
        // 保存字体设置到SPUtils
        val spUtils = SPUtils.getInstance()
        spUtils.put("font_size", currentFontSize)
        spUtils.put("original_text_color", originalTextColor)
        spUtils.put("translated_text_color", translatedTextColor)
        spUtils.put("subtitle_mode", subtitleMode)
    }

}
