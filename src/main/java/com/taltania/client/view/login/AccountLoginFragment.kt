/*
 * Shows the account login page, where a captcha from the shared view model must be filled in along
 * with account and password. Each captcha result stores its id for the next login and decodes its
 * base64 image into the captcha view. Opening the page or tapping the image fetches a new captcha.
 */
package com.taltania.client.view.login

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.databinding.FragmentAccountLoginBinding
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import me.hgj.jetpackmvvm.ext.views.isEmpty

/**
 * 账号登录：账号、密码和图形验证码（点图片换一张）
 */
class AccountLoginFragment : BaseTranslationFragment<LoginViewModel, FragmentAccountLoginBinding>() {

    /**
     * Scoped to the activity, so every login page works on the same instance.
     */
    private val loginViewModel by lazy { ViewModelProvider(requireActivity())[LoginViewModel::class.java] }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.ivCaptcha.setOnClickListener { loginViewModel.getCaptcha() }
        mDatabind.btnLogin.clNoRep {
            // Only the first empty field is reported. agreed() runs last and shows its own toast,
            // so the agreement prompt appears only once all three fields are filled.
            when {
                mDatabind.etUsername.isEmpty() -> ToastUtils.showShort("请填写账号")
                mDatabind.etPassword.isEmpty() -> ToastUtils.showShort("请填写密码")
                mDatabind.etCaptcha.isEmpty() -> ToastUtils.showShort("请填写验证码")
                (activity as LoginNewActivity).agreed() -> loginViewModel.loginUserName(
                    mDatabind.etUsername.text.toString(),
                    mDatabind.etPassword.text.toString(),
                    mDatabind.etCaptcha.text.toString()
                )
            }
        }
    }

    override fun createObserver() {
        loginViewModel.captchaData.observe(viewLifecycleOwner) { state ->
            parseDataState(state, { captcha ->
                // 登录时带上这张图的 id
                loginViewModel.currentCaptchaId = captcha.captchaId
                // substringAfter keeps the whole string when "base64," is missing, so a bare
                // base64 payload still decodes.
                val bytes = Base64.decode(captcha.captchaImage.substringAfter("base64,"), Base64.DEFAULT)
                // decodeByteArray returns null for bytes that are not an image, which leaves the
                // view blank.
                mDatabind.ivCaptcha.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
            }, { ToastUtils.showShort(it.errorMsg) })
        }
    }

    override fun lazyLoadData() {
        loginViewModel.getCaptcha()
    }
}
