package com.taltania.client.recharge

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taltania.client.AppServer
import com.taltania.client.MainActivity
import com.taltania.client.R
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.utils.BodyRequestUtil
import com.taltania.client.utils.CacheUtil
import kotlinx.coroutines.runBlocking
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The stand-in server; the app is pointed at it before its first request. */
val server get() = AppServer.server

/** Runs the main looper (its clock too, for the app's delayed posts) until [done] holds: the server answers on OkHttp's threads. */
fun waitFor(what: String, ms: Long = 30000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
}

/** Taps [v] after clNoRep's 500 ms guard against repeated taps. */
fun tap(v: View) {
    Thread.sleep(550)
    v.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun toast(): String? = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: it.view?.let(::textIn) }

fun textIn(v: View): String? = when (v) {
    is TextView -> v.text.toString()
    is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { textIn(v.getChildAt(it)) }
    else -> null
}

/** A user logged in with a phone code by the server's login call, kept by the app's CacheUtil as the login screen keeps it. */
fun logIn(mobile: String): JSONObject = runBlocking {
    server.baseUrl
    val api = NetworkTranslationApi.service
    api.getPhoneCode(mobile, "login")
    val body = BodyRequestUtil().cRequest(mapOf("mobile" to mobile, "mobile_code" to server.lastCode(mobile), "login_type" to "mobile"))
    JSONObject(AesUtils.aesDecrypt(api.login(body).getResponseData()!!)).also { CacheUtil.setUser(it) }
}

/** MainActivity on the Mine tab, where the recharge and records entries are. */
fun mineTab(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
    it.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_mine
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps the Mine tab's entry [id] and builds the screen it starts, which must be a [cls]. */
fun <T : Activity> open(main: MainActivity, id: Int, cls: Class<T>): T {
    tap(main.findViewById(id))
    val intent = shadowOf(main).nextStartedActivity
    assertEquals(cls.name, intent.component!!.className)
    return Robolectric.buildActivity(cls, intent).setup().get()
}
