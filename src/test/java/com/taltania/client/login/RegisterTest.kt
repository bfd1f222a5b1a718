/*
 * Covers sign-up and password reset, which share one code flow: type an account, answer the
 * image-code dialog, then enter the emailed or texted code with a password typed twice. getCode
 * and fill do the two halves on whichever activity is passed, and they depend on both screens
 * using the same view ids. Answers come from the server's captchaAnswer and lastCode for the
 * account, so getCode must run before fill. The last test checks the client's own messages for
 * empty fields.
 */
package com.taltania.client.login

import com.taltania.client.waitFor
import android.widget.CheckBox
import android.widget.EditText
import com.taltania.client.R
import com.taltania.client.login.Ui.server
import com.taltania.client.tap
import com.taltania.client.login.Ui.type
import com.taltania.client.utils.CacheUtil
import com.taltania.client.view.login.ForgetPassActivity
import com.taltania.client.view.login.LoginNewActivity
import com.taltania.client.view.login.RegisterActivity
import com.taltania.client.widget.ImgCodeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RegisterTest {

    init { Ui.server } // the app talks to the server stand-in from its first request

    /** The image code the server sends (RsaUtils-encrypted) shows in ImgCodeDialog; its answer asks for the SMS code. */
    private fun getCode(screen: android.app.Activity, account: String) {
        type(screen.findViewById(R.id.username), account)
        tap(screen.findViewById(R.id.tv_get_code))
        // The dialog appears only after the server returns the image code, so the test waits for
        // it to show.
        waitFor("image code dialog") { (ShadowDialog.getLatestDialog() as? ImgCodeDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as ImgCodeDialog
        // Here the captcha answer is keyed by the account, the one typed into the username field.
        type(dialog.findViewById<EditText>(R.id.dialog_et_code), server.captchaAnswer(account)!!)
        tap(dialog.findViewById(R.id.dialog_true))
        Ui.waitToast("验证码发送成功")
        // The dialog must close once its answer is accepted.
        assertFalse(dialog.isShowing)
    }

    /**
     * Takes the confirmation separately from the password; both callers pass equal values. Ticking
     * register_cb before the tap is required for the submit to go ahead.
     */
    private fun fill(screen: android.app.Activity, account: String, password: String, again: String) {
        type(screen.findViewById(R.id.password), password)
        type(screen.findViewById(R.id.password_again), again)
        type(screen.findViewById(R.id.et_code), server.lastCode(account)!!)
        screen.findViewById<CheckBox>(R.id.register_cb).isChecked = true
        tap(screen.findViewById(R.id.tv_register))
    }

    @Test
    fun registerFromTheLoginScreenLogsTheNewAccountIn() {
        val login = Robolectric.buildActivity(LoginNewActivity::class.java).setup().get()
        tap(login.findViewById(R.id.tv_register))
        val register = Ui.start(login, RegisterActivity::class.java).get()
        val account = "13900000001"
        getCode(register, account)
        fill(register, account, "secret1", "secret1")
        Ui.waitToast("注册成功")
        assertTrue(CacheUtil.isLogin())
        // The stored token must be exactly 32 characters long.
        assertTrue(CacheUtil.getToken().length == 32)
        // A successful sign-up finishes both the register screen and the login screen that opened
        // it.
        assertTrue(login.isFinishing && register.isFinishing)
    }

    @Test
    fun resetPasswordFromTheLoginScreen() {
        val account = "reset@example.com"
        Ui.register(account, "secret1")
        val login = Robolectric.buildActivity(LoginNewActivity::class.java).setup().get()
        tap(login.findViewById(R.id.tv_forget))
        val forget = Ui.start(login, ForgetPassActivity::class.java).get()
        // The reset screen uses the same ids as the register screen, so the same helpers drive it.
        getCode(forget, account)
        fill(forget, account, "secret2", "secret2")
        Ui.waitToast("密码重置成功")
        assertTrue(forget.isFinishing)
    }

    @Test
    fun anEmptyFieldIsNamed() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        tap(register.findViewById(R.id.tv_get_code))
        Ui.waitToast("请输入正确的手机号或邮箱")
        type(register.findViewById(R.id.username), "13900000002")
        tap(register.findViewById(R.id.tv_register))
        Ui.waitToast("请填写密码")
    }
}
