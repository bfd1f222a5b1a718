/*
 * Shows the transcript of an audio file whose id comes from the "file_t_id" intent extra. The
 * detail record is fetched from the view model one second after start and again on each refresh.
 * The observer decrypts and parses each detail; while its status is not "success" it re-requests
 * every 5 seconds through one self-reposting Runnable on the root view. Once the status is
 * "success" it stops polling and downloads the text file over HTTP into currentText. The save
 * button writes currentText to a timestamped file and shares it through a FileProvider URI, and
 * isLoading keeps sharing blocked while a download is in flight.
 */
package com.taltania.client.view.home

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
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
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ImgResultResponse
import com.taltania.client.databinding.ActivityAudioResultBinding
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import java.io.File
import java.io.OutputStream
import java.text.SimpleDateFormat

class AudioResultActivity : BaseTranslationActivity<TxtViewModel,ActivityAudioResultBinding>() {
    /**
     * Non-null only while a polling chain is scheduled. The observer creates it at most once, and
     * the success, error and onDestroy paths each remove it from the root view and clear it.
     */
    var pollingJob: Runnable? = null
    var file_t_id = ""
    var currentText = ""
    /**
     * True from the start of loadTextFromUrl until its success or error callback. It blocks
     * sharing and keeps the loading overlay up.
     */
    private var isLoading = false
    override fun setLayoutId(): Int {return R.layout.activity_audio_result
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // With an empty id no detail request is ever made, and refresh only shows a toast.
        file_t_id = intent.getStringExtra("file_t_id") ?: ""
        
        data.loadingContainer.visibility = View.VISIBLE
        
        data.back.clNoRep { finish() }
        data.aboutTitle.text = "音频转写结果"
        

        // Requests the detail once; the observer then decides whether polling has to start.
        data.tvRefresh.clNoRep {
            if (file_t_id.isEmpty()) {
                ToastUtils.showShort("暂无数据")
                return@clNoRep
            }
            data.loadingContainer.visibility = View.VISIBLE
            viewModel.getHistoryDetail(file_t_id)
        }
        

        // Shares the transcript as a file instead of calling saveText.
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

                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                }

                // A null external files dir throws here, and the catch below turns that into a
                // toast.
                val directory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.absolutePath

                // The timestamp only goes down to the minute, so two shares within the same minute
                // reuse one path and the second write replaces the file.
                val filename = "yff_audio_transcript_" + SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis()) + ".txt"
                val filePath = directory + "/" + filename

                if (FileUtils.createOrExistsFile(filePath)) {

                    if (FileIOUtils.writeFileFromString(File(filePath), currentText)) {

                        // getUriForFile throws IllegalArgumentException when no configured
                        // provider path covers this file, and that is caught below.
                        val fileUri: Uri = FileProvider.getUriForFile(
                            this,
                            "${packageName}.fileprovider",
                            File(filePath)
                        )

                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                        // Lets the chosen receiving app read the content URI without holding
                        // storage permission itself.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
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
        
        // The first fetch waits 1000 ms after the views are set up.
        data.root.postDelayed({
            if (file_t_id.isNotEmpty()) {
                viewModel.getHistoryDetail(file_t_id)
            }
        }, 1000)
    }

    /**
     * Inserts a row in the shared Downloads collection and streams currentText into it as bytes.
     */
    private fun saveText() {
        data.loadingContainer.visibility = View.VISIBLE
        
        try {
            val filename = "yff_audio_transcript_" + SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis()) + ".txt"

            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, "text/plain")
                // RELATIVE_PATH only exists from Android Q on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }
            }
            
            val resolver = applicationContext.contentResolver
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            
            if (uri == null) {
                ToastUtils.showShort("创建文件失败")
                return
            }
            
            resolver.openOutputStream(uri)?.use { out: OutputStream ->
                out.write(currentText.toByteArray())
            }
            
            ToastUtils.showShort("文件已保存至下载目录：$filename")

        } catch (e: Exception) {
            Log.e("AudioResultActivity", "保存文件失败", e)
            ToastUtils.showShort("保存失败：${e.message}")
        } finally {
            // Runs on every path, including the early return for a null URI, so the overlay never
            // stays stuck.
            data.loadingContainer.visibility = View.GONE
        }
    }

    private fun requestStoragePermission() {

        // From Q on, inserting into MediaStore Downloads needs no runtime storage permission, so
        // saving starts right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveText()
            return
        }
        
        PermissionUtils.permission("STORAGE")
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {

                    saveText()
                }
                
                override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                    ToastUtils.showShort("保存文件需要存储权限")
                }
            })
            .request()
    }

    override fun createObserver() {
        viewModel.historyDetailData.observe(this) { resultState ->
            parseDataState(resultState, {
                // The payload arrives encrypted and is decrypted before Gson parses it into
                // ImgResultResponse.
                val decryptData = AesUtils.aesDecrypt(it)
                Log.d("TAG", "createObserver: $decryptData")
                val gson = Gson()
                val response = gson.fromJson<ImgResultResponse>(
                    decryptData,
                    object : TypeToken<ImgResultResponse>() {}.type
                )
                // Any status other than "success" counts as not ready and leads to polling.
                if (response.status == "success") {
                    pollingJob?.also {
                        data.root.removeCallbacks(it)
                    }
                    pollingJob = null
                    // Prefers pure_text_file_url and falls back to text_file_url; if both are
                    // null, the overlay is hidden with a failure toast.
                    val textUrl = response!!.pure_text_file_url ?: response!!.text_file_url
                    if (textUrl != null) {
                        loadTextFromUrl(textUrl)
                    } else {
                        data.loadingContainer.visibility = View.GONE
                        ToastUtils.showShort("获取文本内容失败")
                    }
                    Log.d("TAG", "info: $response")
                    // The download is asynchronous, so this still shows the earlier text, which is
                    // empty on the first load. onSuccess replaces it.
                    data.tvContent.text = currentText
                    data.tvContent.visibility = View.VISIBLE

                    // isLoading is true once a download has started, so the overlay stays until
                    // that download's callback hides it.
                    if (!isLoading) data.loadingContainer.visibility = View.GONE
                } else {
                    // Later non-success results arrive while the chain is already running and do
                    // nothing, which prevents parallel chains.
                    if (pollingJob == null) {
                        // Re-request the detail every 5 seconds until the transcript is ready
                        pollingJob = Runnable {
                            viewModel.getHistoryDetail(file_t_id)
                            // Each run schedules itself again, giving requests at 0 s, 5 s, 10 s
                            // and so on until removeCallbacks is called.
                            data.root.postDelayed(pollingJob!!, 5000)
                        }
                        data.root.post(pollingJob!!)
                    }
                }
            }, {
                // On a failed request polling stops for good; only refresh or reopening the screen
                // asks again.
                data.loadingContainer.visibility = View.GONE
                pollingJob?.also {
                    data.root.removeCallbacks(it)
                }
                pollingJob = null
            })
        }
    }

    private fun loadTextFromUrl(url: String) {
        isLoading = true
        data.loadingContainer.visibility = View.VISIBLE
        // OkGo delivers these callbacks on the main thread, so views are updated directly.
        OkGo.get<String>(url).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                isLoading = false
                // A null body becomes an empty string, which the share button treats as no
                // content.
                currentText = response.body() ?: ""
                data.tvContent.text = currentText
                data.tvContent.visibility = View.VISIBLE

                data.loadingContainer.visibility = View.GONE
            }
            
            override fun onError(response: Response<String>) {
                super.onError(response)
                isLoading = false
                Log.e("AudioResultActivity", "加载文本失败: ${response.message()}")
                ToastUtils.showShort("加载文本内容失败")
                data.loadingContainer.visibility = View.GONE
            }
        })
    }
    /**
     * Removing the pending Runnable stops any further detail requests once the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        pollingJob?.also {
            data.root.removeCallbacks(it)
        }
        pollingJob = null
    }
}
