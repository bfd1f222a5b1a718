package com.taltania.client.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import java.time.Duration

/** Runs the main looper (its clock 20 ms a step) until [done] holds, for up to [ms] (the app's requests run on OkHttp threads). */
fun waitFor(ms: Long = 30000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        Thread.sleep(20)
    }
}

/**
 * Logs a new user in with a phone code through the server's login call and keeps the session in the
 * app's CacheUtil, as the login screen does; [vip] claims the free membership plan first.
 */
fun logIn(mobile: String, vip: Boolean = false) {
    val service = AppServer.server.let { NetworkTranslationApi.service }
    runBlocking {
        service.getPhoneCode(mobile, "login")
        val code = AppServer.server.lastCode(mobile)!!
        val login = service.login(BodyRequestUtil().cRequest(LoginByPhoneRequest(mobile, code, "mobile")))
        CacheUtil.setUser(JSONObject(AesUtils.aesDecrypt(login.data)))
        if (vip) check(service.subscribeVip(BodyRequestUtil().cRequest(SubscribeVipRequest("1"))).isSucces())
    }
}

/** The text of the last toast shown. */
fun toast(): String? {
    shadowOf(Looper.getMainLooper()).idle()
    return ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.let(::text)
}

private fun text(view: View): String? = when (view) {
    is TextView -> view.text.toString()
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it)) }
    else -> null
}

/** Taps [view] after the app's 500 ms guard against repeated taps has passed. */
fun tap(view: View) {
    Thread.sleep(550)
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The view of row [position], laid out. */
fun row(list: RecyclerView, position: Int): View {
    shadowOf(Looper.getMainLooper()).idle()
    if (list.findViewHolderForAdapterPosition(position) == null) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}
