/*
 * Stores the inverse of the switch state under the show_ai_notes_dialog preference, so turning the
 * switch on stops the dialog from showing.
 */
package com.taltania.client.view.home

import com.blankj.utilcode.util.SPUtils

internal object AiNotesDialogSwitchListener : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        SPUtils.getInstance().put("show_ai_notes_dialog", !enabled)
    }
}
