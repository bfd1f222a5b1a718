/*
 * Consent dialog that back presses and outside touches cannot close, so only its two buttons do.
 * Confirm closes the dialog and calls the listener set through setLogoutListener. Cancel closes it
 * and finishes the owner when the owner is an Activity.
 */
package com.taltania.client.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.taltania.client.R

/**
 * 首次打开的隐私协议弹窗：同意后回调 onSelect，不同意则退出
 */
class FirstOpenDialog(private val owner: Context) : Dialog(owner, R.style.CustomDialog) {

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_first_open, null)
        view.findViewById<TextView>(R.id.tv_content).text =
            "欢迎使用！在使用前请阅读并同意《用户协议》及《隐私政策》。我们会在您同意后初始化统计与崩溃分析服务。"
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            // With no listener set, confirming only closes the dialog.
            logoutInterface?.onSelect()
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // If the owner is not an Activity, cancel only closes the dialog.
            dismiss()
            (owner as? Activity)?.finish()
        }
        setContentView(view)
    }

    private var logoutInterface: LogoutInterface? = null
    fun setLogoutListener(logoutInterface: LogoutInterface) {
        this.logoutInterface = logoutInterface
    }

    interface LogoutInterface {
        fun onSelect()
    }
}
