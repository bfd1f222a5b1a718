/*
 * Logs in with an email code, using the activity-scoped view model. A successful send starts a
 * 60-second timer that keeps the send button disabled and shows the seconds left. The login button
 * checks the email, the code and agreement before calling loginEmail. onDestroyView cancels the
 * timer, so it stops writing to the binding once the view is gone.
 */
package com.taltania.client.view.login

import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.databinding.FragmentEmailLoginBinding
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import me.hgj.jetpackmvvm.ext.views.isEmpty

/**
 * 邮箱验证码登录
 */
class EmailLoginFragment : BaseTranslationFragment<LoginViewModel, FragmentEmailLoginBinding>() {

    private val loginViewModel by lazy { ViewModelProvider(requireActivity())[LoginViewModel::class.java] }
    private var countDownTimer: CountDownTimer? = null

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.btnSendEmailCode.clNoRep {
            val email = mDatabind.etEmail.text.toString()
            // The only check is for an "@" somewhere, so "a@" passes.
            if (!email.contains("@")) ToastUtils.showShort("请输入正确的邮箱")
            else loginViewModel.getEmailCode(email, "login")
        }
        mDatabind.btnLogin.clNoRep {
            // The first failing check wins. agreed() comes last, so its prompt shows only after
            // both fields pass.
            when {
                !mDatabind.etEmail.text.contains("@") -> ToastUtils.showShort("请输入正确的邮箱")
                mDatabind.etEmailCode.isEmpty() -> ToastUtils.showShort("请输入正确的验证码")
                (activity as LoginNewActivity).agreed() -> loginViewModel.loginEmail(
                    mDatabind.etEmail.text.toString(), mDatabind.etEmailCode.text.toString()
                )
            }
        }
    }

    override fun createObserver() {
        loginViewModel.emailCodeData.observe(viewLifecycleOwner) { state ->
            parseDataState(state, {
                ToastUtils.showShort("验证码发送成功")
                // 60 秒内不能再次发送
                countDownTimer = object : CountDownTimer(60000L, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        // The button is disabled on every tick, not just once at the start.
                        mDatabind.btnSendEmailCode.isEnabled = false
                        // Integer division of the remaining milliseconds, for example 42,700 gives
                        // "42s后重新获取".
                        mDatabind.btnSendEmailCode.text = "${millisUntilFinished / 1000}s后重新获取"
                    }

                    override fun onFinish() {
                        mDatabind.btnSendEmailCode.isEnabled = true
                        mDatabind.btnSendEmailCode.text = "发送验证码"
                    }
                }.start()
            }, { ToastUtils.showShort(it.errorMsg) })
        }
    }

    override fun onDestroyView() {
        // Stops any further onTick or onFinish calls that would touch the view being destroyed.
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * Nothing loads up front; codes are requested only when the button is tapped.
     */
    override fun lazyLoadData() {}
}
