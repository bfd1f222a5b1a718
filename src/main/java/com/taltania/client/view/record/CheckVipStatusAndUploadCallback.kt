/*
 * Checks the response of a member-status request before uploading a record. When code is "YFF0",
 * it decrypts the data field with AesUtils and reads is_member. A member's record goes to the
 * activity's processAndUploadFile, and the loading dialog stays open. A non-member gets the
 * subscription dialog, and the loading dialog closes. Any other code, a parse or decrypt
 * exception, or a request error closes the dialog and shows a short toast.
 */
package com.taltania.client.view.record

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customview.CustomLoadingDialog
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * 检查会员状态并上传文件的回调
 */
class CheckVipStatusAndUploadCallback(
    private val loadingDialog: CustomLoadingDialog,
    private val activity: RecordDetailActivity,
    private val record: TranslateHisModel
) : StringCallback() {
    
    /**
     * Only the member branch leaves the dialog shown, because processAndUploadFile receives it and
     * keeps using it. Every other path here dismisses it.
     */
    override fun onSuccess(response: Response<String>) {
        try {
            // A body that is not valid JSON throws here, and the catch block below dismisses the
            // dialog.
            val responseJson = JSONObject(response.body())
            val code = responseJson.optString("code", "")
            
            if (code == "YFF0") {
                // 获取加密的data字段
                val encryptedData = responseJson.optString("data", "")
                
                // 解密data字段
                val decryptedData = AesUtils.aesDecrypt(encryptedData)
                // If the decrypted text is not a JSON object, this constructor throws and the
                // catch block handles it like a parse failure.
                val dataJson = JSONObject(decryptedData)
                
                // 从解密后的data中获取is_member字段
                val isMember = dataJson.optBoolean("is_member", false)
                
                // A missing is_member counts as false, so that user is sent to the subscription
                // dialog.
                if (isMember) {
                    // 是会员，继续上传文件
                    loadingDialog.setMessage("准备文件中...")
                    activity.processAndUploadFile(record, loadingDialog)
                } else {
                    // 不是会员，显示订阅对话框
                    loadingDialog.dismiss()
                    activity.showSubscriptionDialog()
                }
            } else {
                // 接口返回错误
                loadingDialog.dismiss()
                // Falls back to a fixed message when the response has no msg field.
                val errorMsg = responseJson.optString("msg", "检查会员状态失败")
                ToastUtils.showShort(errorMsg)
            }
        } catch (e: Exception) {
            loadingDialog.dismiss()
            Log.e("RecordDetailActivity", "解析会员状态响应失败", e)
            ToastUtils.showShort("检查会员状态失败: ${e.message}")
        }
    }
    
    /**
     * response may be null here. The safe calls then give a null message, and the toast shows its
     * fixed network-error fallback.
     */
    override fun onError(response: Response<String>?) {
        loadingDialog.dismiss()
        Log.e("RecordDetailActivity", "检查会员状态错误: ${response?.exception?.message}")
        ToastUtils.showShort("检查会员状态失败: ${response?.exception?.message ?: "网络错误"}")
    }
}
