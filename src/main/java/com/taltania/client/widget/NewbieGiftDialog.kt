/*
 * Shows a newbie gift popup whose tip text and balance are read from CacheUtil when onCreate runs
 * on first show, so later cache changes do not appear in it. The close view only dismisses. The
 * claim view runs the optional listener registered through setOnClaimListener and then dismisses.
 */
package com.taltania.client.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.taltania.client.R
import com.taltania.client.utils.CacheUtil
import me.hgj.jetpackmvvm.ext.views.clNoRep

/**
 * 新装活动弹窗
 */
class NewbieGiftDialog(context: Context) : Dialog(context, R.style.CustomBottomDialogStyle) {

    private var onClaimListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_newbie_gift, null)
        setContentView(dialogView)

        // 设置提示文字
        dialogView.findViewById<TextView>(R.id.tv_show_newbie_gift_tips)
            .text = CacheUtil.getShowNewbieGiftTips()

        // 设置余额
        dialogView.findViewById<TextView>(R.id.tv_balance)
            .text = CacheUtil.getBalance()

        // 关闭按钮
        dialogView.findViewById<View>(R.id.iv_close).clNoRep {
            dismiss()
        }

        // 领取按钮
        dialogView.findViewById<View>(R.id.btn_claim).clNoRep {
            onClaimListener?.invoke()
            dismiss()
        }

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // Makes the window full width and centered with a transparent background, so only the
        // layout's own drawing shows around the content.
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Returns this so the listener can be chained onto construction before show().
     */
    fun setOnClaimListener(listener: () -> Unit): NewbieGiftDialog {
        onClaimListener = listener
        return this
    }
}
