package com.taltania.client.recharge

import com.taltania.client.tap
import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taltania.client.AppServer
import com.taltania.client.MainActivity
import com.taltania.client.R
import com.taltania.client.WebActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The stand-in server; the app is pointed at it before its first request. */
val server get() = AppServer.server

/** Runs the main looper and its clock (for the app's delayed posts) until [done] holds: the server answers on OkHttp's threads. */
fun waitFor(what: String, ms: Long = 30000, done: () -> Boolean) = com.taltania.client.waitFor(what, ms, clock = true, done = done)

/** MainActivity on the Mine tab, where the recharge and records entries are. */
fun mineTab(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
    it.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_mine
    shadowOf(Looper.getMainLooper()).idle()
}

/** The group-buy page's bridge call, as its JavaScript makes it. */
fun pageCalls(screen: WebActivity, method: String, json: String) {
    val bridge = shadowOf(screen.findViewById<WebView>(R.id.webview)).getJavascriptInterface("android")
    bridge.javaClass.getMethod(method, String::class.java).invoke(bridge, json)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps the Mine tab's entry [id] and builds the screen it starts, which must be a [cls]. */
fun <T : Activity> open(main: MainActivity, id: Int, cls: Class<T>): T {
    tap(main.findViewById(id))
    val intent = shadowOf(main).nextStartedActivity
    assertEquals(cls.name, intent.component!!.className)
    return Robolectric.buildActivity(cls, intent).setup().get()
}
