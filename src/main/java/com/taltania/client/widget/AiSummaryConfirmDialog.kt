/*
 * A bottom-anchored confirmation sheet that shows a record's character count and duration, a grey
 * struck-through estimate with an optional free badge, and three notes whose wording depends on
 * the button label. Each setter stores its value in a field and also updates the view if it
 * already exists. onCreate binds the views and re-applies the stored values, so setters work
 * whether they are called before or after show(). Tapping confirm only invokes the registered
 * callback, while the close button or a touch outside dismisses the sheet.
 */
package com.taltania.client.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.taltania.client.R

class AiSummaryConfirmDialog(context: Context) : Dialog(context, R.style.TransparentDialogStyle) {
    private var tvInfo: TextView? = null
    private var tvEstimate: TextView? = null
    private var tvNote1: TextView? = null
    private var tvNote2: TextView? = null
    private var tvNote3: TextView? = null
    private var tvFree: TextView? = null
    private var btnConfirm: TextView? = null
    private var btnClose: View? = null

    /**
     * These fields hold the display state until onCreate binds the views, because before that
     * every view reference is still null.
     */
    private var infoText: String = ""
    private var estimateText: String = ""
    private var primaryText: String = "AI总结"
    private var showFree: Boolean = false
    private var isMindmap: Boolean = false

    private var onConfirm: (() -> Unit)? = null

    fun setInfo(charCount: Int, durationText: String) {
        // For example, setInfo(1200, "05:30") gives two lines: the first with 1200 and the second
        // with 05:30.
        infoText = "该记录包含${charCount}字\n时长${durationText}"
        tvInfo?.text = infoText
    }

    fun setEstimate(text: String, isFree: Boolean = false) {
        estimateText = text
        showFree = isFree
        tvEstimate?.text = text
        // The estimate is always grey and struck through, whatever isFree is; onCreate repeats the
        // same styling for values set before the view existed.
        tvEstimate?.setTextColor(0xFF999999.toInt())
        tvEstimate?.paint?.isStrikeThruText = true
        tvFree?.visibility = if (isFree) View.VISIBLE else View.GONE
    }

    fun setPrimaryText(text: String) {
        primaryText = text
        // Mind-map mode is chosen only when the label matches this exact string; any other text,
        // including the default, selects the summary notes.
        isMindmap = (text == "AI思维导图")
        btnConfirm?.text = primaryText
        updateNotes()
    }

    private fun updateNotes() {
        if (isMindmap) {
            tvNote1?.text = "1.AI思维导图加载会需要一定的加载时间"
            tvNote2?.text = "2.请勿在生成时退出当前页面，否则可能会导致生成失败"
            tvNote3?.text = "3.点击AI思维导图按钮即开始"
        } else {
            tvNote1?.text = "1.AI总结加载会需要一定的加载时间"
            tvNote2?.text = "2.请勿在总结时退出当前页面，否则可能会导致总结失败"
            tvNote3?.text = "3.点击AI总结按钮即开始"
        }
    }

    fun setOnConfirmListener(block: () -> Unit) {
        onConfirm = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ai_summary_confirm)
        setCanceledOnTouchOutside(true)

        val window = window
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.apply {
            dimAmount = 0.4f
        }?.let { window?.attributes = it }

        tvInfo = findViewById(R.id.tv_info)
        tvEstimate = findViewById(R.id.tv_estimate)
        tvFree = findViewById(R.id.tv_free)
        btnConfirm = findViewById(R.id.btn_confirm)
        btnClose = findViewById(R.id.btn_close)
        tvNote1 = findViewById(R.id.tv_note_1)
        tvNote2 = findViewById(R.id.tv_note_2)
        tvNote3 = findViewById(R.id.tv_note_3)

        tvInfo?.text = infoText
        tvEstimate?.text = estimateText
        tvEstimate?.setTextColor(0xFF999999.toInt())
        tvEstimate?.paint?.isStrikeThruText = true
        tvFree?.visibility = if (showFree) View.VISIBLE else View.GONE
        btnConfirm?.text = primaryText
        updateNotes()

        btnClose?.setOnClickListener { dismiss() }
        // Confirm does not dismiss the sheet, so the caller's callback must close it if needed;
        // with no callback the tap does nothing.
        btnConfirm?.setOnClickListener { onConfirm?.invoke() }
    }
}
