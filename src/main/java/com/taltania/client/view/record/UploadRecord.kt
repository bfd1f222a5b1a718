/*
 * Hands a record upload to the activity's uploadToCloud, serializing the JSON and passing the rest
 * unchanged.
 */
package com.taltania.client.view.record

import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customview.CustomLoadingDialog

import java.io.File

import org.json.JSONObject

// 上传记录到云端
internal fun uploadRecord(
    activity: AllRecordActivity,
    tempTextFile: File,
    audioFile: File,
    recordItemJson: JSONObject,
    loadingDialog: CustomLoadingDialog,
    convertedAudioPath: String,
    record: TranslateHisModel
) {
    // toString takes a snapshot of the JSON, so later changes to recordItemJson don't affect this
    // upload.
    activity.uploadToCloud(
        tempTextFile,
        audioFile,
        recordItemJson.toString(),
        loadingDialog,
        convertedAudioPath,
        record
    )
}
