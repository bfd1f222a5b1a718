/*
 * Bottom-sheet payment chooser that shows a formatted price and lets the user pick one of two
 * payment rows. The pick is reported as an Int through SelectInterface when the pay button is
 * tapped. The chained setters store the title, description and listeners in fields that onCreate
 * reads once on first show, so they must be called before show(). Window placement is fixed in
 * init, before any view exists.
 */
package com.taltania.client.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.taltania.client.R
import kotlin.text.toFloatOrNull

/**
 * 支付方式选择弹窗
 */
class SelectPayWayDialog(context: Context,val price:String) : Dialog(context, R.style.CustomBottomDialogStyle) {

    /**
     * Holds the choice code passed to onSelect: 2 for the view_ali row and 1 for the view_wechat
     * row. It starts at 2.
     */
    private var state = 2

    private var titleText: String = "请选择支付方式"
    private var descriptionText: String = ""
    private var cancelClickListener: (() -> Unit)? = null
    private var selectInterface: SelectInterface? = null

    init {
        // The window exists once the Dialog constructor has run, so init can size it: full width,
        // anchored to the bottom, with the decor padding removed so the sheet reaches the screen
        // edges.
        val w = window!!
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        w.decorView.setPadding(0, 0, 0, 0)

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val attributes = w.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.gravity = Gravity.BOTTOM
        w.attributes = attributes
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_way, null)

        val tv_title = dialogView.findViewById<TextView>(R.id.tv_dialog_title)
        tv_title?.text = titleText

        val tv_description = dialogView.findViewById<TextView>(R.id.tv_dialog_description)
        // An empty description hides the view, and the safe calls skip ids that findViewById does
        // not find.
        if (descriptionText.isNotEmpty()) {
            tv_description?.text = descriptionText
            tv_description?.isVisible = true
        } else {
            tv_description?.isVisible = false
        }

        val formattedPrice = formatPrice(price)
        var tv_price = dialogView.findViewById<TextView>(R.id.tv_price)
        tv_price.text = formattedPrice


        var alipay = dialogView.findViewById<ImageView>(R.id.iv_alipay_state)
        dialogView.findViewById<View>(R.id.view_ali).setOnClickListener {
            // Tapping the row that is already selected changes nothing. Otherwise both check icons
            // swap, so exactly one shows ic_check.
            if(state != 2){
                state = 2
                alipay.setImageResource(R.drawable.ic_check)
                dialogView.findViewById<ImageView>(R.id.iv_wepay_state).setImageResource(R.drawable.ic_uncheck)
            }
        }
        var wepay = dialogView.findViewById<ImageView>(R.id.iv_wepay_state)
        dialogView.findViewById<View>(R.id.view_wechat).setOnClickListener {
            if(state != 1){
                state = 1
                alipay.setImageResource(R.drawable.ic_uncheck)
                wepay.setImageResource(R.drawable.ic_check)
            }
        }

        val tvPay = dialogView.findViewById<TextView>(R.id.tv_pay)
        tvPay.text = "确认支付 $formattedPrice"
        tvPay.setOnClickListener {
            // Reports the current state even if no row was tapped, then always dismisses.
            selectInterface?.onSelect(state)
            this@SelectPayWayDialog.dismiss()
        }

        // 取消按钮
        val btnCancel = dialogView.findViewById<Button>(R.id.btn_cancel)
        btnCancel?.setOnClickListener {
            cancelClickListener?.invoke()
            this@SelectPayWayDialog.dismiss()
        }

        // 关闭按钮
        val ivClose = dialogView.findViewById<ImageView>(R.id.iv_close)
        ivClose?.setOnClickListener {
            // Close and cancel both run the same cancel listener before dismissing; the pay button
            // never calls it.
            cancelClickListener?.invoke()
            this@SelectPayWayDialog.dismiss()
        }

        setContentView(dialogView)
    }

    /**
     * 链式调用：设置标题
     */
    fun setTitle(title: String): SelectPayWayDialog {
        this.titleText = title
        return this
    }

    /**
     * 链式调用：设置描述文字
     */
    fun setDescription(description: String): SelectPayWayDialog {
        this.descriptionText = description
        return this
    }

    /**
     * 链式调用：设置取消按钮点击事件
     */
    fun setCancelClickListener(listener: () -> Unit): SelectPayWayDialog {
        this.cancelClickListener = listener
        return this
    }

    /**
     * 链式调用：设置窗口动画
     */
    fun setWindowAnimations(): SelectPayWayDialog {
        // Sets BottomDialogAnimation on the window's current layout attributes.
        window?.attributes?.windowAnimations = R.style.BottomDialogAnimation
        return this
    }

    /**
     * 格式化价格显示
     */
    private fun formatPrice(price: String): String {
        return try {
            // Text that cannot be parsed becomes 0, so "abc" shows as ¥0.00, while "12.5" shows as
            // ¥12.50.
            val priceValue = price.toFloatOrNull() ?: 0f
            String.format("¥%.2f", priceValue)
        } catch (e: Exception) {
            "¥$price"
        }
    }

    fun selectWay(selectInterface: SelectInterface): SelectPayWayDialog {
        this.selectInterface = selectInterface
        return this
    }

    interface SelectInterface {
        fun onSelect(code: Int)
    }

}
