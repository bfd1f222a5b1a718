/*
 * Hides the loading indicator and opens the system share chooser for an audio file, exposing the
 * file through the app's FileProvider.
 */
package com.taltania.client.view.home

import android.content.Intent

import androidx.core.content.FileProvider

import com.taltania.client.utils.ext.dismissLoadingExt

import java.io.File

class ShareAudioIntent(private val activity: HeadphoneBroadcastingActivity, private val targetFile: File) {
    fun run() {

        activity.dismissLoadingExt()

        // 使用 FileProvider 获取文件的 URI
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            // The authority must match a declared FileProvider, and targetFile must lie under one
            // of that provider's configured paths, or getUriForFile throws
            // IllegalArgumentException.
            putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(
                    activity,
                    "${activity.packageName}.fileprovider",
                    targetFile
                )
            )
            type = "audio/*"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        val chooserIntent = Intent.createChooser(
            shareIntent, "分享至"
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(chooserIntent)
    }
}
