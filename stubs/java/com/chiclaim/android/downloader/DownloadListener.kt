// Stand-in for the chiclaim android-app-downloader's DownloadListener (JitPack only, not served here):
// what a DownloadRequest tells its listeners, on the main thread.
package com.chiclaim.android.downloader

import android.net.Uri

interface DownloadListener {
    fun onDownloadStart()

    fun onProgressUpdate(percent: Int)

    fun onDownloadComplete(uri: Uri)

    fun onDownloadFailed(e: Throwable)
}
