/*
 * Hides the loading indicator, then opens a system chooser that sends the file as audio through a
 * FileProvider content URI.
 */
package com.taltania.client.view.home

import android.content.Intent

import androidx.core.content.FileProvider

import com.taltania.client.utils.ext.dismissLoadingExt

import java.io.File

/** 分享成功 */
private fun SimultaneousModelNewOldActivity.shareAudioFile(targetFile: File) {
    dismissLoadingExt()

    val intent = Intent(Intent.ACTION_SEND).apply {
        putExtra(
            Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(this@shareAudioFile, "$packageName.fileprovider", targetFile)
        )
        type = "audio/*"
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    startActivity(
        Intent.createChooser(intent, "分享至").apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    )
}
