/*
 * A text-entry dialog whose confirm button passes the typed text to a SelectInterface listener.
 * The showCancel argument controls both back-key and outside-touch cancelling. With dismiss set to
 * false, the dialog stays open after confirming, and its button changes to a disabled "下载中" state.
 */
package com.taltania.client.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.taltania.client.R

import me.hgj.jetpackmvvm.ext.views.clNoRep

class ChangeNameDialog(context: Context, showCancel: Boolean = true,private val dismiss:Boolean=true) :
    Dialog(context, R.style.CustomBottomDialogStyle) {

    private var logoutInterface: SelectInterface? = null

    init {
        setCancelable(showCancel)
        setCanceledOnTouchOutside(showCancel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_change_name, null)

        val tvConf = view.findViewById<TextView>(R.id.tv_confirm)
        tvConf.clNoRep {
            logoutInterface?.run {
                val txt = view.findViewById<EditText>(R.id.tv_content).text.toString()
                // Empty input is ignored without any feedback, but whitespace-only text counts as
                // non-empty and is passed on.
                if (txt.isNotEmpty()){
                    onSelect(txt)
                    if (dismiss){
                        this@ChangeNameDialog.dismiss()
                    }else{
                        // Disabling the button stops the listener from firing again while the
                        // dialog stays open for the caller to close.
                        tvConf.text = "下载中"
                        tvConf.isEnabled = false
                    }
                }
            }
        }
        val clear = view.findViewById<ImageView>(R.id.iv_clear)
        // The input field is cleared each time onCreate runs.
        view.findViewById<EditText>(R.id.tv_content).setText("")
        val tvCancel1 = view.findViewById<TextView>(R.id.tv_cancel)
        tvCancel1.clNoRep {
            // Cancel closes the dialog without notifying the listener.
            dismiss()
        }

        setContentView(view)
    }

    fun setListener(logoutInterface: SelectInterface) {
        this.logoutInterface = logoutInterface
    }

    interface SelectInterface {
        fun onSelect(txt:String)
    }
}
