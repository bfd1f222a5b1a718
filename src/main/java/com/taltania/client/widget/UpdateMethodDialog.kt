/*
 * A centered dialog that lets the user choose between a market update and a direct update, each
 * running its callback after closing the dialog. onCreate inflates the layout, makes the window
 * background transparent and sizes the window to 80% of the screen width. isForceUpdate turns off
 * back-press and outside-touch cancelling and hides the cancel button, so the dialog can then
 * close only through one of the two update choices.
 */
package com.taltania.client.widget

import android.content.Context
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.taltania.client.R

class UpdateMethodDialog(
    context: Context,
    private val title: String = "选择更新方式",
    private val tip: String = "推荐应用市场更新，更快速更便捷",
    private val isForceUpdate: Boolean = false,
    private val onMarketUpdateClick: () -> Unit,
    private val onDirectUpdateClick: () -> Unit,
    private val onCancelClick: () -> Unit = {}
) : Dialog(context, R.style.CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_update_method, null)
        setContentView(view)
        // If the window is null, the width and gravity settings are skipped and the theme defaults
        // apply.
        val window = window
        if (window != null) {
            // 设置对话框背景为透明
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = window.attributes
            // 设置对话框宽度为屏幕宽度的80%
            layoutParams.width = (window.context.resources.displayMetrics.widthPixels * 0.8).toInt()
            // 居中显示
            layoutParams.gravity = Gravity.CENTER
            window.attributes = layoutParams
        }
        // 如果是强制更新，不允许取消
        setCancelable(!isForceUpdate)
        setCanceledOnTouchOutside(!isForceUpdate)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvTip = view.findViewById<TextView>(R.id.tv_tip)
        val llMarket = view.findViewById<LinearLayout>(R.id.ll_market)
        val llDirect = view.findViewById<LinearLayout>(R.id.ll_direct)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)

        tvTitle.text = title
        tvTip.text = tip

        // 强制更新时隐藏取消按钮
        if (isForceUpdate) {
            tvCancel.visibility = View.GONE
        }

        llMarket.setOnClickListener {
            // dismiss runs before the callback, so the callback runs with this dialog already
            // closing and may open another screen or dialog.
            dismiss()
            onMarketUpdateClick()
        }

        llDirect.setOnClickListener {
            dismiss()
            onDirectUpdateClick()
        }

        tvCancel.setOnClickListener {
            // onCancelClick fires only from this button; closing by back press or outside touch
            // does not call it.
            dismiss()
            onCancelClick()
        }
    }
}
