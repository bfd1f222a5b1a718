/*
 * Shares an audio file through the system chooser, exposing it as a content URI from this app's
 * FileProvider.
 */
package com.taltania.client.view.home

import android.content.Intent
import androidx.core.content.FileProvider
import com.taltania.client.utils.ext.dismissLoadingExt
import java.io.File

/** 关闭加载态并通过分享面板调起系统分享。仅编排。 */
fun SimultaneousScreenSharingActivity.shareAudioFile(targetFile: File) {
    dismissLoadingExt()
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        putExtra(
            Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(this@shareAudioFile, "$packageName.fileprovider", targetFile)
        )
        type = "audio/*"  // 所有音频类型
        // Without this read grant, the receiving app cannot open the content URI.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    startActivity(Intent.createChooser(shareIntent, "分享至").apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
}
