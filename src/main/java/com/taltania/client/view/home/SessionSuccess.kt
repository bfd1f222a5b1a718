/*
 * Handles a created session: decrypts and parses the reply, stores session_id on the activity,
 * then starts translation, so the id is already set when startTranslation runs.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

internal class SessionSuccess(
    private val activity: BilingualTranslationActivity
) : Function1<String, Unit> {
    override fun invoke(data: String) {

        val s = AesUtils.aesDecrypt(data)
        val res = JSONObject(s)
        Log.d("BilingualTranslationActivity", "createSession: $res")
        activity.sessionId = res.get("session_id").toString()

        activity.startTranslation()
    }
}
