package com.taltania.client.baseview

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.taltania.client.bean.RechargeCreateResponse

object ConstantObject {
    //正式地址
    const val PRO_URL = "https://api.example/"
    //开发环境的地址
    const val DEV_URL = "https://dev.example/"

    //用户协议和隐私政策
    const val urlUserXieYi = "media/agreement/user_agreement.html"
    const val urlYingsi = "media/agreement/privacy_policy.html"
    //费用说明
    const val url_fee_description = "media/fee_description/fee_description.html"
    const val urlFreeServer = "media/free_server/free_server.html"

    //服务常见问题
    const val urlFaq = "media/faq/faq.html"

    //关于
    const val urlAbout = "jifanyi/about"
    //拼团
    const val urlTuangou = "groupBuy/groupBuyHistory"

    //小程序 呼起
    const val  userName = "YOUR_MINI_PROGRAM_ID" //原始id
    //小程序呼起传入的参数
    const val orgPath = "/pages/user/login/applogin?key="
    const val osType = 9

    //微信APPID
    const val appId = "YOUR_WX_APP_ID"

    const val translation = "translation"

    /**
     * Key under which turnWxLogin reads the WeChat app id from the default SPUtils preferences.
     */
    const val wxAppId = "wxAppId"

    /**
     * 语音翻译 转文字 自动生成文件名称
     */
    const val voiceTransformFrom = "voiceTransformFrom"

    /**
     * 语音翻译 转文字 自动生成文件名称
     */
    const val audioTransformTo = "audioTransformTo"

    /**
     * 文档翻译 转文字 自动生成文件名称
     */
    const val documentTransformFrom = "documentTransformFrom"
    /**
     * 文档翻译 转文字 自动生成文件名称
     */
    const val documentTransformTo = "documentTransformTo"

    /**
     * 图片翻译 转文字 自动生成文件名称
     */
    const val imgTransformFrom = "imgTransformFrom"
    /**
     * 图片翻译 转文字 自动生成文件名称
     */
    const val imgTransformTo = "imgTransformTo"

    /**
     * 高精度翻译 转文字 自动生成文件名称
     */
    const val highTransformFrom = "highTransformFrom"
    /**
     * 高精度翻译 转文字 自动生成文件名称
     */
    const val highTransformTo = "highTransformTo"

    /**
     * 耳机翻译 转文字 自动生成文件名称
     */
    const val headphoneTransformFrom = "headphoneTransformFrom"
    /**
     * 耳机翻译 转文字 自动生成文件名称
     */
    const val headphoneTransformTo = "headphoneTransformTo"
    /**
     * 音视频翻译 转文字 自动生成文件名称
     */
    const val cameraTransformFrom = "cameraTransformFrom"
    /**
     * 音视频翻译 转文字 自动生成文件名称
     */
    const val cameraTransformTo = "cameraTransformTo"

    /**
     * 语音识别（语音翻译）默认语言
     */
    const val speechRecognitionTransformFrom = "speechRecognitionTransformFrom"
    /**
     * 语音识别（语音翻译）默认语言
     */
    const val speechRecognitionDefaultFromLanguage = "speech_recognition_default_from_language"

    /**
     * 语音识别 转文字 自动生成文件名称
     */
    const val dialogueTransformFrom = "dialogueTransformFrom"
    /**
     * 语音识别 转文字 自动生成文件名称
     */
    const val dialogueTransformTo = "dialogueTransformTo"

    /**
     * 语音翻译默认语言
     */
    const val defaultFromLanguage = "default_from_language"
    /**
     * 语音翻译默认语言
     */
    const val defaultToLanguage = "default_to_language"

    /**
     * 耳机翻译默认语言
     */
    const val headphoneDefaultFromLanguage = "headphone_default_from_language"
    /**
     * 耳机翻译默认语言
     */
    const val headphoneDefaultToLanguage = "headphone_default_to_language"

    const val appIcpNum = "appIcpNum"

    const val authSecretKey = "authSecretKey"
    /**
     * 是否调试模型
     */
    const val isDebug = false
    /**
     * 是否开启华为支付页面
     */
    const val isShowHuaWeiRecharge = "isShowHuaWeiRecharge"

    /**
     * 调用微信支付
     */
    fun turnWxPay(context: Activity, rechargeCreateResponse: RechargeCreateResponse) {
        // The API handle uses the app id carried in the order, so payment runs under the app the
        // server issued the order for, not a stored value.
        val api: IWXAPI = WXAPIFactory.createWXAPI(context, rechargeCreateResponse.appId)
        if (api.isWXAppInstalled) {
            // Every PayReq field is copied unchanged from the server response, because the sign
            // arrives with them and must match them as sent.
            val request = PayReq().apply {
                this.appId = rechargeCreateResponse.appId
                this.partnerId = rechargeCreateResponse.partnerId
                this.prepayId = rechargeCreateResponse.prepayId
                this.packageValue = rechargeCreateResponse.packageValue
                this.nonceStr = rechargeCreateResponse.nonceStr
                this.timeStamp = rechargeCreateResponse.timeStamp
                this.sign = rechargeCreateResponse.sign
            }

            // sendReq only hands the request to the WeChat app. The payment outcome comes back
            // later through WeChat's callback, not as a result of this call.
            api.sendReq(request)
        } else {
            Toast.makeText(context, "未安装微信，请安装微信支付", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 调用微信登录
     */
    fun turnWxLogin(context: Context) {
            // SPUtils returns an empty string when the key is absent, which the check below treats
            // the same as null.
            val appId = SPUtils.getInstance().getString(wxAppId)
            // With no stored app id the method returns silently and shows no Toast.
            if (!appId.isNullOrEmpty()) {
                val api: IWXAPI = WXAPIFactory.createWXAPI(context, appId, true)
                // The app is registered with WeChat before any request is sent, because the
                // OpenSDK needs that registration for sendReq.
                api.registerApp(appId)
                if (!api.isWXAppInstalled) {
                    Toast.makeText(context, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show()
                } else {
                    val req = SendAuth.Req()
                    // This asks for the user-info scope. The authorization code comes back through
                    // WeChat's entry callback, not from this method.
                    req.scope = "snsapi_userinfo"
                    // The fixed state string is sent with the request and comes back unchanged to
                    // whatever handles the callback.
                    req.state = "wechat_sdk_demo_test"
                    api.sendReq(req)
                }
            }
    }

}
