/*
 * Stores the inverse of a checkbox state under show_ai_notes_dialog, so checking it saves false.
 */
package com.taltania.client.view.home

import com.blankj.utilcode.util.SPUtils

/** 勾选状态变化时，保存是否继续显示 AI 笔记弹窗（勾选即不再显示） */
internal object ShowAiNotesDialogToggle : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        SPUtils.getInstance().put("show_ai_notes_dialog", !isChecked)
    }
}
