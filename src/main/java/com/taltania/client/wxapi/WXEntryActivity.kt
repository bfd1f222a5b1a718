/*
 * Receives the callbacks that the WeChat SDK routes into this activity. onCreate and onNewIntent
 * pass each incoming intent to the SDK. The SDK then calls onReq for a message opened from WeChat,
 * or onResp for the result of a request this app sent. onReq sends a ShowMessageFromWX request to
 * a handler chosen by media object type; app-extend messages are read as JSON or as a raw http URL
 * and opened in WebActivity. onResp shows payment-result toasts and stores a login code in
 * CacheUtil. onReq always ends with finish(), and so does every non-null response.
 */
package com.taltania.client.wxapi

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMusicVideoObject
import com.tencent.mm.opensdk.modelpay.PayResp
import com.taltania.client.api.isOwnPage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.taltania.client.WebActivity
import com.taltania.client.utils.CacheUtil

import org.json.JSONObject

class WXEntryActivity:AppCompatActivity(), IWXAPIEventHandler {
    private var mWeixinAPI: IWXAPI? = null
    private val RETURN_MSG_TYPE_LOGIN = 1 //登录
    private val RETURN_MSG_TYPE_SHARE = 2 //分享
    private var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler()
        mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        // Hands the launch intent to the SDK, which calls back onReq or onResp on this activity,
        // so the API must be created first.
        mWeixinAPI!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later calls to getIntent see the newest delivery
        // rather than the original launch intent.
        setIntent(intent)
        mWeixinAPI!!.handleIntent(intent, this)
    }
    /**
     * 微信发送的请求将回调到onReq方法
     */
    override fun onReq(baseReq: BaseReq?) {
        Log.e("TAG", "WXEntry---onReq: $baseReq")
        
        if (baseReq != null) {
            // Only COMMAND_SHOWMESSAGE_FROM_WX is handled; any other request type goes straight to
            // finish().
            when (baseReq.type) {
                ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> {
                    // 处理从微信分享过来的消息
                    val req = baseReq as ShowMessageFromWX.Req
                    goToShowMsg(req)
                }
            }
        }
        // Runs whether or not a handler matched or navigated, so this activity never stays on
        // screen after a request.
        finish()
    }

    private fun goToShowMsg(showReq: ShowMessageFromWX.Req) {
        // 处理从微信分享过来的消息
        val mediaMessage: WXMediaMessage = showReq.message
        val mediaObject = mediaMessage.mediaObject
        // An app-extend object carries its data in messageExt, while a music-video object is
        // routed by its identification string; any other media type, including a null one, is only
        // logged.
        if (mediaObject is WXAppExtendObject) {
            handleAppExtendMessage(mediaMessage.messageExt)
        } else if (mediaObject is WXMusicVideoObject) {
            handleMusicVideoMessage(mediaObject.identification, mediaMessage.messageExt)
        } else {
            Log.d("TAG", "收到其他类型的媒体消息: ${mediaObject?.javaClass?.simpleName}")
        }
    }

    private fun handleAppExtendMessage(messageExt: String?) {
        // messageExt 里面包含分享的具体信息
        Log.d("TAG", "处理应用扩展消息 - messageExt: $messageExt")
        
        // A null messageExt is ignored without navigating.
        if (messageExt != null) {
            try {
                // 检查是否是有效的JSON格式
                if (messageExt == "[object Object]") {
                    Log.w("TAG", "收到无效的对象字符串，可能是JavaScript端序列化问题")
                    // 不进行任何跳转
                    return
                } else {
                    // 尝试解析 JSON 格式
                    val jsonObject = JSONObject(messageExt)
                    // 提取 URL
                    val url = jsonObject.optString("url")
                    Log.d("TAG", "解析到的URL: $url")
                    
                    // 根据 URL 的内容进行不同的处理
                    if (url.contains("groupBuy/details") && isOwnPage(url)) {
                        // 处理返回的拼团分享数据
                        handleGroupBuyShareReturn(url)
                    } else if (url.contains("web_share")) {
                        // 处理 Web 分享数据
                        handleWebShareReturn(url)
                    } else {
                        // 处理通用的应用扩展消息
                        Log.d("TAG", "处理通用应用扩展消息: $url")
                        jumpToWebActivity(url)
                    }
                }
            } catch (e: Exception) {
                // 如果解析失败，直接处理纯解析失败的情况
                Log.e("TAG", "解析messageExt失败: $messageExt", e)
                // 尝试直接处理为URL
                if (messageExt.startsWith("http")) {
                    Log.d("TAG", "直接处理URL: $messageExt")
                    jumpToWebActivity(messageExt)
                } else {
                    Log.w("TAG", "无法处理的messageExt格式: $messageExt")
                }
            }
        }
    }

    private fun handleMusicVideoMessage(identification: String?, messageExt: String?) {
        // 根据 identification 的值判断是哪种分享
        Log.d("TAG", "处理音乐视频消息 - identification: $identification, messageExt: $messageExt")
        
        // A null identification is dropped. "share_from_web" only logs, and "group_buy_share"
        // treats messageExt as the URL to open.
        if (identification != null) {
            when (identification) {
                "share_from_web" -> {
                    // 处理返回的 Web 分享数据
                    handleWebShareReturn(messageExt)
                }
                "group_buy_share" -> {
                    // 处理返回的拼团分享数据
                    handleGroupBuyShareReturn(messageExt)
                }
                else -> {
                    // 未知的分享类型
                    Log.d("TAG", "未知的分享标识符: $identification")
                }
            }
        }
    }

    private fun handleWebShareReturn(messageExt: String?) {
        // 处理返回的 Web 分享数据
        Log.d("TAG", "处理Web分享返回: $messageExt")
    }

    private fun handleGroupBuyShareReturn(messageExt: String?) {
        // 处理返回的拼团分享数据
        Log.d("TAG", "处理团购分享返回: $messageExt")
        // Appends the token as an extra query parameter, so the URL is expected to already contain
        // "?". For example, ".../details?id=5" becomes ".../details?id=5&token=<token>".
        val data = "$messageExt&token=${CacheUtil.token}"
        Log.d("TAG", "处理团购分享跳转: $data")
        jumpToWebActivity(data)
    }

    private fun jumpToWebActivity(url: String) {
        // 跳转到 WebActivity
        if (url.isNotEmpty()){
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
            finish()
        }
    }

    /**
     * 发送到微信请求的响应结果
     */
    override fun onResp(resp: BaseResp?) {
        Log.e("TAG", "WXEntry---onResp: $resp")
        
        if (resp != null) {
            when (resp.type) {
                ConstantsAPI.COMMAND_PAY_BY_WX -> {
                    // PayResp 支付返回
                    when (resp.errCode) {
                        0 -> {
                            // 支付成功
                            val extData = (resp as PayResp).extData
                            paySuccess(extData)
                        }
                        -1 -> {
                            Toast.makeText(this, "支付错误", Toast.LENGTH_SHORT).show()
                        }
                        -2 -> {
                            // 用户取消
                            Toast.makeText(this, "用户取消了订单", Toast.LENGTH_SHORT).show()
                        }
                    }
                    // Runs for every payment error code, including codes not listed above.
                    finish()
                }
                else -> {
                    // 其他返回（如登录授权）
                    when (resp.errCode) {
                        BaseResp.ErrCode.ERR_OK -> {
                            // 登录授权成功时保存授权码
                            if (resp is SendAuth.Resp) {
                                CacheUtil.wxCode = resp.code
                            }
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
