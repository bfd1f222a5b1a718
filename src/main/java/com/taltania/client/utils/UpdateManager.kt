/*
 * Checks a JSON update response and guides the user to a newer version through a chain of dialogs.
 * processUpdateInfo copies the payload into fields and, unless the status is "latest", opens a
 * confirm dialog. Confirming leads to a choice between the app market and a direct download, with
 * direct download offered as a fallback when the market cannot be opened. The class registers
 * itself as the listener of each request it creates, so download results return to its callbacks.
 * isDialogShowing is shared by every step: it is set before the first dialog and stops repeat
 * prompts until a cancel, dismissal or download result clears it.
 */
package com.taltania.client.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.chiclaim.android.downloader.DownloadListener
import com.chiclaim.android.downloader.DownloadRequest
import com.taltania.client.R
import com.taltania.client.widget.CustomDialog
import com.taltania.client.widget.UpdateMethodDialog
import org.json.JSONObject

class UpdateManager(private val activity: Activity) : DownloadListener {
    private val TAG = "UpdateManager"
    private val PREFS_NAME = "UpdatePrefs"
    private val KEY_UPDATE_METHOD = "update_method"
    private val METHOD_MARKET = 0
    private val METHOD_DIRECT = 1

    private var request: DownloadRequest? = null
    /**
     * For forced updates, dismissal and an empty URL leave this true, so later calls to
     * processUpdateInfo return without prompting again.
     */
    private var isDialogShowing = false
    private var isForceUpdate = false
    private val prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private var downloadUrl = ""
    private var versionName = ""
    private var updateDescription = ""

    fun processUpdateInfo(jsonData: String) {
        try {
            // Checked before parsing, so a second response that arrives while a prompt is active
            // is dropped without being read.
            if (isDialogShowing) return
            val jsonObject = JSONObject(jsonData)
            // optString gives "" and optBoolean gives false for missing keys, so a missing status
            // counts as outdated and a missing flag as a non-forced update.
            val status = jsonObject.optString("status")
            versionName = jsonObject.optString("latest_version")
            updateDescription = jsonObject.optString("update_description")
            downloadUrl = jsonObject.optString("redirect_url")
            isForceUpdate = jsonObject.optBoolean("is_force_update")

            if (status != "latest") {
                isDialogShowing = true
                showUpdateDialog()
            } else {
                ToastUtils.showShort("当前已是最新版本")
            }
        } catch (e: Exception) {
            // Reached on malformed JSON or when building the dialog throws; clearing the guard
            // lets the next call try again.
            Log.e(TAG, "处理更新信息失败: ${e.message}")
            isDialogShowing = false
        }
    }

    private fun showUpdateDialog() {
        val title = if (isForceUpdate) "重要安全升级" else "发现新版本"
        // Converts literal backslash-n pairs from the payload into real line breaks, so "a\\nb" is
        // shown on two lines.
        val description = updateDescription.replace("\\n", "\n")

        val dialog = CustomDialog(
            context = activity,
            title = title,
            content = description,
            showCancel = !isForceUpdate,
            canCancel = !isForceUpdate,
            cancelTxt = if (isForceUpdate) "" else "暂不更新",
            confirmTxt = "立即更新"
        )

        dialog.setListener(object : CustomDialog.DialogInterface {
            override fun onSelect() {
                showUpdateMethodDialog()
            }

            override fun onCancel() {
                isDialogShowing = false
            }
        })

        // For forced updates the guard stays set after dismissal, so the same prompt is not shown
        // twice.
        dialog.setOnDismissListener {
            // Only reset isDialogShowing for non-force updates
            if (!isForceUpdate) {
                isDialogShowing = false
            }
        }

        dialog.show()
    }

    private fun showUpdateMethodDialog() {
        val dialog = UpdateMethodDialog(
            context = activity,
            onMarketUpdateClick = {
                saveUpdateMethod(METHOD_MARKET)
                val marketSuccess = MarketUtils.goToMarket(activity)
                if (!marketSuccess && isForceUpdate) {
                    // 强制更新且应用市场不可用，回退到直接下载
                    ToastUtils.showShort("未能打开应用市场，将直接下载更新")
                    // For forced updates, direct download replaces asking the user, because
                    // declining is not allowed.
                    startDirectDownload()
                } else if (!marketSuccess) {
                    // 非强更时提供选择
                    showMarketFailedDialog()
                }
                // 应用市场成功时不重置 isDialogShowing
            },
            onDirectUpdateClick = {
                saveUpdateMethod(METHOD_DIRECT)
                startDirectDownload()
            },
            onCancelClick = {
                isDialogShowing = false
            },
            isForceUpdate = isForceUpdate
        )
        dialog.show()
    }

    private fun showMarketFailedDialog() {
        val dialog = CustomDialog(
            context = activity,
            title = "提示",
            content = "未能打开应用市场，是否切换到直接下载更新？",
            canCancel = true,
            cancelTxt = "取消",
            confirmTxt = "直接下载"
        )
        dialog.setListener(object : CustomDialog.DialogInterface {
            override fun onSelect() {
                startDirectDownload()
            }

            override fun onCancel() {
                isDialogShowing = false
            }
        })
        dialog.show()
    }

    private fun startDirectDownload() {
        // An empty URL is also the result when redirect_url is missing from the payload.
        if (downloadUrl.isEmpty()) {
            ToastUtils.showShort("下载地址为空，无法更新")
            if (!isForceUpdate) {
                isDialogShowing = false
            }
            return
        }
        request = createDownloadRequest(url = downloadUrl)
        // The listener is registered before the download starts, so this class receives the start,
        // progress and end callbacks.
        request?.registerListener(this)
        request?.startDownload()
        ToastUtils.showShort("开始下载更新")
    }

    private fun createDownloadRequest(url: String): DownloadRequest {
        return DownloadRequest(activity, url, 0)
            .setNotificationTitle(activity.resources.getString(R.string.app_name))
            .setNotificationContent("正在下载新版本")
            .setIgnoreLocal(false)
            .setNeedInstall(true)
            .setNotificationVisibility(1)
            .setNotificationSmallIcon(R.drawable.logo_round)
            .setShowNotificationDisableTip(true)
    }

    private fun saveUpdateMethod(method: Int) {
        // apply writes in the background, so the saved choice may not be on disk yet when the
        // market or download starts.
        prefs.edit().putInt(KEY_UPDATE_METHOD, method).apply()
    }

    private fun getLastUpdateMethod(): Int {
        // Falls back to METHOD_MARKET when no choice has been saved.
        return prefs.getInt(KEY_UPDATE_METHOD, METHOD_MARKET)
    }

    override fun onDownloadComplete(uri: Uri) {
        Log.d(TAG, "下载完成: $uri")
        // Download manager handles installation
        isDialogShowing = false
    }

    override fun onDownloadFailed(e: Throwable) {
        Log.e(TAG, "下载失败: ${e.message}")
        if (isForceUpdate) {
            // A failed forced update reopens the first prompt while the guard stays set, so the
            // user must retry.
            showUpdateDialog()
        } else {
            isDialogShowing = false
            ToastUtils.showShort("下载失败，请稍后重试")
        }
    }

    override fun onDownloadStart() {
        Log.d(TAG, "开始下载")
    }

    override fun onProgressUpdate(percent: Int) {
        // Progress is only logged; no progress UI is updated here.
        Log.d(TAG, "下载进度: $percent%")
    }
}
