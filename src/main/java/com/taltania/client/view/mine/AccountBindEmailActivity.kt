/*
 * Lets a user bind an email address to the account. The send-code control asks the view model for
 * a code, and the bind button submits the email together with the code. createObserver watches
 * both view model results, decrypts each payload with AesUtils and parses it as JSON. A successful
 * code request starts a sixty-second countdown that disables the send control. The timer lives in
 * one field so a restart or onDestroy can cancel it.
 */
package com.taltania.client.view.mine

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivityBindEmailBinding
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import org.json.JSONObject

class AccountBindEmailActivity : BaseTranslationActivity<MeViewModel,ActivityBindEmailBinding>() {

    /**
     * Holds the single running countdown; it is replaced on each successful code request and
     * cleared in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    private val COUNTDOWN_TIME = 60000L

    override fun initViews(savedInstanceState: Bundle?) {
        data.ivBack.clNoRep {
            finish()
        }
        // The countdown starts only when the code request succeeds, not on tap, so a failed
        // request leaves this control enabled.
        data.tvSendCode.setOnClickListener {
            val email = data.etEmail.text.toString()
            if (email.isEmpty()) {
                ToastUtils.showShort("请输入正确的邮箱")
                return@setOnClickListener
            }
            sendVerificationCode(email)
        }

        // Both fields must be non-empty before the view model is called; the outcome arrives
        // through upUserInfo.
        data.btnBind.clNoRep {
            val email = data.etEmail.text.toString()
            if (email.isEmpty()) {
                ToastUtils.showShort("请输入正确的邮箱")
                return@clNoRep
            }
            //验证码
            val captcha = data.etVerifyCode.text.toString()
            if (captcha.isEmpty()) {
                ToastUtils.showShort("请输入正确的验证码")
                return@clNoRep
            }
            viewModel.updataUserInfo2(email,captcha)
        }
    }

    private fun sendVerificationCode(mail: String) {
        viewModel.getEmailCode(mail, "bind")
    }

    override fun createObserver() {
        viewModel.emailCodeData.observe(this){result->
            parseDataState(result,{
                Log.d("TAG", "createObserver: $it")
                // The payload is decrypted before parsing, and JSONObject throws if the decrypted
                // text is not JSON.
                val paresResult = AesUtils.aesDecrypt(it)
                val jsonObject = JSONObject(paresResult)
                Log.d("TAG", "paresResult: ${jsonObject}")
                startCountDown()
            },{
                ToastUtils.showShort(it.errorMsg)
            })
        }

        viewModel.upUserInfo.observe(this){result->
            parseDataState(result,{
                Log.d("TAG", "createObserver: $it")
                val paresResult = AesUtils.aesDecrypt(it)
                val jsonObject = JSONObject(paresResult)
                Log.d("TAG", "paresResult: ${jsonObject}")
                // Only this exact status_code closes the screen; any other code leaves it open
                // without a message.
                if (jsonObject.get("status_code") == "YFF0"){
                    ToastUtils.showShort("绑定邮箱成功")
                    finish()
                }
            },{
                ToastUtils.showShort(it.errorMsg)
            })
        }
    }


    fun startCountDown() {
        // Cancelling first keeps two timers from writing the label at once.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(COUNTDOWN_TIME, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Each tick disables the control and shows whole seconds left, so 42300 ms shows
                // 42.
                data.tvSendCode.apply {
                    setEnabled(false)
                    setTextColor(android.graphics.Color.parseColor("#000000"))
                    text = "${millisUntilFinished / 1000}s后重新获取"
                }
            }

            override fun onFinish() {
                // Re-enables sending and restores the label once the time runs out.
                data.tvSendCode.apply {
                    setEnabled(true)
                    setTextColor(android.graphics.Color.parseColor("#000000"))
                    text = "发送验证码"
                }
            }
        }.start()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_bind_email
    }

    override fun onDestroy() {
        // Cancels before super so no tick touches the views of a destroyed activity.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

}
