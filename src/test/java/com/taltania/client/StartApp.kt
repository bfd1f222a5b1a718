package com.taltania.client

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taltania.client.view.login.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command (not part of the test run): starts the server stand-in and points the app
 * at it, then starts the app under Robolectric as a user does — the splash, the first-run privacy
 * dialog, agreeing, MainActivity — and prints each screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        println("== server stand-in at ${AppServer.server.baseUrl}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(splash)
        ShadowDialog.getLatestDialog()?.let { dialog ->
            println("== dialog ${dialog.javaClass.simpleName}")
            print(dialog.window!!.decorView, "  ")
            println("-> tap 同意")
            dialog.findViewById<View>(R.id.tv_confirm).performClick()
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        show(main)
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        print(activity.window.decorView, "  ")
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is BottomNavigationView -> println(indent + "[tabs] " + (0 until view.menu.size()).joinToString(" | ") {
                view.menu.getItem(it).let { item -> if (item.isChecked) "*${item.title}*" else item.title }
            })
            is TextView -> if (view.text.isNotBlank()) println(indent + view.text)
            is ViewGroup -> for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
        }
    }
}
