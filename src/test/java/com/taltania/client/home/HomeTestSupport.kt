package com.taltania.client.home

import android.os.Looper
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
import java.time.Duration

/** Runs the main looper (its clock 20 ms a step) until [done] holds, for up to [ms] (the app's requests run on OkHttp threads). */
fun waitFor(ms: Long = 8000, done: () -> Boolean) {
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
