package com.taltania.client.recharge

import com.taltania.client.tap
import android.app.Activity
import android.os.Looper
import java.time.Duration
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taltania.client.AppServer
import com.taltania.client.MainActivity
import com.taltania.client.R
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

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
