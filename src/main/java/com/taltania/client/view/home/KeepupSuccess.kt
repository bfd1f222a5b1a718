/*
 * A stateless singleton handler for keep-up responses that only decrypts, parses and logs the
 * reply, touching no activity state.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

internal object KeepupSuccess : Function1<String, Unit> {
    override fun invoke(data: String) {

        val s = AesUtils.aesDecrypt(data)
        val res = JSONObject(s)
        Log.d("BilingualTranslationActivity", "keepup: $res")
    }
}
