package com.taltania.client.files

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltania.client.AppServer
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.LoginByPhoneRequest
import com.taltania.client.utils.BodyRequestUtil
import com.taltania.client.utils.CacheUtil
import com.taltania.client.view.home.SelectLanguageActivity
import kotlinx.coroutines.runBlocking
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Idles the main looper until [done] holds (the app's requests run on OkHttp threads). */
fun waitFor(ms: Long = 30000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        Thread.sleep(20)
    }
}

/** The text of the latest toast (ToastUtils shows its text in a view of its own). */
fun toast(): String? = ShadowToast.getLatestToast()?.let { t ->
    ShadowToast.getTextOfLatestToast() ?: t.view?.let(::textIn)
}

private fun textIn(v: View): String? = when (v) {
    is TextView -> v.text.toString()
    is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { textIn(v.getChildAt(it)) }
    else -> null
}

/** Waits for a toast saying [expected]. */
fun waitToast(expected: String) {
    try { waitFor(3000) { toast() == expected } } catch (e: AssertionError) { assertEquals(expected, toast()) }
}

/** A click past clNoRep's 500 ms guard. */
fun tap(v: View) {
    Thread.sleep(510)
    v.performClick()
    shadowOf(Looper.getMainLooper()).idle()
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

/** Logs a new user in with a phone code through the server and keeps the session in CacheUtil, as the login screen does. */
fun logIn(mobile: String) = runBlocking {
    val service = AppServer.server.let { NetworkTranslationApi.service }
    service.getPhoneCode(mobile, "login")
    val login = service.login(BodyRequestUtil().cRequest(LoginByPhoneRequest(mobile, AppServer.server.lastCode(mobile)!!, "mobile")))
    CacheUtil.setUser(JSONObject(AesUtils.aesDecrypt(login.data)))
}

/** Taps [side], picks the first language the picker lists for [search] and hands its result back to [screen]. */
fun pick(screen: Activity, side: View, type: Int, search: String, resultCode: Int) {
    tap(side)
    val started = shadowOf(screen).nextStartedActivityForResult
    shadowOf(screen).nextStartedActivity // the same start, in the other list
    assertEquals(type, started.intent.getIntExtra("type", 0))
    val picker = Robolectric.buildActivity(SelectLanguageActivity::class.java, started.intent).setup().get()
    waitFor { (picker.data.languageList.adapter?.itemCount ?: 0) > 0 }
    picker.data.etSearch.setText(search)
    row(picker.data.languageList, 0).performClick()
    assertEquals(resultCode, shadowOf(picker).resultCode)
    shadowOf(screen).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
}
