package com.taltania.client.home

import android.os.Looper
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.SubscribeVipRequest
import com.taltania.client.utils.BodyRequestUtil
import com.taltania.client.utils.CacheUtil
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Runs the main looper and its clock until [done] holds, for up to [ms] (the app's requests run on OkHttp threads). */
fun waitFor(ms: Long = 30000, done: () -> Boolean) = com.taltania.client.waitFor(ms = ms, clock = true, done = done)

/**
 * Logs a new user in with a phone code through the server's login call and keeps the session in the
 * app's CacheUtil, as the login screen does; [vip] claims the free membership plan first.
 */
fun logIn(mobile: String, vip: Boolean = false) {
    com.taltania.client.logIn(mobile)
    if (vip) runBlocking { check(NetworkTranslationApi.service.subscribeVip(BodyRequestUtil().cRequest(SubscribeVipRequest("1"))).isSucces()) }
}

/** The text of the last toast shown. */
fun toast(): String? {
    shadowOf(Looper.getMainLooper()).idle()
    return com.taltania.client.toast()
}

