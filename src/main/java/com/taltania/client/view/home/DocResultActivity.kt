/*
 * Shows the translated text of a document task named by the file_t_id extra. It fetches task
 * detail through the view model, decrypts and parses it, and polls every five seconds until the
 * status is success. On success the text is downloaded from the returned URL with OkGo and kept in
 * currentText, which the share button writes to an app-private text file and offers through a
 * FileProvider URI. isLoading and the loading container coordinate these steps. pollingJob is the
 * single shared Runnable, removed on success, error and destroy.
 */
package com.taltania.client.view.home

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.taltania.client.R
import com.taltania.client.bean.DocResultResponse
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivityDocResultBinding
import java.io.File
import java.text.SimpleDateFormat
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep

class DocResultActivity : BaseTranslationActivity<TxtViewModel, ActivityDocResultBinding>() {

    /**
     * Null means no poll is scheduled; createObserver checks this so repeated non-success
     * responses do not start a second polling loop.
     */
    var pollingJob: Runnable? = null // 轮询任务，用于获取任务结果
    var file_t_id = ""
    /**
     * Stays empty until loadTextFromUrl succeeds; the share and save paths both read it and refuse
     * or write nothing useful while it is empty.
     */
    private var currentText: String = ""
        set(value) {
            field = value
        }

    /**
     * True from the start of loadTextFromUrl until either callback fires; it blocks sharing and
     * stops the observer from overwriting the text view before the download finishes.
     */
    private var isLoading = false // 加载状态标志

    override fun initViews(savedInstanceState: Bundle?) {


        // A missing extra becomes an empty id, which makes refresh show a toast and makes the
        // delayed first fetch below do nothing.
        file_t_id = intent.getStringExtra("file_t_id") ?: ""
        data.loadingContainer.setVisibility(View.VISIBLE) // 显示加载状态


        data.back.clNoRep {
            finish()
        }
        data.aboutTitle.setText("文档翻译结果")
        data.tvRefresh.clNoRep {
            if (file_t_id.isEmpty()) {
                ToastUtils.showShort("暂无数据")
                return@clNoRep
            }
            data.loadingContainer.setVisibility(View.VISIBLE) // 显示加载状态
            // A one-off fetch; if the task is still pending, the observer starts polling again
            // only when no poll is active.
            viewModel.getHistoryDetail(file_t_id)
        }
        data.aboutSave.clNoRep {
            if (isLoading) {
                ToastUtils.showShort("正在加载内容，请稍后再试")
                return@clNoRep
            }
            if (currentText.isEmpty()) {
                ToastUtils.showShort("暂无内容可分享")
                return@clNoRep
            }

            try {
                // 创建分享意图
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                }

                // 创建临时文件
                val downloadsDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                // The name has minute precision, so two shares within the same minute use the same
                // path, and the existing file is reused and rewritten.
                val fileName = "yff_doc_transcript_${
                    SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                        System.currentTimeMillis()
                    )
                }.txt"
                // The !! throws when external storage is unavailable; the catch below turns that
                // into a failure toast.
                val filePath = "${downloadsDir!!.absolutePath}/$fileName"

                // 创建文件并写入内容
                if (FileUtils.createOrExistsFile(filePath)) {
                    val file = File(filePath)
                    if (FileIOUtils.writeFileFromString(file, currentText)) {
                        // 创建文件提供器URI
                        val fileUri = FileProvider.getUriForFile(
                            this@DocResultActivity,
                            "${packageName}.fileprovider",
                            file
                        )

                        // 添加文件到分享意图
                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                        // Lets the receiving app read the content URI without holding storage
                        // permission of its own.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                        // 启动分享
                        startActivity(Intent.createChooser(shareIntent, "分享文本文件"))
                    } else {
                        ToastUtils.showShort("创建分享文件失败")
                    }
                } else {
                    ToastUtils.showShort("创建文件失败")
                }
            } catch (e: Exception) {
                Log.e("AudioResultActivity", "分享失败", e)
                ToastUtils.showShort("分享失败：${e.message}")
            }
        }

        // file_t_id is a non-null String, so let always runs; the one-second delay defers the
        // first fetch, and the inner check skips it for an empty id.
        file_t_id.let {
            data.root.postDelayed({
                if (file_t_id.isNotEmpty()) {
                    viewModel.getHistoryDetail(file_t_id)
                }

            },1000)
        }


    }

    /**
     * Writes currentText into the shared Downloads collection through MediaStore and reports the
     * file name; the loading container is hidden in finally whatever the outcome.
     */
    private fun saveText() {
        data.loadingContainer.setVisibility(View.VISIBLE)

        try {
            val fileName =
                "yff_doc_transcript_${SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis())}.txt"
            val contentValues = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                put(MediaStore.Downloads.MIME_TYPE, "text/plain")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }
            }

            val resolver: ContentResolver = applicationContext.contentResolver
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

            var success = false
            if (uri != null) {
                resolver.openOutputStream(uri).use {
                    it?.write(currentText.toByteArray())
                }
                success = true
                ToastUtils.showShort("文件已保存至下载目录：$fileName")
            }

            if (!success) {
                ToastUtils.showShort("创建文件失败")
            }
        } catch (e: Exception) {
            Log.e("AudioResultActivity", "保存文件失败", e)
            ToastUtils.showShort("保存失败：${e.message}")
        } finally {
            data.loadingContainer.setVisibility(View.GONE)
        }
    }


    /**
     * On Android Q and later, saveText runs at once. Older versions first request the STORAGE
     * permission group and only save when it is granted.
     */
    private fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveText()
            return
        }

        PermissionUtils.permission("STORAGE")
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    saveText()
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    ToastUtils.showShort("保存文件需要存储权限")
                }
            })
            .request()
    }

    /**
     * Each successful response is AES-decrypted, then parsed with Gson into DocResultResponse. A
     * status of "success" stops polling and loads the text; any other status starts polling if it
     * is not already running. An error stops polling and hides the loading view.
     */
    override fun createObserver() {
        viewModel.historyDetailData.observe(this) { resultState ->
            parseDataState(
                resultState,
                onSuccess = {
                    val jsonStr = AesUtils.aesDecrypt(it)
                    Log.d("TAG", "createObserver: " + jsonStr)
                    // 解析响应数据
                    val gson = Gson()
                    val response =
                        gson.fromJson<DocResultResponse>(
                            jsonStr,
                            object : TypeToken<DocResultResponse>() {}.type
                        )

                    // 根据状态进行相应处理
                    if (response.status == "success") {
                        // 任务成功完成，执行业务逻辑，例如显示结果等
                        pollingJob?.let { data.root.removeCallbacks(it) }
                        // Clearing the reference lets a later non-success response start a fresh
                        // polling loop.
                        pollingJob=null
                        // When oss_url is null, no download starts; loading ends here with an
                        // error toast instead.
                        response.oss_url?.let {
                            loadTextFromUrl(it)
                        } ?: run {
                            data.loadingContainer.setVisibility(View.GONE)
                            ToastUtils.showShort("获取文本内容失败")
                        }

                        Log.d("TAG", "info: " + response)
                        // loadTextFromUrl has just set isLoading, so this branch is skipped after
                        // a download starts. It runs only when no URL was present and no earlier
                        // load is in flight, and then it shows whatever currentText already holds.
                        if (!isLoading) {
                            data.tvContent.setText(currentText)
                            data.tvContent.setVisibility(View.VISIBLE)
                            data.loadingContainer.setVisibility(View.GONE)
                        }
                    } else {
                        // 任务未完成
                        if (pollingJob == null) {
                            // 定义新的轮询任务
                            pollingJob = Runnable {
                                viewModel.getHistoryDetail(
                                    this@DocResultActivity.file_t_id
                                )
                                // Each run re-posts itself after 5000 ms, so requests repeat until
                                // the observer or onDestroy removes the callback. The first run is
                                // posted with no delay.
                                data.root.postDelayed(pollingJob!!, 5000)
                            }

                            // 启动轮询任务
                            data.root.post(pollingJob!!)
                        }
                    }
                },
                onError = {
                    data.loadingContainer.setVisibility(View.GONE)
                    // 如果发生错误，停止轮询任务
                    pollingJob?.let { data.root.removeCallbacks(it) }
                    pollingJob = null
                }
            )
        }
    }

    /**
     * Downloads the result text asynchronously. Both callbacks clear isLoading and hide the
     * loading container. Only success replaces currentText and the visible text, and it turns a
     * null body into an empty string.
     */
    fun loadTextFromUrl(url: String) {
        isLoading = true
        data.loadingContainer.setVisibility(View.VISIBLE)
        OkGo.get<String>(url).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                isLoading = false
                currentText = response.body() ?: ""
                data.tvContent.setText(currentText)
                data.tvContent.setVisibility(View.VISIBLE)
                data.loadingContainer.setVisibility(View.GONE)
            }

            // The previous currentText is kept on failure, so a later share still uses the last
            // text that loaded.
            override fun onError(response: Response<String>) {
                super.onError(response)
                isLoading = false
                Log.e("AudioResultActivity", "加载文本失败: ${response.message()}")
                ToastUtils.showShort("加载文本内容失败")
                data.loadingContainer.setVisibility(View.GONE)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // 移除所有待执行的任务，防止内存泄漏
        pollingJob?.let {
            data.root.removeCallbacks(it)
        }
        pollingJob = null
    }

    override fun setLayoutId(): Int =
        R.layout.activity_doc_result
}
