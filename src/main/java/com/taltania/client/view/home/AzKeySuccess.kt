/*
 * Handles the key response: decrypts and parses it, and on status YFF0 stores k_id as azureKeyId
 * and asks the view model for a bilingual session; any other status resets the start button.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

internal class AzKeySuccess(
    private val activity: BilingualTranslationActivity
) : Function1<String, Unit> {
    override fun invoke(data: String) {

        val s = AesUtils.aesDecrypt(data)
        val res = JSONObject(s)

        // A missing status_code makes JSONObject.get throw JSONException.
        if (res.get("status_code").equals("YFF0")) {
            activity.azureKeyId = res.get("k_id").toString()
            Log.d("BilingualTranslationActivity", "k_id: ${activity.azureKeyId}")
            activity.viewModel.createSession("bilingual")
        } else {
            activity.runOnUiThread {
                activity.data.btnStartTranslation.text = "开始翻译"
                activity.data.btnStartTranslation.isEnabled = true
            }
        }
    }
}
