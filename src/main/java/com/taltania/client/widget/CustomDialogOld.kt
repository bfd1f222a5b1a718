/*
 * Builds a confirm/cancel dialog from the dialog_logout layout, filling the title, content and
 * button labels from constructor arguments when onCreate runs on first show. Taps on the confirm
 * and cancel views go to a DialogInterface set through setListener, which must be set before the
 * user taps. The dismiss flag decides whether confirm closes the dialog or leaves it open with a
 * disabled button.
 */
package com.taltania.client.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.taltania.client.R
import me.hgj.jetpackmvvm.ext.views.clNoRep

class CustomDialogOld(
        context: Context, private var title: String?
        , private var content: String?
        , private var showCancel: Boolean = true
        , private var dismiss: Boolean = true
) : Dialog(context, R.style.CustomBottomDialogStyle) {
    private var logoutInterface: DialogInterface? = null
    private var cancelTxt: String = "取消"
    private var confirmTxt: String = "确认"
    /**
     * Defaults to false, so unless the secondary constructor passes true, neither the back key nor
     * an outside tap can close the dialog.
     */
    private var canCancel: Boolean = false

    constructor(
            context: Context, title: String?
            , content: String?
            , showCancel: Boolean = true
            , dismiss: Boolean = true
            , cancelTxt: String
            , confirmTxt: String
            , canCancel: Boolean = false
    ) : this(context, title, content, showCancel, dismiss) {
        // Runs after the primary constructor has stored the first five arguments, replacing the
        // field defaults above.
        this.cancelTxt = cancelTxt
        this.confirmTxt = confirmTxt
        this.canCancel = canCancel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setCancelable(canCancel)
        this.setCanceledOnTouchOutside(canCancel)

        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null)


        val dlTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        // A null or empty title hides the view instead of leaving a blank line; the content view
        // below works the same way.
        if (title.isNullOrEmpty()) {
            dlTitle.isVisible = false
        } else {
            dlTitle.text = title
            dlTitle.isVisible = true
        }

        val dlContent = dialogView.findViewById<TextView>(R.id.tv_content)
        if (content.isNullOrEmpty()) {
            dlContent.isVisible = false
        } else {
            dlContent.text = content
            dlContent.isVisible = true
        }

        val dlConfirm = dialogView.findViewById<TextView>(R.id.tv_confirm)

        dlConfirm.text = confirmTxt
        dlConfirm.clNoRep {
            // Nothing happens until a listener is set
            logoutInterface?.let {
                it.onSelect()
                if(dismiss){
                    this.dismiss()
                }else{
                    // With dismiss false the dialog stays open, and disabling the button blocks
                    // any further onSelect call.
                    dlConfirm.text = "下载中"
                    dlConfirm.isEnabled = false
                }
            }

        }
        dialogView.findViewById<TextView>(R.id.tv_cancel).apply {
            isVisible = this@CustomDialogOld.showCancel
            text = cancelTxt
            // Unlike confirm, cancel dismisses even when no listener is set.
            clNoRep {
                logoutInterface?.onCancel()
                this@CustomDialogOld.dismiss()
            }
        }
        dialogView.findViewById<View>(R.id.line2).apply {
            // The line2 divider follows the cancel button's visibility, so no stray separator is
            // left when cancel is hidden.
            isVisible = showCancel
        }
        setContentView(dialogView)
    }

    fun setListener(logoutInterface: DialogInterface) {
        this.logoutInterface = logoutInterface
    }

    interface DialogInterface {
        /**
         * The empty default body lets implementers override only onSelect.
         */
        fun onCancel() {

        }

        fun onSelect()
    }
}
