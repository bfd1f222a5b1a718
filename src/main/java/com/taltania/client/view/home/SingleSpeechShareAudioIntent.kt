/*
 * Hides the loading indicator, then opens a system chooser that sends targetFile as audio through
 * a FileProvider content URI.
 */
package com.taltania.client.view.home

import android.content.Intent
import androidx.core.content.FileProvider
import com.taltania.client.utils.ext.dismissLoadingExt
import java.io.File

internal class SingleSpeechShareAudioIntent(
    private val activity: SingleSpeechRecognitionActivity,
    private val targetFile: File
) {
    operator fun invoke() {
        activity.dismissLoadingExt()
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            // The authority is the package name plus ".fileprovider". It must match a provider the
            // app declares, or getUriForFile cannot resolve the file.
            putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(
                    activity,
                    "${activity.packageName}.fileprovider",
                    targetFile
                )
            )
            type = "audio/*"
            // Lets the receiving app read the content URI without direct access to the file.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // 分享目标二次确认
        val chooser = Intent.createChooser(shareIntent, "分享至").apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(chooser)
    }
}
