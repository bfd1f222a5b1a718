/*
 * Drives the login screen's network calls. Each public method builds a request bean from its
 * arguments, and some also add app and device details. It then hands a suspend lambda calling
 * NetworkTranslationApi.service to the library's request helper, together with one of the
 * MutableLiveData fields. The view observes those fields, and each one receives its call's outcome
 * as a ResultDState. Most request objects pass through BodyRequestUtil().cRequest before reaching
 * the service; the email and phone code calls send plain named parameters instead. Apart from the
 * LiveData, the only shared mutable state is currentCaptchaId, which must hold a value before
 * loginUserName is called.
 */
package com.taltania.client.view.login

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.CaptchaResponse
import com.taltania.client.bean.CodeRequest
import com.taltania.client.bean.ForgetPassRequest
import com.taltania.client.bean.ImgCodeRequest
import com.taltania.client.bean.LoginByEmailRequest
import com.taltania.client.bean.LoginByOneClickRequest
import com.taltania.client.bean.LoginByPassRequest
import com.taltania.client.bean.LoginByPhoneRequest
import com.taltania.client.bean.LoginByUNRequest
import com.taltania.client.bean.OneKeyRequest
import com.taltania.client.bean.RegByCodeRequest
import com.taltania.client.bean.WxCodeRequest
import com.taltania.client.utils.BodyRequestUtil
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultDState

/**
 * Every LiveData field is declared var, so an observer registered before a field is reassigned
 * keeps watching the old instance and misses later results.
 */
class LoginViewModel : BaseTranslationViewModel() {
    var imgCodeData = MutableLiveData<ResultDState<String>>()
    var codeData = MutableLiveData<ResultDState<String>>()
    var regData = MutableLiveData<ResultDState<String>>()
    var loginByPassData = MutableLiveData<ResultDState<String>>()
    var loginByUNData = MutableLiveData<ResultDState<String>>()
    var loginByPhoneData = MutableLiveData<ResultDState<String>>()
    var emailCodeData = MutableLiveData<ResultDState<String>>()
    var phoneCodeData = MutableLiveData<ResultDState<String>>()
    var captchaData = MutableLiveData<ResultDState<CaptchaResponse>>()

    /**
     * Only loginUserName reads this, sending it as captcha_id. No method in this class assigns it,
     * so the caller must store an id here before a username login.
     */
    var currentCaptchaId = ""

    var forData = MutableLiveData<ResultDState<String>>()
    var loginByOneKeyData = MutableLiveData<ResultDState<String>>()
    var loginByWx = MutableLiveData<ResultDState<String>>()

    /**
     * 获取图形验证码
     */
    fun getImgCode(type: Int, accountNum: String) {
        // The constructor is called positionally, so type and accountNum must stay in the order
        // ImgCodeRequest declares.
        val imgCodeRequest = ImgCodeRequest(type, accountNum)
        request(
            { NetworkTranslationApi.service.getImgCode(BodyRequestUtil().cRequest(imgCodeRequest)) },
            imgCodeData,
            true
        )
    }

    /**
     * 微信登录
     */
    fun loginWx(code: String) {
        // App version, IP address and device values are read on the calling thread when the method
        // runs, before the request starts. osType is "9" here and in register, but loginByOneKey
        // sends "1".
        val imgCodeRequest = WxCodeRequest(
            appVer = AppUtils.getAppVersionName(),
            ipAddr = NetworkUtils.getIPAddress(true),
            jgId = "android",
            macId = DeviceUtils.getUniqueDeviceId(),
            osModel = DeviceUtils.getManufacturer(),
            osType = "9",
            osVer = DeviceUtils.getSDKVersionName(),
            wxCode = code
        )
        request(
            {
                NetworkTranslationApi.service.appWxLogin(
                    BodyRequestUtil().cRequest(imgCodeRequest)
                )
            },
            loginByWx,
            true
        )
    }


    /**
     * 获取验证码
     */
    fun getCode(type: Int, accountNum: String, imgCode: String) {
        // The type, account and image-code answer go to CodeRequest positionally. The result lands
        // in codeData, separate from the email and phone code results.
        val imgCodeRequest = CodeRequest(type, accountNum, imgCode)
        request(
            {
                NetworkTranslationApi.service.getVerifyCode(
                    BodyRequestUtil().cRequest(imgCodeRequest)
                )
            },
            codeData,
            true
        )
    }

    /**
     * 验证码注册
     */
    fun register(accountNum: String, accountPwd: String, code: String, verAccountPwd: String) {
        // accountPwd and verAccountPwd are both sent exactly as given; nothing here compares them,
        // so any mismatch is left to the server.
        val imgCodeRequest = RegByCodeRequest(
            accountNum = accountNum,
            accountPwd = accountPwd,
            appVer = AppUtils.getAppVersionName(),
            code = code,
            ipAddr = NetworkUtils.getIPAddress(true),
            jgId = "android",
            macId = DeviceUtils.getUniqueDeviceId(),
            osModel = DeviceUtils.getManufacturer(),
            osType = "9",
            osVer = DeviceUtils.getSDKVersionName(),
            verAccountPwd = verAccountPwd
        )
        request(
            {
                NetworkTranslationApi.service.register(
                    BodyRequestUtil().cRequest(imgCodeRequest)
                )
            },
            regData,
            true
        )
    }


    /**
     * 密码登录
     */
    fun loginPass(accountNum: String, accountPwd: String) {
        // Uses the same service.login endpoint and the same "email" login_type as loginEmail. It
        // differs in sending username and password, and its result goes to loginByPassData instead
        // of loginByUNData.
        val loginByPassRequest = LoginByPassRequest(
            username = accountNum,
            password = accountPwd,
            login_type = "email"
        )
        request(
            {
                NetworkTranslationApi.service.login(
                    BodyRequestUtil().cRequest(loginByPassRequest)
                )
            },
            loginByPassData,
            true
        )
    }

    /**
     * 获取图形验证码
     */
    fun getCaptcha() {
        // Takes no arguments. Unlike the other calls, its result is typed as CaptchaResponse
        // rather than String.
        request({
            try {
                val response = NetworkTranslationApi.service.getCaptcha()
                Log.d("TAG", "Raw response: $response")
                response
            } catch (e: Exception) {
                // The exception is logged and then rethrown, so the failure still leaves the
                // lambda and reaches request instead of turning into a returned value.
                Log.e("TAG", "getCaptcha error", e)
                throw e
            }
        }, captchaData, true)
    }

    /**
     * 验证码登录
     */
    fun loginEmail(email: String, email_code: String) {
        val loginByEmailRequest = LoginByEmailRequest(
            email = email,
            email_code = email_code,
            login_type = "email"
        )
        request(
            {
                // The result lands in loginByUNData, which loginOneClick and loginUserName also
                // write. An observer of that field cannot tell which of the three calls produced a
                // given result.
                NetworkTranslationApi.service.login(
                    BodyRequestUtil().cRequest(loginByEmailRequest)
                )
            },
            loginByUNData,
            true
        )
    }

    /**
     * 一键登录
     */
    fun loginOneClick(access_token: String) {
        val loginByEmailRequest = LoginByOneClickRequest(
            access_token = access_token,
            login_type = "one_login"
        )
        // Only the access_token and the "one_login" tag are sent, with no device details, unlike
        // loginByOneKey.
        request(
            {
                NetworkTranslationApi.service.login(
                    BodyRequestUtil().cRequest(loginByEmailRequest)
                )
            },
            loginByUNData,
            true
        )
    }

    /**
     * 登录
     */
    fun loginPhone(mobile: String, mobile_code: String) {
        val loginByPhoneRequest = LoginByPhoneRequest(
            mobile = mobile,
            mobile_code = mobile_code,
            login_type = "mobile"
        )
        // This is the only login variant that reports to loginByPhoneData.
        request(
            {
                NetworkTranslationApi.service.login(
                    BodyRequestUtil().cRequest(loginByPhoneRequest)
                )
            },
            loginByPhoneData,
            true
        )
    }
    /**
     * 获取邮箱验证码
     */
    fun getEmailCode(email: String, type: String,) {
        // No bean and no BodyRequestUtil wrapping are used; email and type go straight to the
        // service as named arguments.
        request(
            {
                NetworkTranslationApi.service.getEmailCode(
                    type = type,
                    email = email
                )
            },
            emailCodeData,
            true
        )
    }

    /**
     * 获取手机验证码
     */
    fun getPhoneCode(phone: String, type: String) {
        // The result goes to phoneCodeData, kept apart from emailCodeData so that the two code
        // requests do not overwrite each other.
        request(
            {
                NetworkTranslationApi.service.getPhoneCode(
                    email = phone,
                    type = type
                )
            },
            phoneCodeData,
            true
        )
    }

    fun loginUserName(username: String, password: String, captcha_input: String) {
        // currentCaptchaId is read when the bean is built, so changing it after this call does not
        // alter the request already sent.
        val loginByUNRequest = LoginByUNRequest(
            username = username,
            password = password,
            captcha_input = captcha_input,
            captcha_id = currentCaptchaId,
            login_type = "username"
        )
        request(
            {
                NetworkTranslationApi.service.login(
                    BodyRequestUtil().cRequest(loginByUNRequest)
                )
            },
            loginByUNData,
            true
        )
    }

    /**
     * 一键验证
     */
    fun loginByOneKey(token: String) {
        // The token goes out with the same app and device fields as loginWx, except that osType is
        // "1".
        val loginByPassRequest = OneKeyRequest(
            fusionVerifyToken = token,
            appVer = AppUtils.getAppVersionName(),
            ipAddr = NetworkUtils.getIPAddress(true),
            jgId = "android",
            macId = DeviceUtils.getUniqueDeviceId(),
            osModel = DeviceUtils.getManufacturer(),
            osType = "1",
            osVer = DeviceUtils.getSDKVersionName()
        )
        // This is the only call in the class that passes false as the third argument to request.
        // Its result goes to loginByOneKeyData.
        request(
            {
                NetworkTranslationApi.service.checkFusionPhoneAuthToken(
                    BodyRequestUtil().cRequest(loginByPassRequest)
                )
            },
            loginByOneKeyData,
            false
        )
    }

    fun changePwd(accountNum: String, accountPwd: String, code: String, verAccountPwd: String) {
        // accountPwd and verAccountPwd are passed through unchecked, as in register. The
        // verification code must come from an earlier code request.
        val forgetPassRequest = ForgetPassRequest(
            accountNum = accountNum,
            accountPwd = accountPwd,
            code = code,
            verAccountPwd = verAccountPwd
        )
        // The outcome is reported in forData.
        request(
            {
                NetworkTranslationApi.service.changePwd(
                    BodyRequestUtil().cRequest(forgetPassRequest)
                )
            },
            forData,
            true
        )
    }



}
