/*
 * Shows the saved AI translation conversations in a list and lets the user delete, rename or
 * reopen each one. initViews attaches the adapter, fills it once from the view model's history and
 * then wires the click handlers. Row child clicks are routed by view id to a confirm dialog, a
 * rename dialog or the translation screen. Delete and rename change the view model first, keyed by
 * the record's title, and then update the adapter so the list matches the stored data.
 */
package com.taltania.client.view.home

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.CurrentConversationRecord
import com.taltania.client.customadapter.AiHisAdapter
import com.taltania.client.databinding.ActivityAiTranslationHisBinding
import com.taltania.client.widget.CustomDialog

class AiTranslationHisActivity : BaseTranslationActivity<AiTranslationViewModel, ActivityAiTranslationHisBinding>() {
    companion object {
        private const val TAG = "AiTranslationHisActivity"
        /**
         * Starts the screen from any context; it returns nothing rather than an instance.
         */
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, AiTranslationHisActivity::class.java))
        }
    }
    /**
     * Created on first use, which is when initViews attaches it to the recycler.
     */
    private val mAdapter : AiHisAdapter by lazy { AiHisAdapter() }


    /**
     * The adapter is attached before data is loaded and listeners are set, so the list and clicks
     * all act on this one adapter.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        data.recycler.adapter = mAdapter
        loadData()
        initListener()
    }

    private fun loadData() {
        // The history is read only here, so the list reflects the stored data as it was when the
        // screen opened.
        val conversationHistory = viewModel.getConversationHistory()
        mAdapter.setList(conversationHistory)
    }

    private fun initListener() {
        data.ivBack.setOnClickListener { finish() }
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                //删除
                R.id.btn_delete -> {
                    showDeleteConfirmDialog(position)
                }
                //重命名
                R.id.btn_rename -> {
                    showRenameDialog(position)
                }
                // Tapping the row body reopens the conversation by passing its message list to
                // AiTranslationActivity as a JSON string.
                R.id.drag_container -> {
                    // 获取当前项
                    val conversationRecord = mAdapter.data[position]
                    // 转换成json
                    val list = GsonUtils.toJson(conversationRecord.list)
                    AiTranslationActivity.newInstance(this, list)
                }
            }
        }
    }

    /**
     * 显示删除确认弹窗
     */
    private fun showDeleteConfirmDialog(position: Int) {
        // Positions outside the current list are ignored, so a stale click cannot index past the
        // data.
        if (position >= 0 && position < mAdapter.data.size) {
            // The title is captured now because the view model deletes by title, not by position.
            val title = mAdapter.data[position].title
            val dialog = CustomDialog(this, "提示", "确认删除该条记录？")
            dialog.setListener(object : CustomDialog.DialogInterface{
                override fun onSelect() {
                    viewModel.deleteConversationByTitle(title)
                    // The row is removed from the adapter only after the stored record is deleted,
                    // so both stay in step.
                    mAdapter.removeAt(position)
                    ToastUtils.showShort("删除成功")
                }
                override fun onCancel() {
                    // Cancelling rebinds the row from unchanged data, redrawing it as bound.
                    mAdapter.notifyItemChanged(position)
                }
            })
            dialog.show()
        }
    }


    private fun showRenameDialog(position: Int) {
        if (position >= 0 && position < mAdapter.data.size) {
            val item = mAdapter.data[position]
            val dialogView = layoutInflater.inflate(R.layout.dialog_rename, null)

            val etRename = dialogView.findViewById<EditText>(R.id.et_rename)
            val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
            val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)
            val btnClear = dialogView.findViewById<ImageView>(R.id.btn_clear)

            // A null title shows as an empty field.
            etRename.setText(item.title ?: "")

            val dialog = AlertDialog.Builder(this, R.style.CustomDialog)
                .setView(dialogView)
                .create()

            // The window background is cleared so only the inflated layout's own background is
            // visible.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            btnCancel.setOnClickListener {
                dialog.dismiss()
            }
            btnConfirm.setOnClickListener {
                // Input is trimmed, so "  Trip  " becomes "Trip" and a name of only spaces counts
                // as empty.
                val newName = etRename.text.toString().trim()
                if (newName.isNotEmpty()) {
                    // The view model is called before item.title is overwritten, because the old
                    // title is the lookup key.
                    viewModel.renameConversationTitle(item.title,newName)
                    item.title = newName
                    mAdapter.setData(position,item)
                    mAdapter.notifyItemChanged(position)
                    dialog.dismiss()
                } else {
                    ToastUtils.showShort("名称不能为空")
                }
            }

            btnClear.setOnClickListener {
                etRename.setText("")
            }

            dialog.show()
        }
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_ai_translation_his
    }


}
