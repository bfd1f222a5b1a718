/*
 * After ending a translation succeeds, decrypts and logs the JSON response, then makes the
 * activity's buttons clickable again; the response content is not otherwise used.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

class EndTranslationSuccess(
    private val activity: SimultaneousModelNewOldActivity
) : (String) -> Unit {
    override fun invoke(data: String) {
        val decryptedRes = AesUtils.aesDecrypt(data)
        val reqKey = JSONObject(decryptedRes)
        Log.d(activity.TAG, "endTranslation: $reqKey")
        activity.setButtonClickable(true)
    }
}
