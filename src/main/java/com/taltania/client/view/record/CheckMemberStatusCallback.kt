/*
 * Handles the reply to a membership check, closing the loading dialog first on every path. On code
 * YFF0 the data field is decrypted with AesUtils and parsed as JSON: members open
 * CloudRecordsActivity, others get the fragment's subscription dialog. Any other code toasts the
 * server message, or a default text when msg is absent.
 */
package com.taltania.client.view.record

import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.taltania.client.customview.CustomLoadingDialog
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

class CheckMemberStatusCallback(
    private val loadingDialog: CustomLoadingDialog,
    private val fragment: SimultaneousRecordFragment
) : StringCallback() {
    override fun onSuccess(response: Response<String>) {
        loadingDialog.dismiss()
        try {
            val jsonObject = JSONObject(response.body())
            val code = jsonObject.optString("code", "")

            // Only the exact code YFF0 counts as success; a missing code becomes an empty string
            // and takes the toast branch.
            if (code == "YFF0") {
                val encryptedData = jsonObject.optString("data", "")
                val decryptedData = AesUtils.aesDecrypt(encryptedData)
                val dataObject = JSONObject(decryptedData)
                // A missing is_member key reads as false, so that user gets the subscription
                // dialog.
                val isMember = dataObject.optBoolean("is_member", false)

                if (isMember) {
                    // 会员用户：跳转到云端记录界面
                    val intent = Intent(fragment.requireContext(), CloudRecordsActivity::class.java)
                    fragment.startActivity(intent)
                } else {
                    // 非会员用户：显示开通会员的弹窗
                    fragment.showSubscriptionDialog(true)
                }
            } else {
                ToastUtils.showShort(jsonObject.optString("msg", "检查会员状态失败"))
            }
        } catch (e: Exception) {
            Log.e(fragment.TAG, "解析会员状态响应失败", e)
            ToastUtils.showShort("检查会员状态失败: ${e.message}")
        }
    }

    override fun onError(response: Response<String>?) {
        loadingDialog.dismiss()
        Log.e(fragment.TAG, "检查会员状态错误: ${response?.exception?.message}")
        ToastUtils.showShort("检查会员状态失败: ${response?.exception?.message ?: "网络错误"}")
    }
}
