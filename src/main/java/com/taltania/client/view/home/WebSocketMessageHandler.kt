/*
 * Parses one WebSocket text message as JSON and dispatches on its type field to update the dialog
 * translation activity. Most branches post their work to the UI thread, but the error branch logs
 * and shows its toast first. A type matching none of the six cases is ignored. Failures while
 * reading the top-level JSON are caught and logged, but work posted to the UI thread runs outside
 * this try block.
 */
package com.taltania.client.view.home

import android.util.Log

import com.blankj.utilcode.util.ToastUtils

import org.json.JSONObject

/**
 * WebSocket消息处理器
 * 负责处理WebSocket消息
 */
class WebSocketMessageHandler(
    private val message: String,
    private val activity: DialogTranslationActivity
) {
    fun handle() {
        try {
            val json = JSONObject(message)
            // getString throws when type is missing, which lands in the catch below.
            val type = json.getString("type")

            Log.d("DialogTranslationActivity", "收到WebSocket消息: type=$type")

            when (type) {
                "connected" -> {
                    // 服务器连接确认
                    activity.runOnUiThread {
                        ToastUtils.showShort("连接成功，正在启动翻译...")
                    }
                }
                "recognizing" -> {
                    activity.runOnUiThread {
                        val original = json.optString("original", "")
                        val detectedLanguage = json.optString("detected_language", "")
                        // translations is null when the key is absent, and it is passed on as is.
                        val translations = json.optJSONObject("translations")
                        // duration is read as a double and truncated toward zero, so 1234.9
                        // becomes 1234. offset is read as a long and narrowed to Int, so values
                        // beyond Int range wrap.
                        val duration = json.optDouble("duration", 0.0).toInt()
                        val offset = json.optLong("offset", 0L).toInt()

                        Log.d("DialogTranslationActivity", "识别中 (${detectedLanguage}): $original")

                        // 显示实时识别状态
                        activity.showRecognizingStatus(original, detectedLanguage, translations, duration, offset)
                    }
                }
                "recognized" -> {
                    activity.runOnUiThread {
                        val original = json.optString("original", "")
                        val detectedLanguage = json.optString("detected_language", "")
                        val translations = json.optJSONObject("translations")
                        val duration = json.optDouble("duration", 0.0).toInt()
                        val offset = json.optLong("offset", 0L).toInt()

                        // Only a non-empty original with a translations object is handed on, while
                        // the recognizing status is hidden and the incremental save runs either
                        // way.
                        if (original.isNotEmpty() && translations != null) {
                            activity.handleRecognizedResult(original, detectedLanguage, translations, duration, offset)
                        }
                        // 隐藏"识别中"状态（如果有）
                        activity.hideRecognizingStatus()
                        // 在识别完成消息到达时，处理增量任务
                        activity.saveAudioRecordIncremental()
                    }
                }
                "translation_started" -> {
                    activity.runOnUiThread {
                        // The flag and both route states are set first so updateButtonStates
                        // reflects the started state.
                        activity.isTranslationStarted = true
                        activity.routeAState = DialogTranslationActivity.TranslationState.PLAYING
                        activity.routeBState = DialogTranslationActivity.TranslationState.PLAYING
                        ToastUtils.showShort("翻译已启动")
                        activity.startDeductBalance()
                        activity.updateButtonStates()
                        activity.flushBufferedAudio()
                    }
                }
                "translation_stopped" -> {
                    activity.runOnUiThread {
                        activity.isTranslationStarted = false
                        activity.routeAState = DialogTranslationActivity.TranslationState.IDLE
                        activity.routeBState = DialogTranslationActivity.TranslationState.IDLE
                        // Both routes are reset to IDLE, then recording stops before the audio
                        // record is finalized.
                        activity.stopRecording()
                        activity.finalizeAudioRecord()
                        ToastUtils.showShort("翻译已停止")
                        activity.updateButtonStates()
                    }
                }
                "error" -> {
                    val errorMessage = json.optString("message", "未知错误")
                    val errorType = json.optString("error_type", "")
                    Log.e("DialogTranslationActivity", "收到错误消息: $errorMessage, 类型: $errorType")
                    // Logging and this toast run on the calling thread, and the state changes
                    // below are posted to the UI thread.
                    ToastUtils.showShort("错误: $errorMessage")
                    activity.runOnUiThread {
                        // Resets both routes to IDLE, refreshes the buttons and ends balance
                        // deduction.
                        activity.isTranslationStarted = false
                        activity.routeAState = DialogTranslationActivity.TranslationState.IDLE
                        activity.routeBState = DialogTranslationActivity.TranslationState.IDLE
                        activity.clearAllRecognizingStatus()  // 清除所有"识别中..."
                        activity.updateButtonStates()
                        activity.endDeductBalance()
                    }
                }
            }
        } catch (e: Exception) {
            // Only errors from the synchronous part land here, and e.message may be null.
            Log.e("DialogTranslationActivity", "解析WebSocket消息失败: ${e.message}")
        }
    }
}
