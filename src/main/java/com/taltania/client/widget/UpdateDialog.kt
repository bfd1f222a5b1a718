/*
 * A bottom-styled dialog that shows an optional title and message, a confirm button that reports
 * to a registered listener, an optional cancel button and a progress bar the caller fills in.
 * onCreate builds the whole view and assigns progressBar, so showProgress works only after the
 * dialog has been shown. Confirm does nothing until setUpdateListener has supplied a listener.
 * With one set, confirm either closes the dialog or, when dismiss is false, locks itself in a
 * downloading state so the caller can then push values through showProgress.
 */
package com.taltania.client.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.taltania.client.R
import me.hgj.jetpackmvvm.ext.views.clNoRep

class UpdateDialog(
    context: Context,
    private val title: String?,
    private val content: String?,
    private val showCancel: Boolean = true,
    private val dismiss: Boolean = true,
) : Dialog(context, R.style.CustomBottomDialogStyle) {
    private lateinit var progressBar: ProgressBar

    init {
        // showCancel drives three things together: back-press cancelling, outside-touch cancelling
        // and the visibility of the cancel button and its divider.
        setCancelable(showCancel)
        setCanceledOnTouchOutside(showCancel)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(getContext())
        val view: View = inflater.inflate(R.layout.dialog_update, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        // A null or empty title removes the view from the layout (GONE) instead of leaving a blank
        // gap; content below follows the same rule.
        if (title.isNullOrEmpty()) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.text = title
            tvTitle.visibility = View.VISIBLE
        }
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        if (content.isNullOrEmpty()) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.text = content
            tvContent.visibility = View.VISIBLE
        }
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        tvConfirm.clNoRep {
            // With no listener registered the tap is ignored, so the dialog neither closes nor
            // changes state.
            if (logoutInterface != null) {
                logoutInterface!!.onSelect()
                // When dismiss is false the button is disabled after the first tap, so onSelect
                // cannot fire twice while the dialog stays open for progress.
                if (dismiss) {
                    dismiss()
                } else {
                    tvConfirm.text = "下载中"
                    tvConfirm.isEnabled = false;
                }
            }
        }
        // progressBar is lateinit and assigned only here; calling showProgress before onCreate
        // runs throws UninitializedPropertyAccessException.
        progressBar = view.findViewById(R.id.progressBar)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.visibility = if (showCancel) View.VISIBLE else View.GONE
        tvCancel.clNoRep {
            dismiss()
        }
        val line2 = view.findViewById<View>(R.id.line2)
        line2.visibility = if (showCancel) View.VISIBLE else View.GONE
        setContentView(view)
    }

    fun showProgress(progress: Int) {
        // The bar is revealed on the first progress update; the value is read against the bar's
        // max from the layout.
        progressBar.visibility = View.VISIBLE
        progressBar.progress = progress
    }

    private var logoutInterface: UpdateInterface? = null
    fun setUpdateListener(logoutInterface: UpdateInterface) {
        this.logoutInterface = logoutInterface
    }

    interface UpdateInterface {
        fun onSelect()
    }
}
