/*
 * A confirm/cancel dialog with an optional title and content, each hidden when null or empty. The
 * primary constructor keeps the default texts 取消/确认 and leaves the dialog non-cancelable. The
 * secondary constructor overrides the texts and cancelability. All settings are applied in
 * onCreate, so they must be set before the dialog is first shown. Confirm calls onSelect and then
 * either dismisses or switches the button to a disabled "下载中" state. Cancel calls onCancel and
 * then dismisses.
 */
package com.taltania.client.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.taltania.client.R

import me.hgj.jetpackmvvm.ext.views.clNoRep

class CustomDialog(
    context: Context,
    private val title: String?,
    private val content: String?,
    private val showCancel: Boolean = true,
    private val dismiss: Boolean = true
) : Dialog(context, R.style.CustomBottomDialogStyle) {

    private var cancelTxt: String = "取消"
    private var confirmTxt: String = "确认"
    /**
     * canCancel, not showCancel, controls the back key and outside touches; with the default
     * false, the dialog closes only through its buttons or a dismiss() call.
     */
    private var canCancel: Boolean = false

    constructor(
        context: Context,
        title: String?,
        content: String?,
        showCancel: Boolean = true,
        dismiss: Boolean = true,
        cancelTxt: String,
        confirmTxt: String,
        canCancel: Boolean = false
    ) : this(context, title, content, showCancel, dismiss) {
        this.cancelTxt = cancelTxt
        this.confirmTxt = confirmTxt
        this.canCancel = canCancel
    }

    private var logoutInterface: DialogInterface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(canCancel)
        setCanceledOnTouchOutside(canCancel)
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.dialog_logout, null)
        
        // 设置对话框背景
        view.background = context.getDrawable(R.drawable.bg_dialog_rounded)
        
        val titleTv = view.findViewById<TextView>(R.id.tv_title)
        // isNullOrEmpty treats null and "" the same way, so either one removes the title from the
        // layout.
        if (title.isNullOrEmpty()) {
            titleTv.visibility = View.GONE
        } else {
            titleTv.text = title
            titleTv.visibility = View.VISIBLE
            // 设置标题样式
            titleTv.setTextColor(titleTv.context.getColor(R.color.dialog_title_color))
            titleTv.textSize = 18f
        }
        
        val contentTv = view.findViewById<TextView>(R.id.tv_content)
        if (content.isNullOrEmpty()) {
            contentTv.visibility = View.GONE
        } else {
            contentTv.text = content
            contentTv.visibility = View.VISIBLE
            // 设置内容样式
            contentTv.setTextColor(contentTv.context.getColor(R.color.dialog_content_color))
            contentTv.textSize = 16f
        }
        
        val confirmTv = view.findViewById<TextView>(R.id.tv_confirm)
        confirmTv.text = confirmTxt
        // 设置确认按钮样式
        confirmTv.setTextColor(context.getColor(R.color.dialog_confirm_color))
        confirmTv.background = context.getDrawable(R.drawable.bg_dialog_button)
        confirmTv.clNoRep {
            // onSelect returns Unit, which is non-null, so the block runs whenever a listener is
            // set; with no listener, the button does nothing and the dialog stays open.
            logoutInterface?.onSelect()?.run {
                if (this@CustomDialog.dismiss) {
                    this@CustomDialog.dismiss()
                } else {
                    // Disabling the relabelled button stops repeat confirms while the dialog stays
                    // open for the caller to close.
                    confirmTv.text = "下载中"
                    confirmTv.isEnabled = false
                }
            }
        }
        
        val cancelTv = view.findViewById<TextView>(R.id.tv_cancel)
        cancelTv.visibility = if (showCancel) View.VISIBLE else View.GONE
        cancelTv.text = cancelTxt
        // 设置取消按钮样式
        cancelTv.setTextColor(cancelTv.context.getColor(R.color.dialog_cancel_color))
        cancelTv.background = cancelTv.context.getDrawable(R.drawable.bg_dialog_button_cancel)
        cancelTv.clNoRep {
            // The listener is notified before dismissal.
            logoutInterface?.onCancel()
            dismiss()
        }
        
        // 设置分割线样式
        val line2 = view.findViewById<View>(R.id.line2)
        // The divider is hidden together with the cancel button, so no stray line remains beside a
        // lone confirm button.
        line2.visibility = if (!showCancel) View.GONE else View.VISIBLE
        line2.setBackgroundColor(line2.context.getColor(R.color.dialog_divider_color))
        
        // 增加动画效果
        val window = window
        val wl = window?.attributes
        wl?.apply {
            // The animation style is set on the window attributes before the content is attached.
            windowAnimations = R.style.DialogAnimation
        }
        
        setContentView(view)
    }

    fun setListener(logoutInterface: DialogInterface) {
        this.logoutInterface = logoutInterface
    }

    interface DialogInterface {
        fun onSelect()
        /**
         * The default empty body lets implementers override only onSelect.
         */
        fun onCancel() {}
    }
}
