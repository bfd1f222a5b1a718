/*
 * Handles the membership-status response for a record's row. Every outcome dismisses the loading
 * dialog and opens the activity's bottom action sheet for position. It passes true only when the
 * response code matches, the AES-decrypted data parses and its is_member flag is true. Every other
 * outcome falls back to non-member and shows a toast.
 */
package com.taltania.client.view.record

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.taltania.client.customview.CustomLoadingDialog
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

internal class VipStatusCallback(
    private val loadingDialog: CustomLoadingDialog, 
    private val activity: AllRecordActivity, 
    private val position: Int
) : StringCallback() {
    override fun onSuccess(response: Response<String>) {
        loadingDialog.dismiss()
        try {
            // Any JSON parse or decrypt exception is caught below and treated as non-member, with
            // the exception message shown in the toast.
            val jsonResponse = JSONObject(response.body())
            if (jsonResponse.optString("code", "") == "YFF0") {
                val encryptedData = jsonResponse.optString("data", "")
                val decryptedData = AesUtils.aesDecrypt(encryptedData)
                val userData = JSONObject(decryptedData)
                val isVip = userData.optBoolean("is_member", false)
                activity.showBottomActionSheet(position, isVip)
            } else {
                activity.showBottomActionSheet(position, false)
                ToastUtils.showShort(jsonResponse.optString("msg", "获取会员状态失败"))
            }
        } catch (e: Exception) {
            Log.e(activity.TAG, "解析会员状态响应失败", e)
            activity.showBottomActionSheet(position, false)
            ToastUtils.showShort("获取会员状态失败: ${e.message}")
        }
    }

    /**
     * response may be null here, so the logged and shown messages fall back to a default text when
     * no exception message exists.
     */
    override fun onError(response: Response<String>?) {
        loadingDialog.dismiss()
        Log.e(activity.TAG, "获取会员状态错误: ${response?.exception?.message}")
        activity.showBottomActionSheet(position, false) // 出错时按普通用户处理
        ToastUtils.showShort("获取会员状态失败: ${response?.exception?.message ?: "网络错误"}")
    }
}
