package com.taltania.client.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Helpers the login/account tests share: driving views, waiting for the server, reading toasts. */
object Ui {
    val server get() = AppServer.server

    init {
        server // the app is pointed at the stand-in before its first request
    }

    /** Runs the main looper until [done] holds (the server answers on OkHttp's threads). */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Taps [view]; clNoRep ignores taps within 500 ms of the last one, so wait that out first. */
    fun tap(view: View) {
        Thread.sleep(550)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun type(view: View, text: String) = (view as EditText).setText(text)

    fun toast(): String? = ShadowToast.getLatestToast()?.let { t ->
        ShadowToast.getTextOfLatestToast() ?: (t.view as? TextView)?.text?.toString()
            ?: t.view?.let { findText(it) }
    }

    private fun findText(v: View): String? = when (v) {
        is TextView -> v.text.toString()
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it)) }
        else -> null
    }

    fun waitToast(expected: String) {
        waitFor("toast $expected") { toast() == expected }
        assertEquals(expected, toast())
    }

    fun <T : Activity> start(activity: Activity, cls: Class<T>): ActivityController<T> {
        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** MainActivity on the Mine tab. */
    fun mineTab(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also {
        it.get().findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_mine
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** An account with a password, made by the server's register calls (image code, SMS code, account). */
    fun register(account: String, password: String) = runBlocking {
        val api = NetworkTranslationApi.service
        val body = { m: Map<String, Any> -> BodyRequestUtil().cRequest(m) }
        api.getImgCode(body(mapOf("verifyCodeType" to 1, "accountNum" to account)))
        api.getVerifyCode(body(mapOf("verifyCodeType" to 1, "accountNum" to account, "imgCode" to server.captchaAnswer(account)!!)))
        val reply = api.register(body(mapOf("accountNum" to account, "accountPwd" to password, "verAccountPwd" to password, "code" to server.lastCode(account)!!)))
        assertEquals(reply.getResponseMsg(), "YFF0", reply.getResponseCode())
    }

    /** A real server login with a phone code, kept by the app's own CacheUtil. */
    fun loginByPhone(phone: String): JSONObject = runBlocking {
        val api = NetworkTranslationApi.service
        api.getPhoneCode(phone, "login")
        val body = BodyRequestUtil().cRequest(mapOf("mobile" to phone, "mobile_code" to server.lastCode(phone), "login_type" to "mobile"))
        JSONObject(AesUtils.aesDecrypt(api.login(body).getResponseData()!!)).also { CacheUtil.setUser(it) }
    }
}
