/*
 * Adds a fixed set of client headers to every outgoing OkHttp request before passing it down the
 * chain. The headers are the cached token, app version, stored device id, a constant channel type,
 * the Android version name, the device IPv4 address and the build channel.
 */
package com.taltania.client.api.interceptor

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.ChannelUtils
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CustomHeadInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val request: Request.Builder = original.newBuilder()
        // addHeader changes the shared builder, so each header is kept whatever the inline build()
        // calls return, and only the final build() below is sent.
        request.addHeader("TOKEN", CacheUtil.getToken()).build()
        request.addHeader("Version", AppUtils.getAppVersionName()).build()

        // With no stored device id the header is sent with an empty value rather than left out.
        request.addHeader("Device-Id", SPUtils.getInstance().getString("deviceId", ""))
            .build()
        request.addHeader("Channel-Type", "1").build()
        request.addHeader("System-Version", DeviceUtils.getSDKVersionName()).build()
        // The argument true asks NetworkUtils for an IPv4 address instead of an IPv6 one.
        request.addHeader("IP-Address", NetworkUtils.getIPAddress(true)).build()

        request.addHeader("Android-Channel", ChannelUtils.getChannel(Utils.getApp()))
            .build()
        return chain.proceed(request.build())
    }
}
