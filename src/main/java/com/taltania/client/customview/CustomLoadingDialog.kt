/*
 * Shows a loading dialog with one line of text on a transparent, wrap-sized window that neither
 * the back key nor an outside touch can dismiss, so callers must call dismiss themselves. The
 * layout is inflated once and its text view kept. setMessage and showWithMessage only change that
 * label, and showWithMessage sets the text before showing.
 */
package com.taltania.client.customview

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import com.taltania.client.R

/**
 * 自定义加载Dialog
 */
class CustomLoadingDialog(context: Context) : Dialog(context, R.style.CustomLoadingDialog) {

    private val messageView: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_loading, null)
        setContentView(view)
        messageView = view.findViewById(R.id.tv_loading_text)

        // 设置窗口属性
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }

        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * 设置加载消息
     */
    fun setMessage(message: String) {
        messageView.text = message
    }

    fun showWithMessage(message: String) {
        setMessage(message)
        show()
    }
}
