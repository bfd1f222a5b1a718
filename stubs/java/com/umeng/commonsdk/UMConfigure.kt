// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common): the served SDK's bytecode fails the JVM's
// verifier under Robolectric, and its analytics service can't be reached here. Nothing is sent anywhere.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    fun init(context: Context, deviceType: Int, appKey: String?) {
    }
}
