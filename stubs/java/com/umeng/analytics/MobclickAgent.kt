// Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:asms/analytics): the served SDK's bytecode fails
// the JVM's verifier under Robolectric, and its analytics service can't be reached here. Events are
// only written to the log; nothing is sent anywhere.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context, eventId: String, label: String) {
        Log.d("MobclickAgent", "$eventId: $label")
    }
}
