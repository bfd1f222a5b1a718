/*
 * Builds a share-type dialog listener where code 0 calls shareAudio and code 1 calls shareText;
 * any other code does nothing.
 */
package com.taltania.client.view.home

import com.taltania.client.widget.SelectTypeDialog

// 分享选择监听器
private fun HeadphoneBroadcastingActivity.createShareSelectListener(): SelectTypeDialog.SelectInterface {
    return object : SelectTypeDialog.SelectInterface {
        override fun onSelect(code: Int) {
            when (code) {
                0 -> shareAudio()
                1 -> shareText()
            }
        }
    }
}
