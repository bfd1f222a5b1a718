package com.taltania.client

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.LoginByPhoneRequest
import com.taltania.client.utils.BodyRequestUtil
import com.taltania.client.utils.CacheUtil
import kotlinx.coroutines.runBlocking
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

// What the tests of the areas share: signing in, waiting for the server, taps, toasts and list rows.

/** Logs [mobile] in with a phone code by the server's login call and keeps the session in CacheUtil, as the login screen does. */
fun logIn(mobile: String): JSONObject = runBlocking {
    val api = AppServer.server.let { NetworkTranslationApi.service } // the app is pointed at the stand-in first
    api.getPhoneCode(mobile, "login")
    val reply = api.login(BodyRequestUtil().cRequest(LoginByPhoneRequest(mobile, AppServer.server.lastCode(mobile)!!, "mobile")))
    JSONObject(AesUtils.aesDecrypt(reply.data)).also { CacheUtil.setUser(it) }
}

/**
 * Runs the main looper until [done] holds, for up to [ms] (the server answers on OkHttp's threads);
 * with [clock], its clock goes on 20 ms a step too, for the app's delayed posts.
 */
fun waitFor(what: String = "condition", ms: Long = 30_000, clock: Boolean = false, done: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        if (clock) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) else shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
}

/** Taps [v]; clNoRep ignores taps within 500 ms of the last one, so wait that out first. */
fun tap(v: View) {
    Thread.sleep(550)
    v.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The text of the latest toast (ToastUtils shows its text in a view of its own). */
fun toast(): String? = ShadowToast.getLatestToast()?.let { t -> ShadowToast.getTextOfLatestToast() ?: t.view?.let(::textIn) }

/** The first text in [v]. */
fun textIn(v: View): String? = when (v) {
    is TextView -> v.text.toString()
    is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { textIn(v.getChildAt(it)) }
    else -> null
}

/** The view of [list]'s row at [position], laid out first where the list hasn't been yet. */
fun row(list: RecyclerView, position: Int): View {
    shadowOf(Looper.getMainLooper()).idle()
    if (list.findViewHolderForAdapterPosition(position) == null) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}
