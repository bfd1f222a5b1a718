/*
 * Decrypts the end-translation response, logs it as JSON and re-enables the button.
 */
package com.taltania.client.view.home

import android.util.Log

import me.hgj.jetpackmvvm.AesUtils

import org.json.JSONObject

internal class TranslationResultHandler(private val activity: SingleSpeechRecognitionActivity) :
    (String) -> Unit {
    override fun invoke(data: String) {
        val decryptedData = AesUtils.aesDecrypt(data)
        // If the decrypted text is not a JSON object, the parse throws before the button is
        // re-enabled.
        val json = JSONObject(decryptedData)
        Log.d(activity.TAG, "endTranslation: $json")
        activity.setButtonClickable(true)
    }
}
