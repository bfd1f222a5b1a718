/*
 * Drives a sign-up screen: it turns two parts of the agreement checkbox text into links, checks
 * the form before asking the view model to register, and runs the verification-code exchange.
 * Tapping the get-code button requests an image code. Its response opens a dialog, and the value
 * entered there requests the real code. A successful send starts a countdown that blocks the
 * button through sendingCode. A successful registration stores a device id, initialises the
 * analytics and crash SDKs, caches the token as logged in and closes every activity except
 * MainActivity.
 */
package com.taltania.client.view.login

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import com.taltania.client.MainActivity
import com.taltania.client.R
import com.taltania.client.WebActivity
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ImgCodeResponse
import com.taltania.client.databinding.ActivityRegisterBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.widget.ImgCodeDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.flowOn
import me.hgj.jetpackmvvm.RsaUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import me.hgj.jetpackmvvm.ext.views.isEmpty

class RegisterActivity : BaseTranslationActivity<LoginViewModel, ActivityRegisterBinding>() {
    /**
     * Set on the first countdown tick and cleared in onFinish, so get-code taps do nothing until
     * the countdown ends; while a code request is still in flight it is false.
     */
    var sendingCode = false
    override fun setLayoutId()= R.layout.activity_register

    override fun initViews(savedInstanceState: Bundle?) {

        val str = "登录注册即代表阅读并同意《用户协议》及《隐私政策》"
        val spannableString = SpannableStringBuilder(str)
        val mUserAgreement = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@RegisterActivity,WebActivity::class.java))
            }
            // Overriding without calling super sets only the colour, so the link text draws in the
            // primary colour with no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.primary)}
        }
        val mPrivacy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@RegisterActivity,WebActivity::class.java))
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.primary)}
        }
        // The offsets count characters of str: twelve characters precede the first 《, so the user
        // agreement span covers 12..18 (six characters with both brackets) and the privacy span
        // covers 19..25, skipping the joining character at 18.
        spannableString.setSpan(mUserAgreement, 12, "登录注册即代表阅读并同意《用户协议》".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(mPrivacy, "登录注册即代表阅读并同意《用户协议》及".length,"登录注册即代表阅读并同意《用户协议》及《隐私政策》".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans draw but
        // never fire.
        data.registerCb.movementMethod = LinkMovementMethod.getInstance()
        data.registerCb.text = spannableString
        // Let a tap on a link open it without also toggling the checkbox
        data.registerCb.setOnTouchListener { v: View?, event: MotionEvent ->
            if (v is TextView) {
                val m: MovementMethod? = v.movementMethod
                if (m != null) {
                    if ((v.text is Spannable) && event.action == MotionEvent.ACTION_UP) {
                        if (m.onTouchEvent(
                                v, v.text as Spannable, event
                            )
                        ) {
                            // Only when the movement method consumed the up event, meaning a span
                            // was hit, is it turned into a cancel, so the checkbox's own click
                            // handling does not toggle.
                            event.action = MotionEvent.ACTION_CANCEL
                        }
                    }
                }
            }
            // Returning false lets the view still handle the event, so taps on plain text keep
            // toggling the box.
            false
        }

        data.tvRegister.clNoRep {
            // Checks run in order and only the first failing one shows its toast; register is
            // called only when every field is filled and the box is checked, with both password
            // fields passed on as entered.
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
                    viewModel.register(data.username.text.toString(), data.password.text.toString(),data.etCode.text.toString(),data.passwordAgain.text.toString())
                }
            }
        }
        data.tvGetCode.clNoRep {
            // While a countdown runs the tap is ignored silently; otherwise a non-empty account
            // starts the image-code step.
            if (!sendingCode){
                if (!data.username.isEmpty()){
                    viewModel.getImgCode(1,data.username.text.toString())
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
        viewModel.imgCodeData.observe(this) { resultState ->
                parseDataState(resultState, { result ->
                    val imgCodeResponse = GsonUtils.fromJson(RsaUtils.decString(result), ImgCodeResponse::class.java)
                    val dialog = ImgCodeDialog(this, imgCodeResponse.codeImg)
                    dialog.setPriorityInterface(object : ImgCodeDialog.PriorityInterface {
                        // The account text is read again here, so edits made while the dialog was
                        // open are what getCode receives along with the entered image code.
                        override fun onSelect(code: String) {
                            dialog.dismiss()
                            viewModel.getCode(1, data.username.text.toString(), code)
                        }
                    })
                    dialog.show()
                })

        }
        viewModel.codeData.observe(this){ state ->
                parseDataState(state, { _ ->
                    ToastUtils.showShort("验证码发送成功")
                    // Each tick dims the button and shows the remaining seconds, from "60 S" down
                    // to "0 S".
                    countDownByFlow(lifecycleScope,{ecodeTime ->
                        if (!sendingCode){
                            sendingCode = true
                        }
                        data.tvGetCode.alpha=0.5f
                        data.tvGetCode.text=ecodeTime.toString() +" S"}
                    ,{
                        // Clearing the flag and restoring opacity and label re-enables the
                        // get-code button.
                        sendingCode = false
                        data.tvGetCode.alpha=1f
                        data.tvGetCode.text="获取验证码"
                    })
                })

        }
        viewModel.regData.observe(this){ state ->
                parseDataState(state, { result ->
                    dismissLoadingDialog()
                    // The token is cached together with isLogin before the other activities are
                    // finished.
                    SPUtils.getInstance().put("deviceId", DeviceUtils.getUniqueDeviceId())
                    UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY")
                    CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID",  false)
                    ToastUtils.showShort("注册成功")
                    val token = RsaUtils.decString(result)
                    CacheUtil.isLogin = true
                    CacheUtil.token = token
                    ActivityUtils.finishOtherActivities(MainActivity::class.java)
                })

        }
    }

    /**
     * Emits 60, 59, … 0 (61 values) with a one-second delay after each value except 0, so ticks
     * span about 60 seconds. onFinish runs only when the flow completes normally; if the scope is
     * cancelled first, such as lifecycleScope when the activity is destroyed, the completion cause
     * is non-null and onFinish is skipped. The returned Job can cancel the countdown early.
     */
    fun countDownByFlow(
        scope: CoroutineScope,
        onTick: (Int) -> Unit,
        onFinish: (() -> Unit)? = null
    ) : Job {
        return flow {
            for (time in 60 downTo 0) {
                emit(time)
                if (time != 0) kotlinx.coroutines.delay(1000)
            }
        }.flowOn(Dispatchers.Main)
            .onEach { onTick(it) }
            .onCompletion { if (it == null) onFinish?.invoke() }
            .launchIn(scope)
    }
}
