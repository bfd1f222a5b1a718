/*
 * OkGo string callback for a subscription request. Both outcomes first dismiss the loading dialog
 * and then show a toast. On success the body is parsed as JSON, and only the code "YFF0" counts as
 * subscribed, optionally opening the cloud records screen. Any other code shows the server's msg.
 */
package com.taltania.client.view.record

import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.taltania.client.customview.CustomLoadingDialog
import org.json.JSONObject

/**
 * 用于处理会员订阅操作的回调接口
 * @param loadingDialog 加载弹窗
 *@param isFromCloudRecordEntry 从云端记录入口进入
 *@param activity AllRecordActivity类
 */
class SubscribeVipCallback(
    private val loadingDialog: CustomLoadingDialog,
    private val isFromCloudRecordEntry: Boolean,
    private val activity: AllRecordActivity
) : StringCallback() {
    /**
     * 订阅请求成功时调用
     * @param response 表示 OkGo 请求的响应对象，包含响应数据（如字符串、JSON、文件等）以及请求的状态信息（如状态码、响应头等）。OkGo 的响应对象提供了访问响应体内容、错误信息以及其他相关请求结果的方法。
     */
    override fun onSuccess(response: Response<String>) {
        // 隐藏加载弹窗
        loadingDialog.dismiss()
        try {
            // A body that is not JSON throws here and lands in the catch below, which shows the
            // exception message.
            val result = JSONObject(response.body())
            val code = result.optString("code", "")
            if (code == "YFF0") {
                ToastUtils.showShort("订阅成功")
                // 如果是从云端记录入口进入的，跳转到云端记录页面
                if (isFromCloudRecordEntry) {
                    val intent = Intent(activity, CloudRecordsActivity::class.java)
                    activity.startActivity(intent)
                }
            } else {
                // If the response has no msg field, the fallback failure text is shown.
                val message = result.optString("msg", "订阅失败")
                ToastUtils.showShort(message)
            }
        } catch (e: Exception) {
            Log.e(activity.TAG, "解析订阅响应失败", e)
            ToastUtils.showShort("订阅处理失败: ${e.message}")
        }
    }

    /**
     * 订阅请求失败时调用
     * @param response 表示 OkGo 请求的响应对象，包含响应数据（如字符串、JSON、文件等）以及请求的状态信息（如状态码、响应头等）。OkGo 的响应对象提供了访问响应体内容、错误信息以及其他相关请求结果的方法。
     */
    override fun onError(response: Response<String>?) {
        // 隐藏加载弹窗
        loadingDialog.dismiss()
        Log.e(activity.TAG, "订阅请求错误: ${response?.exception?.message}")
        // With a null response or no exception message, the toast falls back to the network-error
        // text.
        ToastUtils.showShort("订阅失败: ${response?.exception?.message ?: "网络错误"}")
    }
}
