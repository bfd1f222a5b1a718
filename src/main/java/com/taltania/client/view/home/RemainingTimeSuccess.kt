/*
 * Handles a remaining-time response: it decrypts and parses the payload, then acts only when
 * status_code equals "YFF0". The duration field is read as seconds and divided by 60 twice. One
 * division gives text with one decimal place for the label, and the other gives whole minutes for
 * the new-user flag check.
 */
package com.taltania.client.view.home

import android.util.Log
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * 获取剩余时间——成功回调
 * 更新可用时长显示；新用户且时长不为0时记录已提示标志
 *
 * @property activity 单语音识别Activity实例
 */
class RemainingTimeSuccess(private val activity: SingleSpeechRecognitionActivity) : Function1<String, Unit> {
    override fun invoke(it: String) {
        val resultData = AesUtils.aesDecrypt(it)
        val jsonObject = JSONObject(resultData)
        Log.d(activity.TAG, "createObserver: $jsonObject")
        if (jsonObject.get("status_code") == "YFF0") {
            // Integer division: 150 seconds gives 2 (the label shows 2.5分), while 59 seconds gives
            // 0, so under a minute never sets the flag.
            val total_available_duration:Int = (jsonObject.get("total_available_duration").toString().toInt()) / 60
            // 单语音识别：只保留1位小数
            val duration_minutes = String.format("%.1f", jsonObject.get("total_available_duration").toString().toInt() / 60.0)
            val binding = activity.getData() as ActivitySingleSpeechRecognitionBinding
            binding.tvRemainingTime.text = "${duration_minutes}分"
            // 检查新用户标志
            val isNewUser = jsonObject.optBoolean("is_new_user", false)
            // The flag is only ever set to true here, so once it is set this block is skipped on
            // later responses.
            if (isNewUser && !activity.hasShownNewUserDialog && total_available_duration!=0) {
                activity.hasShownNewUserDialog = true
            }
        }
    }
}
