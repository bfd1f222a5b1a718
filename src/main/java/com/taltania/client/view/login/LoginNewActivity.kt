/*
 * Hosts the four login pages in a ViewPager2 with a tab row, plus the agreement checkbox and the
 * WeChat, register and forgot-password entries. The pages call back into agreed() and the one-key
 * methods, while this activity observes every login result. user/login replies are AES-decrypted
 * into the stored user, and loginYz replies are RSA-decrypted into the token; either success ends
 * in loginDone. One-key login has two steps: authViewModel fetches a secret key, and the login
 * runs only if requestOneKeyLogin has set oneKeyRequested.
 */
package com.taltania.client.view.login

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.WebActivity
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.baseview.ConstantObject
import com.taltania.client.baseview.DefaultTranslationViewModel
import com.taltania.client.databinding.ActivityLoginNewBinding
import com.taltania.client.utils.CacheUtil
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.RsaUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import org.json.JSONObject

/**
 * 登录页：账号（图形验证码）、手机验证码、邮箱验证码、一键登录四种方式分页显示，下方是协议勾选、
 * 微信登录、注册和忘记密码。登录成功后保存用户和 token 并关闭，回到打开它的页面。
 */
class LoginNewActivity : BaseTranslationActivity<LoginViewModel, ActivityLoginNewBinding>() {

    /**
     * A separate activity-scoped view model, used here only for the one-key secret key.
     */
    private val authViewModel by lazy { ViewModelProvider(this)[DefaultTranslationViewModel::class.java] }
    /**
     * Stays true from requestOneKeyLogin until the next initOneKeyLogin resets it.
     */
    private var oneKeyRequested = false

    override fun setLayoutId() = R.layout.activity_login_new

    override fun initViews(savedInstanceState: Bundle?) {
        data.ivBack.clNoRep { finish() }
        val tabs = data.layoutTabContainer
        data.viewPager.adapter = LoginPagerAdapter(
            this, listOf(AccountLoginFragment(), PhoneLoginFragment(), EmailLoginFragment(), OneKeyLoginFragment())
        )
        // Tab i selects page i, so the tab count and order must match the fragment list.
        for (i in 0 until tabs.childCount) tabs.getChildAt(i).setOnClickListener { data.viewPager.currentItem = i }
        data.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Every tab child is cast to TextView, so any other kind of child throws here. The
                // selected tab gets the primary colour and the rest turn gray.
                for (i in 0 until tabs.childCount) {
                    (tabs.getChildAt(i) as TextView).setTextColor(getColor(if (i == position) R.color.primary else R.color.text_gray))
                }
            }
        })
        data.tvUserAgreement.clNoRep {
            openWeb("用户协议", "https://app.example/media/agreement/user_agreement.html")
        }
        data.tvPrivacyPolicy.clNoRep {
            openWeb("隐私协议", "https://app.example/media/agreement/privacy_policy.html")
        }
        data.tvRegister.clNoRep { startActivity(Intent(this, RegisterActivity::class.java)) }
        data.tvForget.clNoRep { startActivity(Intent(this, ForgetPassActivity::class.java)) }
        data.llWechatLogin.clNoRep {
            if (agreed()) ConstantObject.turnWxLogin(this)
        }
    }

    private fun openWeb(title: String, url: String) {
        startActivity(Intent(this, WebActivity::class.java).putExtra("title", title).putExtra("url", serverUrl(url)))
    }

    /**
     * 登录前须勾选同意协议
     */
    fun agreed(): Boolean {
        // The toast shows on every unchecked call, so each failed tap prompts again.
        if (!data.loginCb.isChecked) ToastUtils.showShort("请同意协议")
        return data.loginCb.isChecked
    }

    /**
     * 一键登录：先向服务器取运营商认证所用的密钥
     */
    fun initOneKeyLogin() {
        // Reset first, so a key that arrives before requestOneKeyLogin does not start a login.
        oneKeyRequested = false
        if (agreed()) authViewModel.getFusionPhoneAuthSecretKey()
    }

    /**
     * 密钥到手后用它校验本机号码登录
     */
    fun requestOneKeyLogin() {
        oneKeyRequested = true
    }

    override fun onResume() {
        super.onResume()
        // 微信授权后 WXEntryActivity 存下授权码，回到登录页时用它登录
        val wxCode = CacheUtil.wxCode
        // Cleared before logging in, so a later resume does not reuse the same code.
        if (wxCode.isNotEmpty()) {
            CacheUtil.wxCode = ""
            mViewModel.loginWx(wxCode)
        }
    }

    override fun createObserver() {
        // user/login 的回复是 AES 加密的 {"token", "user"}
        listOf(mViewModel.loginByUNData, mViewModel.loginByPhoneData).forEach { result ->
            result.observe(this) { state ->
                parseDataState(state, {
                    CacheUtil.setUser(JSONObject(AesUtils.aesDecrypt(it)))
                    loginDone()
                }, { ToastUtils.showShort(it.errorMsg) })
            }
        }
        // loginYz 接口（一键、微信）与注册一样回复 RsaUtils 加密的 token
        listOf(mViewModel.loginByOneKeyData, mViewModel.loginByWx).forEach { result ->
            result.observe(this) { state ->
                parseDataState(state, {
                    CacheUtil.isLogin = true
                    CacheUtil.token = RsaUtils.decString(it)
                    loginDone()
                }, { ToastUtils.showShort(it.errorMsg) })
            }
        }
        authViewModel.authKeyData.observe(this) { state ->
            parseDataState(state, {
                // A key that arrives while the flag is false is dropped, not kept for later.
                if (oneKeyRequested) mViewModel.loginByOneKey(it)
            }, { ToastUtils.showShort(it.errorMsg) })
        }
    }

    private fun loginDone() {
        // Finishes only when CacheUtil.isLogin() is true; otherwise the page stays open with no
        // toast.
        if (CacheUtil.isLogin()) {
            ToastUtils.showShort("登录成功")
            finish()
        }
    }
}
