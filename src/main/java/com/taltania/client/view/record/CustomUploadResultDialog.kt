/*
 * Bottom dialog that reuses the dialog_logout layout to report an upload result. On success it
 * shows two buttons, and confirm closes the dialog and runs the cloud-summary callback. On failure
 * only the confirm button shows, and it just closes the dialog.
 */
package com.taltania.client.view.record

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.taltania.client.R

import me.hgj.jetpackmvvm.ext.views.clNoRep

/**
 * 上传云端结果弹窗：成功时可进入云端纪要，失败时只提示
 */
class CustomUploadResultDialog(context: Context, private val type: DialogType) :
    Dialog(context, R.style.CustomBottomDialogStyle) {

    enum class DialogType {
        UPLOAD_SUCCESS,
        UPLOAD_FAILED
    }

    /**
     * Stays null until a listener is set, and then a confirm tap only dismisses.
     */
    private var onCloudSummaryClick: (() -> Unit)? = null

    fun setOnCloudSummaryClickListener(listener: () -> Unit) {
        onCloudSummaryClick = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null)
        val success = type == DialogType.UPLOAD_SUCCESS
        view.findViewById<TextView>(R.id.tv_title).text = if (success) "上传成功" else "上传失败"
        view.findViewById<TextView>(R.id.tv_content).text =
            if (success) "记录已上传至云端，可在云端纪要中查看" else "记录上传失败，请检查网络后重试"

        val confirmTv = view.findViewById<TextView>(R.id.tv_confirm)
        val cancelTv = view.findViewById<TextView>(R.id.tv_cancel)
        // 成功：云端纪要 + 知道了；失败：只有知道了
        confirmTv.text = if (success) "云端纪要" else "知道了"
        confirmTv.clNoRep {
            dismiss()
            // Runs after dismiss, and only for the success type; a failure dialog's confirm just
            // closes it.
            if (success) onCloudSummaryClick?.invoke()
        }
        cancelTv.text = "知道了"
        cancelTv.visibility = if (success) View.VISIBLE else View.GONE
        // The divider follows the cancel button, so on failure both are hidden together.
        view.findViewById<View>(R.id.line2).visibility = cancelTv.visibility
        cancelTv.clNoRep { dismiss() }
        setContentView(view)
    }
}
