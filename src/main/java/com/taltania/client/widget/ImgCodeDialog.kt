/*
 * Shows an image code from a Base64 string and passes the text the user types to a
 * PriorityInterface. When onCreate runs, the string is decoded with hutool's Base64 into bytes
 * that Glide loads into dialog_img.
 */
package com.taltania.client.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import cn.hutool.core.codec.Base64
import com.bumptech.glide.Glide
import com.taltania.client.R
import me.hgj.jetpackmvvm.ext.views.clNoRep

class ImgCodeDialog(context: Context, private var imgCode: String) : Dialog(context,R.style.CustomBottomDialogStyle) {
    private var priorityInterface : PriorityInterface? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_img_code, null)
        val code = dialogView.findViewById<EditText>(R.id.dialog_et_code)
        Glide.with(context).load(Base64.decode(imgCode)).into(dialogView.findViewById<ImageView>(R.id.dialog_img))
        val btn = dialogView.findViewById<View>(R.id.dialog_true)
        btn.clNoRep {
            val cd = code.text.toString()
            // Empty input is ignored. Confirming does not dismiss the dialog, so the listener must
            // close it, and with no listener set the tap does nothing.
            if(cd.isNotEmpty()){
                priorityInterface?.onSelect(cd)
            }
        }
        setContentView(dialogView)
    }

    fun setPriorityInterface(priorityInterface: PriorityInterface) {
        this.priorityInterface = priorityInterface
    }

    interface PriorityInterface {
        fun onSelect(code : String)
    }
}
