/*
 * Downloads an audio file through OkGo's FileCallback and, on success, links it to a translation
 * history model, saves that model locally and then reports true to the caller. On error it logs
 * the message and reports false, and progress is only logged.
 */
package com.taltania.client.view.record

import android.util.Log
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.taltania.client.bean.TranslateHisModel
import java.io.File

/**
 * 音频文件下载回调类
 */
class AudioDownloadCallback(
    private val model: TranslateHisModel,
    private val audioFile: File,
    private val cloudId: Int,
    private val activity: CloudRecordsActivity,
    private val callback: (Boolean) -> Unit,
    destFileDir: String,
    destFileName: String
) : FileCallback(destFileDir, destFileName) {
    
    override fun onSuccess(response: Response<File>) {
        // 设置音频文件路径
        model.audioPath = audioFile.absolutePath
        // The cloud id is stored as a string, and both fields are set before saveModelToLocal so
        // the saved copy carries them.
        model.cloudId = cloudId.toString()
        
        // 将更新后的model保存到本地
        activity.saveModelToLocal(model, cloudId)
        
        callback.invoke(true)
    }
    
    override fun onError(response: Response<File>) {
        Log.e(activity.TAG, "下载音频文件失败: ${response.message()}")
        callback.invoke(false)
    }
    
    override fun downloadProgress(progress: Progress) {
        // 记录下载进度
        val percent = progress.fraction * 100
        // The fraction is scaled to a percent, so a fraction of 0.25 logs 25.0%.
        Log.d(activity.TAG, "音频下载进度: $percent%")
    }
}
