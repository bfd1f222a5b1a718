package com.taltania.client.record

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.taltania.client.AppServer
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.LoginByPhoneRequest
import com.taltania.client.bean.SubscribeVipRequest
import com.taltania.client.utils.BodyRequestUtil
import com.taltania.client.utils.CacheUtil
import kotlinx.coroutines.runBlocking
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A phone login against the server stand-in, kept the way the app keeps it (CacheUtil). */
fun loginByPhone(phone: String) = runBlocking {
    AppServer.server
    val api = NetworkTranslationApi.service
    api.getPhoneCode(phone, "login")
    val reply = api.login(BodyRequestUtil().cRequest(LoginByPhoneRequest(phone, AppServer.server.lastCode(phone)!!, "mobile")))
    CacheUtil.setUser(JSONObject(AesUtils.aesDecrypt(reply.data)))
}

/** The free membership claim (plan 1) through the app's own subscribe call. */
fun claimFreeMembership() = runBlocking {
    NetworkTranslationApi.service.subscribeVip(BodyRequestUtil().cRequest(SubscribeVipRequest("1")))
}

/** Runs the main looper until [done] holds, for answers that arrive on OkHttp's threads. */
fun waitFor(seconds: Int = 5, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** The text of the latest toast (ToastUtils shows its text in a view of its own). */
fun toast(): String? = ShadowToast.getLatestToast()?.let { t -> ShadowToast.getTextOfLatestToast() ?: t.view?.let(::textIn) }

private fun textIn(v: View): String? = when (v) {
    is TextView -> v.text.toString()
    is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { textIn(v.getChildAt(it)) }
    else -> null
}
