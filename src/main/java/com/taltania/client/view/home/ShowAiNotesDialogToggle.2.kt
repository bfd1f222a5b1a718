package com.taltania.client.view.home

import com.blankj.utilcode.util.SPUtils

internal object ShowAiNotesDialogToggle : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        // Stored inverted: a checked box saves show_ai_notes_dialog as false.
        SPUtils.getInstance().put("show_ai_notes_dialog", !isChecked)
    }
}
