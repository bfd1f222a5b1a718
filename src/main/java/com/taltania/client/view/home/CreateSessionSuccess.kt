/*
 * Decrypts the session-creation response with AesUtils, parses it as JSON, stores its session_id
 * on the activity and then starts translation.
 */
package com.taltania.client.view.home

import android.util.Log

import me.hgj.jetpackmvvm.AesUtils

import org.json.JSONObject

@Suppress("IMPLICIT_ARGUMENT_TYPE_MISMATCH")
internal class CreateSessionSuccess(private val activity: DialogTranslationActivity) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        val jsonObject = JSONObject(AesUtils.aesDecrypt(p1))
        Log.d("DialogTranslationActivity", "createSession: ${jsonObject}")
        // JSONObject.get throws if session_id is absent, so startTranslation is then skipped.
        activity.sessionId =
            jsonObject.get("session_id").toString() // create session_id success
        activity.startTranslation()

    }
}
