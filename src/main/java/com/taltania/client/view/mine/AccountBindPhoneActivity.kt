/*
 * Lets the user bind a phone number in two steps: request a verification code, then submit the
 * phone and the code together. The click handlers check the input and call MeViewModel. Results
 * come back through the phoneCodeData and upUserInfo LiveData observed in createObserver, where
 * each success payload is AES-decrypted and parsed as JSON. A successful code request starts a
 * 60-second CountDownTimer that disables the send button and shows the seconds left. The timer is
 * kept in a field so it can be cancelled on restart and in onDestroy.
 */
package com.taltania.client.view.mine

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivityBindPhoneBinding
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import org.json.JSONObject

class AccountBindPhoneActivity : BaseTranslationActivity<MeViewModel, ActivityBindPhoneBinding>() {

    /**
     * Held so a new countdown can cancel the previous one and onDestroy can stop it before ticks
     * reach the torn-down views.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Countdown length in milliseconds; with the 1000 ms interval in startCountDown, the label
     * counts down roughly from 60s.
     */
    private val COUNTDOWN_TIME = 60000L
    override fun initViews(savedInstanceState: Bundle?) {
        data.ivBack.clNoRep {
            finish()
        }
        // 发送验证码
        data.tvSendCode.setOnClickListener {
            val phone = data.etPhone.text.toString()
            // Only length is checked: exactly 11 characters passes, while 10 or 12 characters show
            // the toast.
            if (phone.isNotEmpty() && phone.length == 11) {
                sendVerificationCode(phone)
            } else {
                ToastUtils.showShort("请输入正确的手机号")
            }
        }
        // 提交绑定
        data.btnBind.clNoRep {
            val phone = data.etPhone.text.toString()
            if (phone.isEmpty() || phone.length != 11) {
                ToastUtils.showShort("请输入正确的手机号")
                return@clNoRep
            }
            val code = data.etVerifyCode.text.toString()
            if (code.isEmpty()) {
                ToastUtils.showShort("请输入正确的验证码")
                return@clNoRep
            }
            // Reached only after both checks pass; the code only has to be non-empty.
            viewModel.updataUserInfo(phone, code)
        }
    }

    private fun sendVerificationCode(phone: String) {
        viewModel.getPhoneCode(phone, "bind")
    }

    override fun createObserver() {
        viewModel.phoneCodeData.observe(this) {
            parseDataState(it, {
                Log.d("TAG", "createObserver: $it")
                val de = AesUtils.aesDecrypt(it)
                Log.d("TAG", "paresResult: ${JSONObject(de)}")
                // The countdown starts only after the response decrypts and parses; on failure the
                // error toast shows and the send button stays enabled.
                startCountDown()
            }, {
                ToastUtils.showShort(it.errorMsg)
            })

        }

        viewModel.upUserInfo.observe(this) {
            parseDataState(it, {
                Log.d("TAG", "createObserver: $it")
                val de = AesUtils.aesDecrypt(it)
                val jsonObject = JSONObject(de)
                Log.d("TAG", "paresResult: $jsonObject")
                // get returns Any, so this is an equality test on the value; any other status
                // leaves the activity open with no toast.
                if (jsonObject.get("status_code") == "YFF0") {
                    ToastUtils.showShort("绑定手机号成功")
                    finish()
                }

            }, {
                ToastUtils.showShort(it.errorMsg)
            })

        }
    }

    private fun startCountDown() {
        // Cancelling first keeps two timers from writing to the same label when a code is
        // requested again.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(COUNTDOWN_TIME, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                data.tvSendCode.apply {
                    isEnabled = false
                    setTextColor(Color.parseColor("#000000"))
                    // Integer division truncates, e.g. 59999 ms left shows 59s.
                    text = "${millisUntilFinished / 1000}s后重新获取"
                }
            }

            override fun onFinish() {
                data.tvSendCode.apply {
                    isEnabled = true
                    setTextColor(Color.parseColor("#000000"))
                    text = "发送验证码"
                }
            }
        }.start()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    override fun setLayoutId(): Int =R.layout.activity_bind_phone
}
