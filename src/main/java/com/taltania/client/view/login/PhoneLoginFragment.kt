/*
 * Runs login by phone number and SMS code on a LoginViewModel shared with the host activity. The
 * send button asks for a code, and the login button sends the phone and code once the host's
 * agreed() check passes. A successful code request starts a 60-second countdown that locks the
 * send button. The view's teardown cancels that countdown.
 */
package com.taltania.client.view.login

import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.databinding.FragmentPhoneLoginBinding
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import me.hgj.jetpackmvvm.ext.views.isEmpty

/**
 * 手机号验证码登录
 */
class PhoneLoginFragment : BaseTranslationFragment<LoginViewModel, FragmentPhoneLoginBinding>() {

    /**
     * Comes from the activity's ViewModelProvider, so this fragment uses the activity's
     * LoginViewModel instance rather than one of its own.
     */
    private val loginViewModel by lazy { ViewModelProvider(requireActivity())[LoginViewModel::class.java] }
    private var countDownTimer: CountDownTimer? = null

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.btnSendCode.clNoRep {
            val phone = mDatabind.etPhone.text.toString()
            // Only the length is checked, so any 11 characters pass.
            if (phone.length != 11) ToastUtils.showShort("请输入正确的手机号")
            else loginViewModel.getPhoneCode(phone, "login")
        }
        mDatabind.btnLogin.clNoRep {
            // The checks run in order. When agreed() returns false, no branch runs and nothing is
            // sent.
            when {
                mDatabind.etPhone.text.length != 11 -> ToastUtils.showShort("请输入正确的手机号")
                mDatabind.etPhoneCode.isEmpty() -> ToastUtils.showShort("请输入正确的验证码")
                (activity as LoginNewActivity).agreed() -> loginViewModel.loginPhone(
                    mDatabind.etPhone.text.toString(), mDatabind.etPhoneCode.text.toString()
                )
            }
        }
    }

    override fun createObserver() {
        loginViewModel.phoneCodeData.observe(viewLifecycleOwner) { state ->
            parseDataState(state, {
                ToastUtils.showShort("验证码发送成功")
                // 60 秒内不能再次发送
                countDownTimer = object : CountDownTimer(60000L, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        mDatabind.btnSendCode.isEnabled = false
                        // Integer division floors the time left, so 59,400 ms shows 59s后重新获取.
                        mDatabind.btnSendCode.text = "${millisUntilFinished / 1000}s后重新获取"
                    }

                    override fun onFinish() {
                        mDatabind.btnSendCode.isEnabled = true
                        mDatabind.btnSendCode.text = "发送验证码"
                    }
                }.start()
            }, { ToastUtils.showShort(it.errorMsg) })
        }
    }

    override fun onDestroyView() {
        // Each tick writes to mDatabind, so the timer is stopped before the view goes away.
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    override fun lazyLoadData() {}
}
