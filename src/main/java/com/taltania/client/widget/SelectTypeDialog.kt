/*
 * Bottom sheet with two choice rows and a cancel row that reports the choice as 0 or 1 to a
 * SelectInterface set through selectWay. Init sets the window to full width with bottom gravity
 * and zero decor padding before the layout is inflated in onCreate.
 */
package com.taltania.client.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.taltania.client.R
import me.hgj.jetpackmvvm.ext.views.clNoRep

class SelectTypeDialog(context: Context) : Dialog(context, R.style.CustomBottomDialogStyle) {
    private var selectInterface: SelectInterface? = null

    init {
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
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_select, null)
        dialogView.findViewById<View>(R.id.select_take_photo).clNoRep {
            // Choosing a row does not dismiss the dialog, so the listener has to close it. Without
            // a listener the rows do nothing, and only cancel, the back key or an outside tap
            // closes the dialog.
            selectInterface?.onSelect(0)
            // 拍照
        }
        dialogView.findViewById<View>(R.id.select_select_photo).clNoRep {
            selectInterface?.onSelect(1)
            //从相册中选择
        }
        dialogView.findViewById<View>(R.id.select_cancel).clNoRep {
            this@SelectTypeDialog.dismiss()
        }
        setContentView(dialogView)

    }

    fun selectWay(selectInterface: SelectInterface) {
        this.selectInterface = selectInterface
    }

    interface SelectInterface {
        fun onSelect(code: Int)
    }
}
