/*
 * Password-reset screen that checks the form, sends a verification code to the account and then
 * asks the view model to change the password. A code takes two steps: `getImgCode` returns an
 * encrypted string that is decrypted, parsed and shown in `ImgCodeDialog`. The image code entered
 * there triggers `getCode`, whose success starts a 60-second countdown on `tvGetCode`. The
 * countdown callbacks and the get-code click share `sendingCode`, so no new request starts while
 * the countdown runs. Observers registered in `createObserver` drive each step, and a successful
 * `forData` result closes the screen.
 */
package com.taltania.client.view.login

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.WebActivity
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ImgCodeResponse
import com.taltania.client.databinding.ActivityForgetPassBinding
import com.taltania.client.widget.ImgCodeDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import me.hgj.jetpackmvvm.RsaUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import me.hgj.jetpackmvvm.ext.views.isEmpty

class ForgetPassActivity : BaseTranslationActivity<LoginViewModel, ActivityForgetPassBinding>() {

    /**
     * Set true on the first countdown tick and false only in the finish callback; while true, taps
     * on `tvGetCode` do nothing.
     */
    var sendingCode = false

    override fun initViews(savedInstanceState: Bundle?) {
        val str = "登录注册即代表阅读并同意《用户协议》及《隐私政策》"
        val spannableString = SpannableStringBuilder(str)
        val span1 = object : ClickableSpan(){
            override fun onClick(widget: View) {
                startActivity(Intent(this@ForgetPassActivity, WebActivity::class.java))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.primary)
            }
        }
        val span2 = object : ClickableSpan(){
                override fun onClick(widget: View) {
                    startActivity(Intent(this@ForgetPassActivity, WebActivity::class.java))
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = getColor(R.color.primary)
                }
            }
        // The 12-character prefix puts span1 over 12..18, the first bracketed title. Span2 covers
        // 19..25, the second title, skipping the connector at 18. Both spans start the same
        // `WebActivity` intent.
        spannableString.setSpan(span1, 12, "登录注册即代表阅读并同意《用户协议》".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(span2, "登录注册即代表阅读并同意《用户协议》及".length, "登录注册即代表阅读并同意《用户协议》及《隐私政策》".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        data.registerCb.movementMethod = LinkMovementMethod.getInstance()
        data.registerCb.text = spannableString
        // On `ACTION_UP`, if the link movement method handled the tap, the event is rewritten to
        // `ACTION_CANCEL`. This keeps a link tap from also acting as a click on this checkable
        // view. Returning false still hands the event on to the view.
        data.registerCb.setOnTouchListener { v, event ->
            if (v is TextView) {
                val widget = v as TextView
                val movementMethod = widget.movementMethod
                if (movementMethod != null) {
                    if (widget.text is Spannable && event.action == MotionEvent.ACTION_UP) {
                        if (movementMethod.onTouchEvent(
                                widget,
                                widget.text as Spannable,
                                event
                            )
                        ) {
                            event.action = MotionEvent.ACTION_CANCEL
                        }
                    }
                }
            }
            false
        }
        data.tvRegister.clNoRep {
            // Checks run in order and only the first failure shows a toast. The two password
            // fields are not compared here; both go to `changePwd`.
            when {
                data.username.isEmpty() -> {
                    ToastUtils.showShort("请填写账号")
                }
                data.password.isEmpty() -> {
                    ToastUtils.showShort("请填写密码")
                }
                data.passwordAgain.isEmpty() -> {
                    ToastUtils.showShort("请填写确认密码")
                }
                data.etCode.isEmpty() -> {
                    ToastUtils.showShort("请填写验证码")
                }
                !data.registerCb.isChecked -> {
                    ToastUtils.showShort("请同意协议")
                }
                else -> {
                    // Argument order is username, password, code, then the confirmation password.
                    viewModel.changePwd(
                        data.username.text.toString(),
                        data.password.text.toString(),
                        data.etCode.text.toString(),
                        data.passwordAgain.text.toString()
                    )

                }
            }
        }
        data.tvGetCode.clNoRep {
            if(!sendingCode){
                // The same type value 2 is later passed to `getCode`, so both requests use the
                // same kind.
                if(!data.username.isEmpty()){
                    viewModel.getImgCode(2, data.username.text.toString())
                }else{
                    ToastUtils.showShort("请输入正确的手机号或邮箱")
                }
            }
        }
        data.ivBack.clNoRep {
            finish()
        }
    }

    override fun createObserver() {
        viewModel.imgCodeData.observe(this, Observer { state->
            parseDataState(state, {
                // The payload is assumed non-null on success; it is RSA-decrypted before JSON
                // parsing into `ImgCodeResponse`.
                val imgCodeResponse = GsonUtils.fromJson(RsaUtils.decString(it!!), ImgCodeResponse::class.java)
                var imgCodeDialog = ImgCodeDialog(this, imgCodeResponse.codeImg)
                imgCodeDialog.setPriorityInterface(object : ImgCodeDialog.PriorityInterface {
                    override fun onSelect(code: String) {
                        imgCodeDialog.dismiss()
                        // The username is read again at selection time, so an edit made while the
                        // dialog was open is used.
                        viewModel.getCode(2,data.username.text.toString(), code)
                    }

                })
                imgCodeDialog.show()
            })
        })
        viewModel.codeData.observe(this, Observer { state->
            parseDataState(state, {
                ToastUtils.showShort("验证码发送成功")
                // Each tick dims the button and shows the remaining seconds, for example "60 S"
                // down to "0 S".
                countDownByFlow(lifecycleScope, { time-> // 进行中的回调
                    if (!sendingCode) {
                        sendingCode = true
                    }
                    data.tvGetCode.alpha = 0.5f
                    data.tvGetCode.text = "$time S"
                }, { // 结束的回调
                    sendingCode = false
                    data.tvGetCode.alpha = 1f
                    data.tvGetCode.text = "获取验证码"
                })
            })
        })
        // On success the screen finishes right after the toast.
        viewModel.forData.observe(this, Observer { state->
            parseDataState(state, {
                ToastUtils.showShort("密码重置成功")
                finish()
            })
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_forget_pass
    }

    /**
     * 倒计时
     * @param scope 协程的作用域
     * @param onTick 进行中的回调
     * @param onFinish 结束的回调
     * @return 返回Job
     */
    fun countDownByFlow(
        scope: CoroutineScope,
        onTick: (second: Int) -> Unit,
        onFinish: (() -> Unit)? = null
    ): Job {
        // The flow emits 61 values, from 60 down to 0. It waits one second after each value except
        // 0, so the run lasts about 60 seconds. `onFinish` runs only when completion has no cause.
        // If `lifecycleScope` cancels the job, the button is not restored.
        return flow {
            for (i in 60 downTo 0) {
                emit(i)
                if (i != 0) delay(1000)
            }
        }
            .flowOn(Dispatchers.Main) // flow 执行在主线程
            .onEach {
                onTick(it)
            }
            .onCompletion {
                if (null == it) onFinish?.invoke()
            }.launchIn(scope)
    }

}
