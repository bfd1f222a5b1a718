/*
 * Maps the share dialog's choice to an action: code 0 shares audio and code 1 shares text.
 */
package com.taltania.client.view.home

import com.taltania.client.widget.SelectTypeDialog

internal class SingleSpeechShareSelectListener(private val activity: SingleSpeechRecognitionActivity) :
    SelectTypeDialog.SelectInterface {
    override fun onSelect(code: Int) {
        // Any other code does nothing.
        when (code) {
            0 -> activity.shareAudio()
            1 -> activity.shareText()
        }
    }
}
