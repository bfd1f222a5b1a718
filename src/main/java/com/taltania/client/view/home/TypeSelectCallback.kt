/*
 * Routes the share dialog's choice: index 0 shares audio, 1 shares text, and any other index does
 * nothing.
 */
package com.taltania.client.view.home

import com.taltania.client.widget.SelectTypeDialog

/**
 * 分享选择监听器
 */
class TypeSelectCallback(
    private val activity: SimultaneousModelNewOldActivity
) : SelectTypeDialog.SelectInterface {
    
    override fun onSelect(i: Int) {
        when (i) {
            0 -> activity.shareAudio()
            1 -> activity.shareText()
        }
    }
}
