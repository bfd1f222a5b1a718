/*
 * Shared driving code for the login and account tests: typing into fields, waiting for toasts,
 * following launched activities, opening the Mine tab, and registering an account through the API.
 * start pairs each tap that launches a screen with building that screen from the recorded intent.
 * register makes an account over the same network service the app uses, without touching any
 * screen. It then sends the image-code, SMS-code and register calls in the order the server
 * requires.
 */
package com.taltania.client.login

import com.taltania.client.waitFor
import com.taltania.client.toast
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taltania.client.AppServer
import com.taltania.client.MainActivity
import com.taltania.client.R
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.utils.BodyRequestUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Helpers the login/account tests share: driving views, waiting for the server, reading toasts. */
object Ui {
    /**
     * A getter, so every read goes through AppServer.server.
     */
    val server get() = AppServer.server

    /**
     * Runs on the first access to Ui, which each test class triggers in its own init.
     */
    init {
        server // the app is pointed at the stand-in before its first request
    }

    /**
     * The view must be an EditText; any other view throws ClassCastException.
     */
    fun type(view: View, text: String) = (view as EditText).setText(text)

    fun waitToast(expected: String) {
        // The assert after the wait reports the expected and actual toast text if they still
        // differ.
        waitFor("toast $expected") { toast() == expected }
        assertEquals(expected, toast())
    }

    /**
     * Takes and consumes the next intent the activity started, checks that it targets cls, and
     * builds and sets up that activity with it. Each call therefore uses up one launch.
     */
    fun <T : Activity> start(activity: Activity, cls: Class<T>): ActivityController<T> {
        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** MainActivity on the Mine tab. */
    fun mineTab(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also {
        // Selecting the nav item queues the fragment switch; idling the main looper runs it before
        // the controller is returned.
        it.get().findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_mine
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** An account with a password, made by the server's register calls (image code, SMS code, account). */
    fun register(account: String, password: String) = runBlocking {
        val api = NetworkTranslationApi.service
        // Wraps each parameter map in the request body that the service calls take.
        val body = { m: Map<String, Any> -> BodyRequestUtil().cRequest(m) }
        api.getImgCode(body(mapOf("verifyCodeType" to 1, "accountNum" to account)))
        // The image-code answer is looked up by account, so this call must follow getImgCode for
        // the same account.
        api.getVerifyCode(body(mapOf("verifyCodeType" to 1, "accountNum" to account, "imgCode" to server.captchaAnswer(account)!!)))
        val reply = api.register(body(mapOf("accountNum" to account, "accountPwd" to password, "verAccountPwd" to password, "code" to server.lastCode(account)!!)))
        // The register reply must carry the code YFF0; otherwise the assertion fails with the
        // server's message.
        assertEquals(reply.getResponseMsg(), "YFF0", reply.getResponseCode())
    }
}
