/*
 * Fetches membership before opening the bottom action sheet for one list item, so the sheet is
 * shown once the request ends, whatever happens. Only a YFF0 reply whose decrypted is_member is
 * true opens it in member mode. Another code, a parse or decryption exception, or a network error
 * all open it in non-member mode and add a toast.
 */
package com.taltania.client.view.record

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.taltania.client.customview.CustomLoadingDialog
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

class CheckVipStatusCallback(
    private val loadingDialog: CustomLoadingDialog,
    private val fragment: SimultaneousRecordFragment,
    private val position: Int
) : StringCallback() {
    override fun onSuccess(response: Response<String>) {
        loadingDialog.dismiss()
        try {
            val jsonObject = JSONObject(response.body())
            val code = jsonObject.optString("code", "")

            if (code == "YFF0") {
                val encryptedData = jsonObject.optString("data", "")
                val decryptedData = AesUtils.aesDecrypt(encryptedData)
                val dataObject = JSONObject(decryptedData)
                val isMember = dataObject.optBoolean("is_member", false)

                // 显示底部操作表
                fragment.showBottomActionSheet(position, isMember)
            } else {
                // 请求未成功，按非会员处理
                fragment.showBottomActionSheet(position, false)
                ToastUtils.showShort(jsonObject.optString("msg", "获取会员状态失败"))
            }
        } catch (e: Exception) {
            Log.e(fragment.TAG, "解析会员状态响应失败", e)
            fragment.showBottomActionSheet(position, false)
            ToastUtils.showShort("获取会员状态失败: ${e.message}")
        }
    }

    override fun onError(response: Response<String>?) {
        loadingDialog.dismiss()
        Log.e(fragment.TAG, "获取会员状态错误: ${response?.exception?.message}")
        // 错误时也显示操作表，但使用非会员模式
        fragment.showBottomActionSheet(position, false)
        ToastUtils.showShort("获取会员状态失败: ${response?.exception?.message ?: "网络错误"}")
    }
}
