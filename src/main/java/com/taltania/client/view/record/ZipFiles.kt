/*
 * Packs the given files into one zip at zipFilePath, one entry per existing file named by its bare
 * file name, and reports whole-percent progress on the main dispatcher. A first pass adds up the
 * sizes of the existing files to get the denominator, and a second pass streams each file in 8 KB
 * chunks. Returns false when there are no bytes to pack or when any exception occurs.
 */
package com.taltania.client.view.record

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/* 以下是压缩文件的函数 */
internal suspend fun zipFilesWithProgress(
    srcFiles: Array<File>,
    zipFilePath: String,
    activity: CloudRecordsActivity,
    progressCallback: suspend (Int) -> Unit
): Boolean {
    return try {
        var totalSize: Long = 0
        var processedSize: Long = 0

        for (file in srcFiles) {
            if (file.exists()) {
                totalSize += file.length()
            }
        }

        // This also covers an empty array or files that are all empty, and it returns before the
        // output file is created.
        if (totalSize == 0L) return false

        val zipOut = ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFilePath)))
        // A callback fires only when the whole percentage rises, so there are at most 100
        // callbacks however many chunks are read.
        var lastProgress = 0
        try {

        for (file in srcFiles) {
            if (!file.exists()) continue

            val buffer = ByteArray(8192)
            val fis = FileInputStream(file)
            val bis = BufferedInputStream(fis)
            try {

            // Entry names drop the folder, so two files with the same name throw a duplicate-entry
            // ZipException, and the whole call then returns false.
            zipOut.putNextEntry(ZipEntry(file.name))
            var count: Int
            while (bis.read(buffer).also { count = it } > 0) {
                zipOut.write(buffer, 0, count)
                processedSize += count

                // Example: after 8192 of 20000 bytes, 819200 / 20000 gives 40; multiplying before
                // dividing, in Long, keeps this from truncating to 0.
                val progress = (processedSize * 100 / totalSize).toInt()
                if (progress > lastProgress) {
                    lastProgress = progress
                    // 用 withContext 切换到主线程回调进度
                    withContext(Dispatchers.Main) {
                        // withContext suspends the copy loop until the callback finishes on the
                        // main dispatcher.
                        progressCallback(progress)
                    }
                }
            }
            zipOut.closeEntry()
            } finally {
                bis.close()
                fis.close()
            }
        }
        } finally {
            // Closing finishes the zip structure; an exception here reaches the outer catch.
            zipOut.close()
        }
        true
    } catch (e: Exception) {
        Log.e(activity.TAG, "压缩文件失败", e)
        false
    }
}
