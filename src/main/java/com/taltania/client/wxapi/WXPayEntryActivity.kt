/*
 * Handles WeChat SDK callbacks for payment and login results. It builds its API with an app id
 * read from SPUtils under "wxAppId" rather than a fixed value. onReq only logs. onResp shows a
 * toast for each known payment result code and, for any other response type that succeeds, stores
 * the authorization code in CacheUtil. Every non-null response ends by finishing the activity.
 */
package com.taltania.client.wxapi

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.SPUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.taltania.client.utils.CacheUtil

class WXPayEntryActivity: AppCompatActivity(), IWXAPIEventHandler {
    private var mWeixinAPI: IWXAPI? = null
    private val RETURN_MSG_TYPE_LOGIN = 1 //登录
    private val RETURN_MSG_TYPE_SHARE = 2 //分享
    private var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler()
        // 从本地存储读取微信 AppID
        val appId = SPUtils.getInstance().getString("wxAppId")
        mWeixinAPI = WXAPIFactory.createWXAPI(this, appId, true)
        mWeixinAPI!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Re-dispatches through the API built in onCreate, so a changed stored app id has no
        // effect until the activity is recreated.
        mWeixinAPI!!.handleIntent(intent, this)
    }

    /**
     * 微信发送的请求将回调到onReq方法
     */
    override fun onReq(p0: BaseReq?) {
        Log.e("TAG", "WXPAY---onReq: $p0")
    }

    /**
     * 发送到微信请求的响应结果
     */
    override fun onResp(resp: BaseResp?) {
        Log.e("TAG", "WXPAY---onResp: $resp")
        
        if (resp != null) {
            when (resp.type) {
                ConstantsAPI.COMMAND_PAY_BY_WX -> {
                    // PayResp 支付返回
                    when (resp.errCode) {
                        // For a successful payment, finish() is called here and again after the
                        // inner when block.
                        0 -> {
                            // 支付成功
                            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                        -1 -> {
                            Toast.makeText(this, "支付错误", Toast.LENGTH_SHORT).show()
                        }
                        -2 -> {
                            // 用户取消
                            Toast.makeText(this, "用户取消了订单", Toast.LENGTH_SHORT).show()
                        }
                    }
                    // Runs for every payment result code, so the activity closes even for codes
                    // not listed above.
                    finish()
                }
                else -> {
                    // SendAuth.Resp 登录返回
                    when (resp.errCode) {
                        BaseResp.ErrCode.ERR_OK -> {
                            // 用户同意授权，获取授权码
                            val code = (resp as SendAuth.Resp).code
                            CacheUtil.wxCode = code
                            finish()
                        }
                        BaseResp.ErrCode.ERR_USER_CANCEL -> finish()
                        BaseResp.ErrCode.ERR_AUTH_DENIED -> finish()
                        else -> finish()
                    }
                }
            }
        }
    }

    private fun paySuccess(order_id: String) {

    }
}
