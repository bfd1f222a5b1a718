/*
 * Saves the inverse of the checkbox state under show_ai_notes_dialog, so checking it stores false.
 */
package com.taltania.client.view.home

import com.blankj.utilcode.util.SPUtils

/** 切换「不再显示 AI 提示」选项，将反向值写回设置存储。无状态。 */
internal object AiNotesDialogToggle : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        SPUtils.getInstance().put("show_ai_notes_dialog", !isChecked)
    }
}
