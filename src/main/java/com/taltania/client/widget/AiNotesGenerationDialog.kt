/*
 * Shows a centered, dimmed dialog where the user edits a title and picks at most one of two AI
 * options, summary or mind map, and then reports the choice through callbacks. onCreate must run
 * first: it reads the stored "show_ai_notes_dialog" flag, looks up the views, wires the listeners
 * and then pushes the default title and the flag state into the views. Until then the view fields
 * are null, and any view update does nothing. The click handlers flip the boolean fields and
 * repaint the matching images. Callers register lambdas through the setOn... methods.
 */
package com.taltania.client.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.taltania.client.R

/**
 * AI笔记生成对话框
 * 提供标题输入、AI生成选项选择等功能
 */
class AiNotesGenerationDialog(
    context: Context,
    private val defaultTitle: String = "同传01"
) : Dialog(context, R.style.TransparentDialogStyle) {

    // 不再显示提示的状态
    private var isNoMoreTips = true

    // AI生成选项
    private var isAiSummarySelected = true
    /**
     * Summary starts on and mind map starts off. The handlers keep at most one of them true, but
     * both become false when the selected option is tapped again.
     */
    private var isAiMindmapSelected = false

    // 控件
    private var ivClearInput: ImageView? = null
    /**
     * These stay null until initViews runs in onCreate, and every use goes through ?. so earlier
     * calls are skipped.
     */
    private var etInputTitle: EditText? = null
    private var llNoMoreTips: LinearLayout? = null
    private var ivNoMoreTips: ImageView? = null
    private var llAiSummary: LinearLayout? = null
    private var ivAiSummary: ImageView? = null
    private var llAiMindmap: LinearLayout? = null
    private var ivAiMindmap: ImageView? = null
    private var btnCancel: TextView? = null
    private var btnGenerate: TextView? = null

    // 回调
    private var onGenerateListener: ((String, Boolean, Boolean) -> Unit)? = null
    /**
     * Invoked only from the cancel button handler, just before dismiss; other ways of closing the
     * dialog do not reach it.
     */
    private var onCancelListener: (() -> Unit)? = null
    /**
     * Receives the new isNoMoreTips value after each toggle; this class never writes it back to
     * SPUtils.
     */
    private var onNoMoreTipsListener: ((Boolean) -> Unit)? = null
    /**
     * Receives the trimmed text after every edit, including the setText calls in updateUI and
     * setDefaultTitle.
     */
    private var onTitleChangeListener: ((String) -> Unit)? = null

    /**
     * 设置生成监听器
     * @param listener 回调参数：(标题, 是否AI总结, 是否AI思维导图)
     */
    fun setOnGenerateListener(listener: (String, Boolean, Boolean) -> Unit) {
        // Invoked only when the trimmed title is non-empty, with the two option flags as they
        // stand, and the dialog is dismissed right after.
        this.onGenerateListener = listener
    }

    /**
     * 设置取消监听器
     */
    fun setOnCancelListener(listener: () -> Unit) {
        this.onCancelListener = listener
    }

    /**
     * 设置不再提示监听器
     */
    fun setOnNoMoreTipsListener(listener: (Boolean) -> Unit) {
        this.onNoMoreTipsListener = listener
    }

    /**
     * 设置标题变化监听器
     */
    fun setOnTitleChangeListener(listener: (String) -> Unit) {
        this.onTitleChangeListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ai_notes_generation)

        // 设置对话框宽度和位置
        setCanceledOnTouchOutside(false)
        window?.apply {
            // 设置窗口宽度为屏幕宽度
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 设置重力为居中
            setGravity(Gravity.CENTER)
            // 设置背景透明度为40%
            val layoutParams = attributes
            // A dimAmount of 0.4 darkens the content behind the dialog. The attributes are
            // assigned back so the window applies the change.
            layoutParams.dimAmount = 0.4f
            attributes = layoutParams
        }

        // 初始化"不再提示"状态，从本地存储读取
        initNoMoreTipsState()

        // The order matters. Views must be found before listeners are attached, and updateUI comes
        // last so that its setText passes through the TextWatcher, which sets the clear button
        // visibility and the generate button state.
        initViews()
        setupListeners()
        updateUI()
    }

    /**
     * 初始化"不再提示"状态
     */
    private fun initNoMoreTipsState() {
        // 从SPUtils读取"AI笔记对话框"的显示"状态
        val shouldShow = SPUtils.getInstance().getBoolean("show_ai_notes_dialog", true)
        // 如果应该显示，则"不再提示"为false；如果不应该显示，则"不再提示"为true
        isNoMoreTips = !shouldShow
    }

    private fun initViews() {
        etInputTitle = findViewById(R.id.tv_input_text)
        ivClearInput = findViewById(R.id.iv_clear_input)
        llNoMoreTips = findViewById(R.id.ll_no_more_tips)
        ivNoMoreTips = findViewById(R.id.iv_no_more_tips)
        llAiSummary = findViewById(R.id.ll_ai_summary)
        ivAiSummary = findViewById(R.id.rb_ai_summary)
        llAiMindmap = findViewById(R.id.ll_ai_mindmap)
        ivAiMindmap = findViewById(R.id.cb_ai_mindmap)
        btnCancel = findViewById(R.id.btn_cancel)
        btnGenerate = findViewById(R.id.btn_generate)
    }

    private fun setupListeners() {
        // 清除输入框
        ivClearInput?.setOnClickListener {
            // Clearing fires afterTextChanged, which hides the clear button and disables the
            // generate button.
            etInputTitle?.setText("")
            etInputTitle?.requestFocus()
        }

        // 标题输入监听
        etInputTitle?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // 显示/隐藏清除按钮
                ivClearInput?.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                // 更新生成按钮状态
                updateGenerateButtonState()

                // The title is trimmed, so "  abc " is reported as "abc" and whitespace alone is
                // reported as an empty string.
                val title = s?.toString()?.trim() ?: ""
                onTitleChangeListener?.invoke(title)
            }
        })

        // 不再提示勾选
        ivNoMoreTips?.setOnClickListener {
            // The image and the row around it both flip the same flag with identical logic, so
            // either tap gives the same result.
            isNoMoreTips = !isNoMoreTips
            ivNoMoreTips?.setImageResource(
                if (isNoMoreTips) R.drawable.bg_checkbox_checked else R.drawable.bg_checkbox_unchecked
            )
            onNoMoreTipsListener?.invoke(isNoMoreTips)
        }

        // 不再提示文字点击
        llNoMoreTips?.setOnClickListener {
            isNoMoreTips = !isNoMoreTips
            ivNoMoreTips?.setImageResource(
                if (isNoMoreTips) R.drawable.bg_checkbox_checked else R.drawable.bg_checkbox_unchecked
            )
            onNoMoreTipsListener?.invoke(isNoMoreTips)
        }

        // AI生成选项 - 单选模式（只能选其中一个）
        llAiSummary?.setOnClickListener {
            // From the default state, tapping summary turns it off and leaves both options false.
            // Tapping it again turns it on and clears mind map.
            isAiSummarySelected = !isAiSummarySelected
            // 如果选择AI总结，取消AI思维导图的选择
            if (isAiSummarySelected) {
                isAiMindmapSelected = false
                ivAiMindmap?.setImageResource(R.drawable.bg_ai_unchecked)
            }
            ivAiSummary?.setImageResource(
                if (isAiSummarySelected) R.drawable.bg_ai_checked else R.drawable.bg_ai_unchecked
            )
        }

        // 为AI总结checkbox也添加独立的点击监听
        ivAiSummary?.setOnClickListener {
            isAiSummarySelected = !isAiSummarySelected
            // 如果选择AI总结，取消AI思维导图的选择
            if (isAiSummarySelected) {
                isAiMindmapSelected = false
                ivAiMindmap?.setImageResource(R.drawable.bg_ai_unchecked)
            }
            ivAiSummary?.setImageResource(
                if (isAiSummarySelected) R.drawable.bg_ai_checked else R.drawable.bg_ai_unchecked
            )
        }

        llAiMindmap?.setOnClickListener {
            // Example: with summary selected, tapping mind map sets mindmap to true and summary to
            // false, and both images are repainted.
            isAiMindmapSelected = !isAiMindmapSelected
            // 如果选择AI思维导图，取消AI总结的选择
            if (isAiMindmapSelected) {
                isAiSummarySelected = false
                ivAiSummary?.setImageResource(R.drawable.bg_ai_unchecked)
            }
            ivAiMindmap?.setImageResource(
                if (isAiMindmapSelected) R.drawable.bg_ai_checked else R.drawable.bg_ai_unchecked
            )
        }

        // 为AI思维导图checkbox也添加独立的点击监听
        ivAiMindmap?.setOnClickListener {
            isAiMindmapSelected = !isAiMindmapSelected
            // 如果选择AI思维导图，取消AI总结的选择
            if (isAiMindmapSelected) {
                isAiSummarySelected = false
                ivAiSummary?.setImageResource(R.drawable.bg_ai_unchecked)
            }
            ivAiMindmap?.setImageResource(
                if (isAiMindmapSelected) R.drawable.bg_ai_checked else R.drawable.bg_ai_unchecked
            )
        }

        // 取消按钮
        btnCancel?.setOnClickListener {
            onCancelListener?.invoke()
            dismiss()
        }

        // 生成按钮
        btnGenerate?.setOnClickListener {
            // An empty trimmed title sets an error on the input and returns without dismissing.
            // Validity is checked here again, apart from the enabled state set by
            // updateGenerateButtonState.
            val title = etInputTitle?.text?.toString()?.trim() ?: ""
            if (title.isEmpty()) {
                // 如果标题为空，给出提示
                etInputTitle?.error = "请输入标题"
                return@setOnClickListener
            }
            onGenerateListener?.invoke(title, isAiSummarySelected, isAiMindmapSelected)
            dismiss()
        }
    }

    private fun updateUI() {
        // 设置默认标题
        etInputTitle?.setText(defaultTitle)
        // Puts the cursor after the last character of the default title.
        etInputTitle?.setSelection(defaultTitle.length)

        // 根据之前保存的状态，设置不再提示复选框
        ivNoMoreTips?.setImageResource(
            if (isNoMoreTips) R.drawable.bg_checkbox_checked else R.drawable.bg_checkbox_unchecked
        )

        // 设置AI生成选项
        ivAiSummary?.setImageResource(
            if (isAiSummarySelected) R.drawable.bg_ai_checked else R.drawable.bg_ai_unchecked
        )
        // Along with the summary image, this paints the field values so the images match the state
        // before any click.
        ivAiMindmap?.setImageResource(
            if (isAiMindmapSelected) R.drawable.bg_ai_checked else R.drawable.bg_ai_unchecked
        )

        // 更新生成按钮状态
        updateGenerateButtonState()

        // 显示清除按钮
        ivClearInput?.visibility = View.VISIBLE
    }

    private fun updateGenerateButtonState() {
        // 检查标题和AI选项
        val hasTitle = !etInputTitle?.text.isNullOrBlank()
        val hasSelection = isAiSummarySelected || isAiMindmapSelected
        btnGenerate?.isEnabled = hasTitle && hasSelection

        // 更新按钮样式
        val alpha = if (hasTitle && hasSelection) 1.0f else 0.5f
        // The button looks faded at 0.5 alpha exactly when it is disabled, that is, when there is
        // no title or no option selected.
        btnGenerate?.alpha = alpha
    }

    /**
     * 设置默认标题
     */
    fun setDefaultTitle(title: String) {
        // Before onCreate, etInputTitle is null and nothing changes. The defaultTitle property is
        // never updated, so updateUI in onCreate still uses the constructor value.
        etInputTitle?.setText(title)
        etInputTitle?.setSelection(title.length)
    }

    /**
     * 获取输入的标题
     */
    fun getInputTitle(): String {
        // Returns an empty string before onCreate, because the input view is still null.
        return etInputTitle?.text?.toString()?.trim() ?: ""
    }

    /**
     * 获取AI生成选项状态
     */
    fun getSelectionState(): Triple<String, Boolean, Boolean> {
        // The first element is the trimmed title, followed by the summary flag and the mind map
        // flag.
        return Triple(getInputTitle(), isAiSummarySelected, isAiMindmapSelected)
    }

    /**
     * 获取"不再提示"状态
     */
    fun getNoMoreTipsState(): Boolean {
        // Reflects the stored flag only after onCreate has run. Before that it returns the initial
        // true.
        return isNoMoreTips
    }
}
