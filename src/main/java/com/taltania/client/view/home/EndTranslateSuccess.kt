/*
 * Handles a successful end-translation response by decrypting and logging it, then clearing
 * isPlaying; the response contents are not checked.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

internal class EndTranslateSuccess(
    private val activity: BilingualTranslationActivity
) : Function1<String, Unit> {
    override fun invoke(data: String) {

        val s = AesUtils.aesDecrypt(data)
        val res = JSONObject(s)
        Log.d("BilingualTranslationActivity", "endTranslate: $res")
        activity.isPlaying = false
    }
}
