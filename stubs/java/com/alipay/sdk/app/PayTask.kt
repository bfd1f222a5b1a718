// Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android), a billing service: the served SDK hands
// the order to the Alipay app or its H5 cashier, neither of which can be reached here. As a cashier the user
// leaves without paying, it answers every order unpaid, in the SDK's own form: resultStatus 6001 (用户中途取消).
package com.alipay.sdk.app

import android.app.Activity
import android.net.Uri
import com.alipay.sdk.util.H5PayResultModel

class PayTask(private val activity: Activity) {

    /** Pays an app order string (key=value&...); blocks like the SDK, so callers run it off the main thread. */
    @Synchronized
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
        if ("biz_content=" in orderInfo && "sign=" in orderInfo) mapOf("resultStatus" to "6001", "memo" to "用户中途取消", "result" to "")
        else mapOf("resultStatus" to "4000", "memo" to "订单参数错误", "result" to "")

    /** Takes over an Alipay H5 cashier url (host *.alipay.com) and reports it unpaid; other urls are left to the page. */
    @Synchronized
    fun payInterceptorWithUrl(url: String, isShowPayLoading: Boolean, callback: H5PayCallback): Boolean {
        val host = Uri.parse(url).host ?: return false
        if (host != "alipay.com" && !host.endsWith(".alipay.com")) return false
        Thread { callback.onPayResult(H5PayResultModel().apply { resultCode = "6001"; returnUrl = "" }) }.start()
        return true
    }
}
