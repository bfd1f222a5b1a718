/*
 * Drives LoginNewActivity with Robolectric against AppServer.server, covering phone-code,
 * password-with-captcha, email-code, one-key and WeChat sign-in. Each test builds the login
 * screen, either directly or from the Mine tab's header. It then switches to a tab page with page,
 * fills fields with type, ticks the agreement box and taps login. Codes and captcha answers are
 * read back from the server object, so the send request must have reached the server before a
 * field is filled. Success is judged by the activity finishing and by the user and token that
 * CacheUtil stores.
 */
package com.taltania.client.login

import com.taltania.client.waitFor
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.taltania.client.R
import com.taltania.client.login.Ui.server
import com.taltania.client.tap
import com.taltania.client.login.Ui.type
import com.taltania.client.utils.CacheUtil
import com.taltania.client.view.login.LoginNewActivity
import com.taltania.client.view.login.LoginViewModel
import com.taltania.client.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    init { Ui.server } // the app talks to the server stand-in from its first request

    /**
     * Clicks the tab at index and returns the view of the fragment tagged "f" plus index. The
     * fragment, or its view, may not exist right after the click, so it is read only after waitFor
     * sees it. Going by the fields the tests use, 0 is the account page, 1 phone code, 2 email
     * code and 3 one-key.
     */
    private fun page(login: LoginNewActivity, index: Int): android.view.View {
        val tabs = login.findViewById<android.view.ViewGroup>(R.id.layout_tab_container)
        tabs.getChildAt(index).performClick()
        waitFor("page $index") { login.supportFragmentManager.findFragmentByTag("f$index")?.view != null }
        return login.supportFragmentManager.findFragmentByTag("f$index")!!.requireView()
    }

    @Test
    fun mineHeadWhileLoggedOutOpensLoginAndAPhoneCodeLoginShowsTheUserInMine() {
        val main = Ui.mineTab()
        tap(main.get().findViewById(R.id.mine_head))
        // While logged out, the header tap launches LoginNewActivity. Ui.start fails the test if
        // the next started activity is any other class.
        val login = Ui.start(main.get(), LoginNewActivity::class.java).get()

        val phone = "13800000001"
        val page = page(login, 1)
        type(page.findViewById(R.id.et_phone), phone)
        tap(page.findViewById(R.id.btnSendCode))
        Ui.waitToast("验证码发送成功")
        // The code is whatever the server recorded for this number; the !! fails the test if the
        // send never reached it.
        type(page.findViewById(R.id.etPhoneCode), server.lastCode(phone)!!)
        // The agreement box must be ticked before login, otherwise the page stops at its agreement
        // toast (see the mistakes test).
        login.findViewById<CheckBox>(R.id.login_cb).isChecked = true
        tap(page.findViewById(R.id.btnLogin))
        // The login activity finishing is the sign that the login succeeded.
        waitFor("login") { login.isFinishing }

        assertTrue(CacheUtil.isLogin())
        val user = CacheUtil.getUser()!!.user
        assertEquals(phone, user.mobile)
        // Pausing and resuming MainActivity makes the Mine tab read the stored user again, so its
        // header can show the new account.
        main.pause().resume()
        waitFor("mine header") { main.get().findViewById<TextView>(R.id.mine_id).text == "翻翻号：${user.u_s_id}" }
        // A user without a nickname is expected to show the default name 译翻翻.
        assertEquals(user.n_name ?: "译翻翻", main.get().findViewById<TextView>(R.id.mine_name).text)
    }

    /**
     * Returns the controller rather than the activity, so a test can pause and resume it later, as
     * the WeChat test does.
     */
    private fun newLogin() = Robolectric.buildActivity(LoginNewActivity::class.java).setup()

    private fun agree(login: LoginNewActivity) {
        login.findViewById<CheckBox>(R.id.login_cb).isChecked = true
    }

    @Test
    fun accountLoginSendsThePasswordAndTheCaptchaShown() {
        val account = "reader@example.com"
        Ui.register(account, "secret1")
        val login = newLogin().get()
        val page = page(login, 0)
        // currentCaptchaId stays empty until a captcha has been fetched. Waiting on it means the
        // answer typed below belongs to the captcha the server issued for that id.
        val vm = ViewModelProvider(login)[LoginViewModel::class.java]
        waitFor("captcha") { vm.currentCaptchaId.isNotEmpty() }
        type(page.findViewById(R.id.etUsername), account)
        type(page.findViewById(R.id.etPassword), "secret1")
        // Here captchaAnswer is keyed by captcha id, whereas the register helpers key it by
        // account.
        type(page.findViewById(R.id.etCaptcha), server.captchaAnswer(vm.currentCaptchaId)!!)
        agree(login)
        tap(page.findViewById(R.id.btnLogin))
        waitFor("login") { login.isFinishing }
        assertEquals(account, CacheUtil.getUser()!!.user.email)
        assertTrue(CacheUtil.getToken().isNotEmpty())
    }

    @Test
    fun emailCodeLogin() {
        val email = "mail@example.com"
        val login = newLogin().get()
        val page = page(login, 2)
        type(page.findViewById(R.id.et_email), email)
        tap(page.findViewById(R.id.btnSendEmailCode))
        Ui.waitToast("验证码发送成功")
        type(page.findViewById(R.id.etEmailCode), server.lastCode(email)!!)
        agree(login)
        tap(page.findViewById(R.id.btnLogin))
        waitFor("login") { login.isFinishing }
        assertEquals(email, CacheUtil.getUser()!!.user.email)
    }

    @Test
    fun mistakesGetTheirMessagesAndAWrongCodeTheServers() {
        val login = newLogin().get()
        val page = page(login, 1)
        tap(page.findViewById(R.id.btnLogin))
        Ui.waitToast("请输入正确的手机号")
        type(page.findViewById(R.id.et_phone), "13800000002")
        tap(page.findViewById(R.id.btnLogin))
        Ui.waitToast("请输入正确的验证码")
        // No code was requested for this number, so any six digits are wrong to the server.
        type(page.findViewById(R.id.etPhoneCode), "000000")
        tap(page.findViewById(R.id.btnLogin))
        Ui.waitToast("请同意协议")
        agree(login)
        tap(page.findViewById(R.id.btnLogin))
        Ui.waitToast("验证码错误或已过期")
        assertTrue(!login.isFinishing && !CacheUtil.isLogin())
    }

    @Test
    fun oneKeyLoginAsksTheServerWhichRefusesIt() {
        val login = newLogin().get()
        val page = page(login, 3)
        agree(login)
        tap(page.findViewById(R.id.btn_one_key_login))
        Ui.waitToast("一键登录和微信登录暂不可用，请使用验证码登录")
        assertTrue(!CacheUtil.isLogin())
    }

    @Test
    fun weChatAuthorisationHandedToWXEntryLogsInThroughTheServerWhichRefusesIt() {
        // The login screen is already running before WeChat answers. It sees the code only when it
        // is paused and resumed below.
        val login = newLogin()
        // what WeChat does once the user allows the login: it starts the app's WXEntryActivity with the response
        val app = RuntimeEnvironment.getApplication()
        // errCode 0 is the SDK's success code, and code is the value the app is expected to store.
        val resp = SendAuth.Resp().apply { errCode = 0; code = "wx-code-1"; state = "wechat_sdk_demo_test" }
        val bundle = Bundle().also { resp.toBundle(it) }
        // The SDK's intent handling looks for this token key before it dispatches the response, so
        // it is added by hand.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // Under Robolectric this send only records an intent for the app's own package, which the
        // next line replays into WXEntryActivity.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName; content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"; this.bundle = bundle
        })
        // WXEntryActivity handles the response while being created, stores the code in
        // CacheUtil.wxCode and finishes.
        val wx = Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(wx.isFinishing)
        assertEquals("wx-code-1", CacheUtil.wxCode)

        // On resume the login screen sends the stored code to the server. The server refuses it,
        // yet wxCode is emptied afterwards, so the code is used once.
        login.pause().resume()
        Ui.waitToast("一键登录和微信登录暂不可用，请使用验证码登录")
        assertEquals("", CacheUtil.wxCode)
        assertTrue(!CacheUtil.isLogin())
    }
}
