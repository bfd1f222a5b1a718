/*
 * Uses the same member-status response to choose which bottom action sheet to open for the item at
 * position. Unlike the upload callback, it dismisses the loading dialog first on every path. It
 * also opens a sheet on every path. The sheet uses the decrypted is_member when code is "YFF0". It
 * uses false on an error code, a parse or decrypt failure, or a request error, and each of those
 * also shows a toast.
 */
package com.taltania.client.view.record

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.taltania.client.customview.CustomLoadingDialog
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * 检查会员状态并显示底部菜单的回调
 */
class CheckVipStatusForBottomSheetCallback(
    private val loadingDialog: CustomLoadingDialog,
    private val activity: RecordDetailActivity,
    private val position: Int
) : StringCallback() {
    
    /**
     * Dismissing before parsing means the dialog is already closed if the catch branch runs.
     */
    override fun onSuccess(response: Response<String>) {
        loadingDialog.dismiss()
        try {
            val responseJson = JSONObject(response.body())
            val code = responseJson.optString("code", "")
            
            if (code == "YFF0") {
                // 获取加密的data字段
                val encryptedData = responseJson.optString("data", "")
                
                // 解密data字段
                val decryptedData = AesUtils.aesDecrypt(encryptedData)
                val dataJson = JSONObject(decryptedData)
                
                // 从解密后的data中获取is_member字段
                val isMember = dataJson.optBoolean("is_member", false)
                
                // 根据会员状态显示对应的底部菜单
                activity.showBottomActionSheet(position, isMember)
            } else {
                // 接口返回错误，默认显示普通用户菜单
                activity.showBottomActionSheet(position, false)
                // The non-member sheet is already open at this point. The toast only reports why
                // membership could not be confirmed.
                val errorMsg = responseJson.optString("msg", "获取会员状态失败")
                ToastUtils.showShort(errorMsg)
            }
        } catch (e: Exception) {
            Log.e("RecordDetailActivity", "解析会员状态响应失败", e)
            // 解析失败，默认显示普通用户菜单
            activity.showBottomActionSheet(position, false)
            ToastUtils.showShort("获取会员状态失败: ${e.message}")
        }
    }
    
    /**
     * Even when response is null, the sheet still opens as non-member, and the toast falls back to
     * its fixed text.
     */
    override fun onError(response: Response<String>?) {
        loadingDialog.dismiss()
        Log.e("RecordDetailActivity", "获取会员状态错误: ${response?.exception?.message}")
        // 请求失败，默认显示普通用户菜单
        activity.showBottomActionSheet(position, false)
        ToastUtils.showShort("获取会员状态失败: ${response?.exception?.message ?: "网络错误"}")
    }
}
