/*
 * Shows the cloud record layout in a bottom-styled dialog whose close icon dismisses it. A
 * DialogInterface can be stored through setListener.
 */
package com.taltania.client.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.taltania.client.R

import me.hgj.jetpackmvvm.ext.views.clNoRep

class CloudRecordDialog(context: Context) : Dialog(context, R.style.CustomBottomDialogStyle) {

    private var dialogInterface: DialogInterface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_cloud_record, null)
        // The lookup goes through the inflated view rather than the dialog, because the content is
        // not set until setContentView below.
        val close = view.findViewById<View>(R.id.iv_close)
        close.clNoRep {
            dismiss()
        }
        setContentView(view)
    }

    fun setListener(dialogInterface: DialogInterface) {
        this.dialogInterface = dialogInterface
    }

    interface DialogInterface {
        fun onDownload()
    }
}
