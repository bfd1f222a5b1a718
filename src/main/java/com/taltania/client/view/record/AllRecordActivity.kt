/*
 * Shows the current user's saved translation records of one mode as a paged list, and lets the
 * user open, rename, delete, multi-select and upload them. loadData reads every translation_*.json
 * under getTranslationDir on an IO coroutine, keeps the records whose mode matches recordType, and
 * sorts them newest first into allData. loadPageData then feeds the adapter ten records at a time
 * from that in-memory list. Rename, delete and upload marking each rewrite or remove the JSON file
 * first, then change allData under dataLock, then update the adapter on the main thread. For
 * uploads, checkVipStatusForBottomSheet opens showBottomActionSheet, whose cloud action passes one
 * loading dialog through processAndUploadFile and uploadToCloud, and whichever step ends the flow
 * dismisses it.
 */
package com.taltania.client.view.record

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.LoadingView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.taltania.client.R
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.AllRecordAdapter
import com.taltania.client.customview.CustomLoadingDialog
import com.taltania.client.databinding.ActivityAllRecordBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.ChannelUtils
import com.taltania.client.widget.CustomDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel
import me.hgj.jetpackmvvm.ext.views.clNoRep
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.nio.charset.Charset

class AllRecordActivity : BaseTranslationActivity<BaseTranslationViewModel, ActivityAllRecordBinding>() {
    /**
     * When true, row clicks toggle selection instead of opening details, and loadPageData shows
     * the bottom bar. Only the edit button flips it.
     */
    var isEditMode = false
    /**
     * Set once the no-more-data toast has shown, so repeated pull-ups past the end stay silent
     * until a refresh or reload clears it.
     */
    var hasShowNoMoreToast = false
    private var selectAll = false
    /**
     * Read from the "recordType" intent extra. loadData keeps only records whose mode string
     * matches it, and any value other than 0 or 1 keeps none.
     */
    private var recordType = 0 // 0: 同声传译, 1: 语音识别

    var TAG = "AllRecordActivity"

    /**
     * Holds every matching record, newest first. The adapter only shows a prefix of it, so paging
     * never rereads the disk. Background deletes and edits change it while holding dataLock.
     */
    var allData = mutableListOf<TranslateHisModel>() // 存储所有数据
    /**
     * Becomes true once the adapter holds as many rows as allData. onLoadMore then stops paging.
     */
    var isNoMoreData = false
    /**
     * A value of 1 means the next loadPageData replaces the adapter contents. Any larger value
     * appends after the rows already shown.
     */
    var page = 1
    private val pageSize = 10
    /**
     * Guards allData between the IO coroutines and the paging reads on the main thread.
     */
    val dataLock = Any() // 同步锁对象

    override fun setLayoutId(): Int = R.layout.activity_all_record

    override fun initViews(savedInstanceState: Bundle?) {
        // Read before the list is built, so the first loadData from onResume already filters by
        // the right mode.
        recordType = intent.getIntExtra("recordType", 0)
        setupRecyclerView()
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Reloads from disk on every resume, so records written or changed while this screen was
        // hidden appear when it returns, and paging restarts at page 1.
        loadData()
    }

    private fun setupRecyclerView() {
        // 设置 SwipeRefreshLayout
        data.swipeRefresh.apply {
            setHeaderView(ProgressLayout(this@AllRecordActivity).apply {
                setColorSchemeColors(Color.parseColor("#29E7FA"))
                setProgressBackgroundColorSchemeColor(Color.WHITE)
            })
            setBottomView(LoadingView(this@AllRecordActivity))
            setOnRefreshListener(object : RefreshListenerAdapter() {
                override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                    // Pull-to-refresh resets all paging state before rereading, so the reload
                    // starts again from the first ten records.
                    page = 1
                    isNoMoreData = false
                    hasShowNoMoreToast = false
                    loadData()
                }

                override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                    if (!isNoMoreData) {
                        // Incremented before loading so loadPageData treats this as an append. The
                        // start index comes from the adapter size, not from page.
                        page++
                        loadMoreData()
                    } else {
                        // 没有更多数据
                        refreshLayout.finishLoadmore()
                        if (!hasShowNoMoreToast) {
                            // The toast needs rows on screen and at least one earlier append.
                            // Example: with 8 records, the first page already sets isNoMoreData
                            // and page stays 1, so pulling up shows nothing. With 15 records, the
                            // first pull-up appends 5, and the next pull-up shows the toast once.
                            if (mAdapter.data.isNotEmpty() && page > 1) {
                                ToastUtils.showShort("没有更多数据了")
                                hasShowNoMoreToast = true
                            }
                        }
                    }
                }
            })
        }

        // 设置 RecyclerView
        data.rvRecord.apply {
            // Uses the lazily built adapter, so its whole-row click listener is in place before
            // any row is bound.
            adapter = this@AllRecordActivity.mAdapter
            layoutManager = LinearLayoutManager(this@AllRecordActivity)

            // 清除所有滚动监听器，避免重复
            clearOnScrollListeners()
        }

        // 设置 Adapter 的点击监听
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when(view.id) {
                // The delete, rename and edit-icon children reuse the same handlers that the
                // bottom action sheet calls, keyed by adapter position.
                R.id.btn_delete -> {
                    showDeleteConfirmDialog(position)
                }
                R.id.btn_rename -> {
                    showRenameDialog(position)
                }
                R.id.img_edit -> {
                    checkVipStatusForBottomSheet(position)
                }
                // drag_container is handled exactly like a whole-row click: it either toggles
                // selection or opens the detail screen.
                R.id.drag_container -> {
                    handleItemClick(position)
                }
            }
        }

        // 设置空视图
        val emptyView = layoutInflater
            .inflate(R.layout.layout_empty_view, data.rvRecord, false)
        // The adapter shows this view whenever its data is empty, including after loadPageData
        // sets an empty list.
        mAdapter.setEmptyView(emptyView)
        mAdapter.isUseEmpty = true

        // 设置返回按钮点击事件
        data.ivBack.clNoRep {
            finish()
        }
    }

    /**
     * Created on first access, which happens in setupRecyclerView during initViews. Whole-row
     * clicks go to handleItemClick.
     */
    val mAdapter: AllRecordAdapter by lazy {
        AllRecordAdapter().apply {
            setOnItemClickListener { _, _, position ->
                handleItemClick(position)
            }
        }
    }

    private fun checkVipStatusForBottomSheet(position: Int) {
        // Drops positions that no longer point into the adapter's data, such as a row removed
        // before the click was handled.
        if (position < 0 || position >= mAdapter.data.size) {
            return
        }

        // 创建并显示加载对话框
        val loadingDialog = CustomLoadingDialog(this).apply {
            setMessage("加载中...")
            show()
        }

        // Every request in this class sends this same header set: token, app version, stored
        // device id, a fixed Channel-Type of 1, SDK version name, device IP address and build
        // channel.
        val url = serverUrl("https://api.example/jifanyi/vip/status")
        OkGo.get<String>(url)
            .headers("TOKEN", CacheUtil.getToken())
            .headers("Version", AppUtils.getAppVersionName())
            .headers("Device-Id", SPUtils.getInstance().getString("deviceId", ""))
            .headers("Channel-Type", "1")
            .headers("System-Version", DeviceUtils.getSDKVersionName())
            .headers("IP-Address", NetworkUtils.getIPAddress(true))
            .headers("Android-Channel", ChannelUtils.getChannel(Utils.getApp()))
            .execute(object : StringCallback() {
                // Every outcome dismisses the loading dialog first and then still opens the action
                // sheet. Only a YFF0 reply whose data says is_member opens it in member mode.
                override fun onSuccess(response: Response<String>?) {
                    loadingDialog.dismiss()
                    try {
                        // A null response becomes an empty string, which JSONObject rejects. That
                        // case therefore lands in the catch branch and opens the sheet in
                        // non-member mode.
                        val responseBody = response?.body() ?: ""
                        val jsonResponse = JSONObject(responseBody)

                        if (jsonResponse.getString("code") == "YFF0") {
                            // The data field is a string that AesUtils.aesDecrypt turns into JSON
                            // text. A decrypt or parse failure also falls to the catch branch.
                            val dataObject = JSONObject(AesUtils.aesDecrypt(jsonResponse.getString("data")))
                            // Only is_member true counts as a member.
                            val isVip = dataObject.optBoolean("is_member")
                            // 显示底部弹窗
                            showBottomActionSheet(position, isVip)
                        } else {
                            Toast.makeText(this@AllRecordActivity,
                                jsonResponse.optString("msg", "获取会员状态失败"),
                                Toast.LENGTH_SHORT).show()
                            // 显示底部弹窗
                            showBottomActionSheet(position, false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@AllRecordActivity, "解析会员信息失败", Toast.LENGTH_SHORT).show()
                        // 显示底部弹窗
                        showBottomActionSheet(position, false)
                    }
                }

                override fun onError(response: Response<String>?) {
                    loadingDialog.dismiss()
                    Toast.makeText(this@AllRecordActivity, "网络请求失败", Toast.LENGTH_SHORT).show()
                    // 显示底部弹窗
                    showBottomActionSheet(position, false)
                }
            })
    }

    /**
     * Posts a fixed plan id of "1" as JSON and treats an integer code of 200 as success. A
     * non-numeric or missing code makes getInt throw, which ends in the parse-failure toast.
     */
    private fun subscribeVip(isFromCloudRecordEntry: Boolean) {
        // 创建并显示加载对话框
        val loadingDialog = CustomLoadingDialog(this).apply {
            setMessage("正在处理订阅请求...")
            show()
        }

        val url = serverUrl("https://api.example/jifanyi/subscribe")
        val json = JSONObject().apply {
            put("plan_id", "1")
        }

        OkGo.post<String>(url)
            .headers("TOKEN", CacheUtil.getToken())
            .headers("Version", AppUtils.getAppVersionName())
            .headers("Device-Id", SPUtils.getInstance().getString("deviceId", ""))
            .headers("Channel-Type", "1")
            .headers("System-Version", DeviceUtils.getSDKVersionName())
            .headers("IP-Address", NetworkUtils.getIPAddress(true))
            .headers("Android-Channel", ChannelUtils.getChannel(Utils.getApp()))
            .upJson(json.toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    loadingDialog.dismiss()
                    try {
                        val responseBody = response?.body() ?: ""
                        val jsonResponse = JSONObject(responseBody)

                        if (jsonResponse.getInt("code") == 200) {
                            // 订阅成功
                            if (isFromCloudRecordEntry) {
                                val intent = Intent(this@AllRecordActivity, CloudRecordsActivity::class.java)
                                startActivity(intent)
                            } else {
                                Toast.makeText(this@AllRecordActivity, "订阅成功", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(this@AllRecordActivity,
                                jsonResponse.getString("message") ?: "订阅失败",
                                Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@AllRecordActivity, "解析订阅响应失败", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(response: Response<String>?) {
                    loadingDialog.dismiss()
                    Toast.makeText(this@AllRecordActivity, "网络请求错误", Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun showSubscriptionDialog(isFromCloudRecordEntry: Boolean) {
        val dialog = Dialog(this, R.style.FullScreenDialogStyle)
        val dialogView = layoutInflater.inflate(R.layout.dialog_vip_subscription, null)

        dialog.setContentView(dialogView)
        // 设置对话框窗口属性
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            // Sizes the dialog relative to the screen. On a 1080 x 2340 pixel display it becomes
            // 864 x 1404 pixels, centred.
            params.width = (resources.displayMetrics.widthPixels * 0.8).toInt()
            params.height = (resources.displayMetrics.heightPixels * 0.6).toInt()
            params.gravity = Gravity.CENTER
            attributes = params
        }
        // 设置对话框背景透明
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // 免费领取按钮
        dialogView.findViewById<View>(R.id.btn_free_get).setOnClickListener {
            // Dismissed before the request starts, so the loading dialog from subscribeVip is the
            // only dialog on screen.
            dialog.dismiss()
            // 调用订阅接口
            subscribeVip(isFromCloudRecordEntry)
        }

        // 关闭按钮
        dialogView.findViewById<View>(R.id.btn_close).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }
    /**
     * Builds a fresh sheet on each call, bound to the row at position. isMember only changes the
     * cloud row's colour and icon and what tapping that row does.
     */
    fun showBottomActionSheet(position: Int, isMember: Boolean = false) {
        if (position < 0 || position >= mAdapter.data.size) {
            return
        }

        // The record is read once here, so the upload uses this object even if the list changes
        // while the sheet is open.
        val item = mAdapter.data[position]
        Log.d(TAG,"showBottomActionSheet: ${item.contents}")

        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialogStyle)
        val dialogView = layoutInflater.inflate(R.layout.dialog_record_actions, null)
        val tvCloudTitle = dialogView.findViewById<TextView>(R.id.tv_cloud_title)
        val imgCloud = dialogView.findViewById<ImageView>(R.id.img_cloud)

        if (isMember) {
            // 如果用户是会员，将字体颜色改为蓝色，显示会员图标
            tvCloudTitle.setTextColor(Color.parseColor("#1B61F1"))
            imgCloud.setImageResource(R.drawable.iv_vip)
        } else {
            // 如果用户不是会员，将字体颜色改为灰色，显示非会员图标
            tvCloudTitle.setTextColor(Color.parseColor("#B2B2B9"))
            imgCloud.setImageResource(R.drawable.iv_not_vip)
        }
        // 云端概要按钮
        dialogView.findViewById<View>(R.id.btn_cloud_summary).setOnClickListener {
            // Members start the upload with a new loading dialog, which processAndUploadFile or
            // uploadToCloud later dismisses. Non-members get the subscription dialog instead.
            if (isMember) {
                // 用户是会员，显示加载对话框并处理文件上传
                val loadingDialog = CustomLoadingDialog(this).apply {
                    setMessage("准备文件中...")
                    show()
                }
                // 处理音频文件并上传
                processAndUploadFile(item, loadingDialog)
            } else {
                // 用户不是会员，显示订阅弹窗
                showSubscriptionDialog(false)
            }
            // Dismissed after either branch has started, so the sheet closes while the upload or
            // subscription dialog carries on.
            dialog.dismiss()
        }

        // 编辑标题按钮
        dialogView.findViewById<View>(R.id.btn_edit_title).setOnClickListener {
            // The edit and delete rows close the sheet first, then reuse the same position for
            // their own dialogs.
            dialog.dismiss()
            showRenameDialog(position)
        }

        // 删除按钮
        dialogView.findViewById<View>(R.id.btn_delete).setOnClickListener {
            dialog.dismiss()
            showDeleteConfirmDialog(position)
        }

        // 取消按钮
        dialogView.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(dialogView)
        dialog.show()
    }

    /**
     * Prepares the two upload files off the main thread and switches to Main for every dialog or
     * toast change. It writes the record's segments as a UTF-8 TXT file in the cache directory. It
     * then picks the audio to send: the original if its extension is mp3, otherwise the result of
     * convertAudioToMp3. It checks that file is non-empty and hands both files to uploadToCloud.
     * Any exception not handled inside reaches the outer catch, which dismisses the loading dialog
     * and toasts the message.
     */
    private fun processAndUploadFile(record: TranslateHisModel, loadingDialog: CustomLoadingDialog) {
        lifecycleScope.launch(Dispatchers.IO) {
            val TAG = "FileProcessUpload"
            // Stays empty unless the original audio exists. uploadToCloud compares against this
            // path so it does not delete the user's recording after the upload.
            var originalAudioPath = ""

            try {
                Log.d(TAG, "开始处理文件并上传 - 记录ID: ${record.time}")

                // 从缓存中获取用户ID
                val userId = CacheUtil.getUser()?.user?.u_s_id

                // 原始音频文件和新生成的文件
                val originalAudioFile = File(record.audioPath)
                val txtFile: File
                var uploadAudioFile: File? = null

                // 检查原始音频文件
                val audioExists = withContext(Dispatchers.Main) {
                    if (!originalAudioFile.exists()) {
                        Log.e(TAG, "原始音频文件不存在: ${originalAudioFile.absolutePath}")
                        loadingDialog.dismiss()
                        ToastUtils.showShort("原始音频文件不存在")
                        return@withContext false
                    }

                    loadingDialog.setMessage("准备文件中...")
                    originalAudioPath = originalAudioFile.absolutePath
                    true
                }
                if (!audioExists) {
                    return@launch
                }

                // 第1步：将JSON转为TXT
                val txtContent = convertJsonToStandardTxt(record)
                // The activity's cache directory. Both the TXT file and any converted audio are
                // written there.
                val cacheDir = cacheDir

                // 创建txt文件
                txtFile = File(cacheDir, "upload_${System.currentTimeMillis()}.txt").apply {
                    writeText(txtContent, Charset.forName("UTF-8"))
                    Log.d(TAG, "TXT文件创建成功: ${absolutePath}, 大小: ${length()}字节")
                }

                // 第2步：检查并转换音频格式
                val originalAudioFormat = originalAudioFile.extension.lowercase()
                var needConversion = originalAudioFormat != "mp3"

                Log.d(TAG, "原始音频格式: $originalAudioFormat, 需要转换: $needConversion")

                if (needConversion) {
                    withContext(Dispatchers.Main) {
                        loadingDialog.setMessage("正在转换音频格式...")
                    }

                    // 创建输出文件
                    val mp3File = File(cacheDir, "upload_${System.currentTimeMillis()}.mp3")

                    try {
                        // 音频格式转换
                        uploadAudioFile = convertAudioToMp3(originalAudioFile) { progress ->
                            Log.d(TAG, "音频转换进度: $progress")
                            // The progress callback is invoked from the IO dispatcher, so the
                            // dialog text is posted to the UI thread.
                            runOnUiThread {
                                loadingDialog.setMessage(progress)
                            }
                        }
                        Log.d(TAG, "音频转换完成: ${uploadAudioFile?.absolutePath}")
                    } catch (e: Exception) {
                        Log.e(TAG, "音频转换失败", e)
                        // 转换失败时，WAV文件直接使用原始文件
                        if (originalAudioFormat == "wav") {
                            uploadAudioFile = originalAudioFile
                        } else {
                            throw e
                        }
                    }
                } else {
                    uploadAudioFile = originalAudioFile
                }

                // 确保文件存在
                if (uploadAudioFile == null || !uploadAudioFile?.exists()!! || uploadAudioFile?.length()!! <= 0) {
                    Log.e(TAG, "准备上传的音频文件不存在或为空")
                    withContext(Dispatchers.Main) {
                        loadingDialog.dismiss()
                        ToastUtils.showShort("音频文件准备失败")
                    }
                    return@launch
                }

                // 更新UI，准备上传
                withContext(Dispatchers.Main) {
                    loadingDialog.setMessage("准备上传文件...")
                    // record.title may be null. In that case an empty string is sent as
                    // file_object.
                    uploadToCloud(txtFile, uploadAudioFile!!, record.title ?: "", loadingDialog, originalAudioPath, record)
                }
            } catch (e: Exception) {
                Log.e(TAG, "处理和上传文件异常", e)
                withContext(Dispatchers.Main) {
                    loadingDialog.dismiss()
                    ToastUtils.showShort("处理文件失败: ${e.message}")
                }
            }
        }
    }

    /**
     * Throws IOException when the input is missing or empty. Otherwise it reports one progress
     * message and returns a new converted_<millis>.mp3 in the cache directory, filled by copyFile.
     * Because it runs inside withContext(IO), callers may call it from any dispatcher.
     */
    suspend fun convertAudioToMp3(
        audioFile: File,
        onProgress: (String) -> Unit
    ): File = withContext(Dispatchers.IO) {
        val TAG = "AudioConversion"

        // 最终输出文件
        val outputFile = File(cacheDir, "converted_${System.currentTimeMillis()}.mp3")

        // 检查输入文件
        if (!audioFile.exists() || audioFile.length() <= 0) {
            Log.e(TAG, "输入文件不存在或为空: ${audioFile.absolutePath}")
            throw IOException("输入文件不存在或为空")
        }

        onProgress("尝试直接转换音频...")

        // 未做真正的编码，直接复制音频数据
        copyFile(audioFile, outputFile)

        Log.d(TAG, "音频文件转换完成（无真正编码）: ${outputFile.absolutePath}")
        outputFile
    }

    /**
     * use closes both streams even when the copy fails. The error is logged and rethrown, so
     * processAndUploadFile decides whether to fall back to the original file.
     */
    fun copyFile(source: File, dest: File) {
        try {
            source.inputStream().use { input ->
                dest.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "复制文件失败", e)
            throw e
        }
    }

    /**
     * Sends the TXT file, the audio and the title as one multipart POST. On code 200 it marks the
     * record uploaded with the returned cloud_id, offers to open the cloud list and deletes the
     * temporary files. Other codes, parse errors and network errors only dismiss the dialog and
     * show a toast. processAndUploadFile calls it on the main thread and passes in its loading
     * dialog.
     */
    fun uploadToCloud(
        txtFile: File,
        audioFile: File,
        fileObject: String,
        loadingDialog: CustomLoadingDialog,
        originalAudioPath: String,
        record: TranslateHisModel
    ) {
        // 更新UI
        loadingDialog.setMessage("正在上传文件...")
        Log.d(TAG, "开始上传文件 - TXT: ${txtFile.absolutePath}, 音频: ${audioFile.absolutePath}")
        Log.d(TAG, "上传URL: https://api.example/jifanyi/storage/upload_files/")

        // Names ending in ".mp3" are sent as they are. Any other name keeps its base and gets
        // ".wav"; for example, an original "rec.wav" from the wav fallback is sent as "rec.wav".
        val audioFileName = if (audioFile.name.endsWith(".mp3")) {
            audioFile.name
        } else {
            "${audioFile.nameWithoutExtension}.wav"
        }

        // 使用OkGo上传文件
        OkGo.post<String>(serverUrl("https://api.example/jifanyi/storage/upload_files/"))
            .headers("TOKEN", CacheUtil.getToken())
            .headers("Version", AppUtils.getAppVersionName())
            .headers("Device-Id", SPUtils.getInstance().getString("deviceId", ""))
            .headers("Channel-Type", "1")
            .headers("System-Version", DeviceUtils.getSDKVersionName())
            .headers("IP-Address", NetworkUtils.getIPAddress(true))
            .headers("Android-Channel", ChannelUtils.getChannel(Utils.getApp()))
            .headers("Content-Type", "multipart/form-data; charset=utf-8")
            .params("txt_file", txtFile, txtFile.name, "text/plain; charset=utf-8".toMediaTypeOrNull())
            .params("audio_file", audioFile, audioFileName)
            .params("file_object", fileObject)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    loadingDialog.dismiss()
                    try {
                        val responseBody = response?.body() ?: ""
                        val jsonObject = JSONObject(responseBody)

                        val code = jsonObject.optInt("code")

                        if (code == 200) {
                            val data = jsonObject.optJSONObject("data")
                            // 获取cloudId
                            val cloudId = data?.optInt("cloud_id") ?: 0
                            Log.d(TAG, "解析到的cloud_id: $cloudId")

                            // 标记记录为已上传，并保存cloudId
                            markRecordAsUploaded(record, cloudId)

                            // 显示上传成功对话框
                            showUploadSuccessDialog()

                            // 清理临时文件
                            try {
                                txtFile.delete()

                                // 只有当临时文件不等于原始文件时才删除
                                if (audioFile.absolutePath != originalAudioPath && audioFile.absolutePath != originalAudioPath) {
                                    audioFile.delete()
                                    Log.d(TAG, "已删除临时处理文件")
                                } else {
                                    Log.d(TAG, "保留原始音频文件")
                                }
                            } catch (e: Exception) {
                                Log.e(TAG, "清理临时文件失败", e)
                            }
                        } else {
                            // The failure text comes from "message", with a default when that
                            // field is absent.
                            val message = jsonObject.optString("message", "未知错误")
                            Log.e(TAG, "上传失败: $message")
                            ToastUtils.showShort("上传失败: $message")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "解析JSON失败", e)
                        ToastUtils.showShort("解析响应失败")
                    }
                }

                override fun onError(response: Response<String>?) {
                    loadingDialog.dismiss()
                    val errorMsg = response?.exception?.message ?: "Unknown error"
                    Log.e(TAG, "上传失败", response?.exception)
                    ToastUtils.showShort("上传失败: $errorMsg")
                }
            })
    }



    /**
     * Lets the user jump straight to CloudRecordsActivity after an upload. Cancelling only shows a
     * toast.
     */
    fun showUploadSuccessDialog() {
        val dialog = CustomDialog(
            context = this,
            title = "上传成功",
            content = "文件已成功上传到云端，是否立即查看？"
        )

        dialog.setListener(object : CustomDialog.DialogInterface {
            override fun onSelect() {
                // 用户选择查看，跳转到CloudRecordsActivity
                val intent = Intent(this@AllRecordActivity, CloudRecordsActivity::class.java)
                startActivity(intent)
            }

            override fun onCancel() {
                // 用户取消，仅提示上传成功
                ToastUtils.showShort("上传成功")
            }
        })

        dialog.show()
    }
    /**
     * Persists the upload state by rereading the record's JSON file, setting cloudId as a string
     * and isUploaded to true, and writing the file back. It then updates allData under dataLock
     * and, on Main, the first adapter row with the same time, redrawing only that row. If the file
     * is missing, nothing changes on disk, in memory or on screen.
     */
    fun markRecordAsUploaded(record: TranslateHisModel, cloudId: Int) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val translationDir = File(getTranslationDir())
                val file = File(translationDir, "translation_${record.time}.json")

                if (file.exists()) {
                    val jsonStr = file.readText()
                    val updatedRecord = Gson().fromJson(jsonStr, TranslateHisModel::class.java)
                    updatedRecord.cloudId = cloudId.toString()
                    updatedRecord.isUploaded = true

                    val updatedJsonStr = Gson().toJson(updatedRecord)
                    file.writeText(updatedJsonStr)

                    // 更新内存中的数据
                    synchronized(dataLock) {
                        // Records are matched by time rather than object identity, because the
                        // record passed in may be a different instance from the one in the list.
                        val index = allData.indexOfFirst { it.time == record.time }
                        if (index >= 0) {
                            // 只更新属性，而不是创建新对象
                            allData[index].cloudId = cloudId.toString()
                            allData[index].isUploaded = true
                        }
                    }

                    // 在主线程更新UI
                    withContext(Dispatchers.Main) {
                        // 只更新特定项而不是整个列表
                        for (i in 0 until mAdapter.data.size) {
                            // Only the first row with the same time is updated and redrawn; the
                            // loop stops there.
                            val item = mAdapter.getItem(i)
                            if (item?.time == record.time) {
                                item.cloudId = cloudId.toString()
                                item.isUploaded = true
                                mAdapter.notifyItemChanged(i)
                                break
                            }
                        }
                    }

                    Log.d(TAG, "记录已标记为已上传，云端ID: $cloudId")
                }
            } catch (e: Exception) {
                Log.e(TAG, "标记记录为已上传失败", e)
            }
        }
    }

    /**
     * Turns the record's segments into subtitle-style text. Each item gets a "start --> end" line
     * with times relative to record.time, then originalContent, then content, then a blank line;
     * the start is endTime minus duration. Example: record.time 1000, endTime 6500 and duration
     * 2000 give "00:00:03.500 --> 00:00:05.500".
     */
    fun convertJsonToStandardTxt(record: TranslateHisModel): String {
        val sb = StringBuilder()

        record.contents.forEach { item ->
            val startTime = (item.endTime - item.duration)
            val endTime = item.endTime

            val startFormatted = formatTimestamp((startTime - record.time))
            val endFormatted = formatTimestamp((endTime - record.time))

            sb.append("$startFormatted --> $endFormatted\n")
            sb.append("${item.originalContent}\n")
            sb.append("${item.content}\n")
            sb.append("\n")
        }

        return sb.toString()
    }

    /**
     * Splits milliseconds into hours, minutes, seconds and milliseconds; for example, 3723456
     * gives "01:02:03.456". Hours do not wrap, so 90000000 gives "25:00:00.000".
     */
    private fun formatTimestamp(timeMs: Long): String {
        val seconds = timeMs / 1000
        val hours = (seconds / 3600).toInt()
        val minutes = ((seconds % 3600) / 60).toInt()
        val secs = (seconds % 60).toInt()
        val ms = (timeMs % 1000).toInt()

        return String.format("%02d:%02d:%02d.%03d", hours, minutes, secs, ms)
    }

    /**
     * Prefills the current title. An empty or all-blank entry is refused with a toast and nothing
     * is saved.
     */
    private fun showRenameDialog(position: Int) {
        if (position < 0 || position >= mAdapter.data.size) {
            return
        }

        val item = mAdapter.data[position]
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(50, 30, 50, 10)
        }

        val editText = EditText(this).apply {
            setText(item.title ?: "")
            hint = "请输入新名称"
            setPadding(10, 10, 10, 10)
            background = ContextCompat.getDrawable(this@AllRecordActivity, R.drawable.bg_edit_text)
        }

        container.addView(editText)

        AlertDialog.Builder(this)
            .setTitle("重命名")
            .setView(container)
            .setPositiveButton("确定") { _, _ ->
                val newTitle = editText.text.toString().trim()
                if (newTitle.isNotEmpty()) {
                    // Uses the position captured when the dialog opened.
                    renameRecord(position, newTitle)
                } else {
                    ToastUtils.showShort("名称不能为空")
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Writes the new title to the record's JSON file first, and only then to allData and the
     * visible row. If the file no longer exists, nothing changes and no toast appears.
     */
    private fun renameRecord(position: Int, newTitle: String) {
        if (position < 0 || position >= mAdapter.data.size) {
            return
        }

        // 在IO线程处理文件重命名
        val item = mAdapter.data[position]
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val translationDir = File(getTranslationDir())
                val file = File(translationDir, "translation_${item.time}.json")

                if (file.exists()) {
                    // 读取已有记录
                    val jsonStr = file.readText()
                    val record = Gson().fromJson(jsonStr, TranslateHisModel::class.java)

                    // 修改标题
                    record.title = newTitle

                    // 保存修改后的记录
                    val updatedJsonStr = Gson().toJson(record)
                    file.writeText(updatedJsonStr)

                    // 在内存中更新数据
                    synchronized(dataLock) {
                        // indexOf relies on TranslateHisModel's equals to find the entry.
                        val originalIndex = allData.indexOf(item)
                        if (originalIndex >= 0) {
                            allData[originalIndex].title = newTitle
                        }
                    }

                    // 在主线程更新UI
                    withContext(Dispatchers.Main) {
                        // 更新当前项显示的标题
                        item.title = newTitle
                        // Redraws the row at the position captured before the coroutine started.
                        // The item object itself was updated just above.
                        mAdapter.notifyItemChanged(position)

                        // 显示成功消息
                        ToastUtils.showShort("重命名成功")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error renaming record", e)
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort("重命名失败")
                }
            }
        }
    }

    /**
     * Asks for confirmation before deleteItem. Cancelling rebinds the row at position.
     */
    private fun showDeleteConfirmDialog(position: Int) {
        val dialog = CustomDialog(
            context = this,
            title = "提示",
            content = "确认删除该条记录？"
        )

        dialog.setListener(object : CustomDialog.DialogInterface {
            override fun onSelect() {
                deleteItem(position)
            }
            override fun onCancel() {
                mAdapter.notifyItemChanged(position)
            }
        })

        dialog.show()
    }

    /**
     * Deletes the record's JSON file and its audio file, removes the record from allData, then
     * removes it from the adapter by position. Files that are already gone are skipped without
     * error. On failure the row is rebound and a toast is shown.
     */
    private fun deleteItem(position: Int) {
        if (position < 0 || position >= mAdapter.data.size) {
            return
        }

        // 在IO线程处理文件删除
        val item = mAdapter.data[position]
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val translationDir = File(getTranslationDir())
                val file = File(translationDir, "translation_${item.time}.json")

                if (file.exists()) {
                    file.delete()
                }

                // 同时删除相关的音频文件
                if (item.audioPath.isNotEmpty()) {
                    val pcmFile = File(item.audioPath)
                    if (pcmFile.exists()) {
                        pcmFile.delete()
                    }
                }

                // 从内存中移除数据
                synchronized(dataLock) {
                    allData.remove(item)
                }

                // 在主线程更新UI
                withContext(Dispatchers.Main) {
                    // Removes the row by the position read before the coroutine started.
                    mAdapter.removeAt(position)

                    // 显示成功消息
                    ToastUtils.showShort("删除成功")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting item", e)
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort("删除失败")
                    mAdapter.notifyItemChanged(position)
                }
            }
        }
    }

    private fun setupClickListeners() {
        data.tvEdit.clNoRep {
            // Leaving edit mode also clears every selection, so old ticks do not reappear the next
            // time edit mode is entered.
            isEditMode = !isEditMode
            if (isEditMode) {
                data.bottomLayout.visibility = View.VISIBLE
                data.tvEdit.text = "取消"
                mAdapter.setEditMode(true)
            } else {
                data.bottomLayout.visibility = View.GONE
                data.tvEdit.text = "编辑"
                mAdapter.setEditMode(false)
                mAdapter.clearSelections()
            }
            updateSelectedCount()
        }

        data.tvCancel.clNoRep {
            // One button switches between select-all and clear-all based on the current state.
            // updateSelectedCount then refreshes its label.
            if (mAdapter.isAllSelected()) {
                mAdapter.clearSelections()
            } else {
                mAdapter.selectAll()
            }
            updateSelectedCount()
        }

        data.tvDel.clNoRep {
            val selectedCount = mAdapter.getSelectedItemCount()
            // With nothing selected, no dialog opens and nothing is deleted.
            if (selectedCount == 0) {
                ToastUtils.showShort("请选择要删除的项")
                return@clNoRep
            }

            // 显示确认对话框
            val dialog = CustomDialog(
                context = this@AllRecordActivity,
                title = "提示",
                content = "确认删除选中的内容？"
            )

            dialog.setListener(object : CustomDialog.DialogInterface {
                override fun onSelect() {
                    deleteSelectedItems()
                }

                override fun onCancel() {
                }
            })
            dialog.show()
        }
    }

    private fun updateBottomBar() {
        val selectedCount = mAdapter.getSelectedItemCount()
        data.tvSelectedCount.text = "已选择 $selectedCount"

        val isAllSelected = mAdapter.isAllSelected()
        data.tvCancel.text = "全选"

        data.tvDel.isEnabled = selectedCount > 0
    }

    /**
     * In edit mode the row's selection flips. Otherwise HistoryDetailActivity opens with the
     * record's time as the "time" extra; time is also the key used in the record file names.
     */
    private fun handleItemClick(position: Int) {
        if (isEditMode) {
            mAdapter.toggleSelection(position)
            updateSelectedCount()
        } else {
            val item = mAdapter.data[position]
            val intent = Intent(this@AllRecordActivity, HistoryDetailActivity::class.java)
            intent.putExtra("time", item.time)
            startActivity(intent)
        }
    }

    /**
     * The single place that syncs the bottom bar with the adapter's selection. It sets the count
     * text and the select-all label, and enables the delete button, dimming it to half opacity
     * when nothing is selected.
     */
    fun updateSelectedCount() {
        val selectedCount = mAdapter.getSelectedItemCount()
        data.tvSelectedCount.text = "已选择 $selectedCount"

        val isAllSelected = mAdapter.isAllSelected()
        data.tvCancel.text = if (isAllSelected) "取消全选" else "全选"

        data.tvDel.isEnabled = selectedCount > 0
        data.tvDel.alpha = if (selectedCount > 0) 1.0f else 0.5f
    }

    /**
     * Rebuilds allData from disk on an IO coroutine and shows its first page. A missing directory
     * is created and then yields no files. A file that fails to read or parse is logged and
     * skipped without stopping the rest. Any other failure stops the refresh animation and shows a
     * toast.
     */
    private fun loadData() {
        // 显示加载状态
        data.swipeRefresh.startRefresh()

        // 在IO线程读取本地记录
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val loadedData = mutableListOf<TranslateHisModel>()
                val user = CacheUtil.getUser()
                val uSId = user?.user?.u_s_id

                val translationDir = getTranslationDir()
                val directory = File(translationDir)
                Log.d(TAG, "Loading from directory: ${directory.absolutePath}")

                // 确保目录存在
                if (!directory.exists()) {
                    Log.d(TAG, "Creating directory: ${directory.absolutePath}")
                    directory.mkdirs()
                }

                // 获取符合条件的文件
                val files = directory.listFiles { file ->
                    file.isFile && file.name.startsWith("translation_") && file.name.endsWith(".json")
                }

                Log.d(TAG, "Found ${files?.size ?: 0} files in directory")

                // 读取并解析所有匹配的文件
                files?.forEach { file ->
                    try {
                        val content = file.readText()
                        val record = Gson().fromJson(content, TranslateHisModel::class.java)

                        // 判断是否应该添加此记录
                        val shouldAdd = when (recordType) {
                            // The mode string must match exactly; for example, with recordType 1 a
                            // record whose mode is 同声传译 is skipped.
                            0 -> record.mode == "同声传译"
                            1 -> record.mode == "语音识别"
                            else -> false
                        }

                        if (shouldAdd) {
                            loadedData.add(record)
                            Log.d(TAG, "Added record: ${record.mode}, time=${record.time}")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error loading file: ${file.name}", e)
                    }
                }

                // 按照时间降序排序（最新的在前）
                if (loadedData.size > 1) {
                    // Sorted newest first by time, so page 1 always holds the ten most recent
                    // records.
                    loadedData.sortByDescending { it.time }
                }

                // 在UI线程更新数据
                withContext(Dispatchers.Main) {
                    // The list is swapped on the main thread before paging resets, so loadPageData
                    // sees the new data with page 1 and replaces the adapter contents.
                    allData = loadedData
                    isNoMoreData = false
                    page = 1
                    hasShowNoMoreToast = false

                    // 显示第一页数据
                    loadPageData()
                    data.swipeRefresh.finishRefreshing()

                    // 添加调试信息
                    if (allData.isEmpty()) {
                        val typeName = if (recordType == 0) "同传" else "语音识别"
                        Log.d(TAG, "无${typeName}记录数据显示")
                    } else {
                        Log.d(TAG, "加载了 ${allData.size} 条记录")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading data", e)
                withContext(Dispatchers.Main) {
                    data.swipeRefresh.finishRefreshing()
                    ToastUtils.showShort("加载失败")
                }
            }
        }
    }

    /**
     * Pages are served from allData only. finishLoadmore stops the footer animation in either
     * branch.
     */
    private fun loadMoreData() {
        if (!isNoMoreData) {
            loadPageData() // 从内存中加载下一页
            data.swipeRefresh.finishLoadmore()
        } else {
            // 没有更多数据
            data.swipeRefresh.finishLoadmore()
        }
    }

    /**
     * 获取当前用户的翻译目录路径
     */
    fun getTranslationDir(): String {
        // !! throws when external storage is unavailable; every caller in this class makes the
        // call inside a try block. The result looks like ".../translations/user_42", or ends in
        // user_default when no user id is cached.
        val basePath = getExternalFilesDir(null)!!.absolutePath
        val user = CacheUtil.getUser()
        val userId = user?.user?.u_s_id ?: "default" // 使用默认值如果用户ID为空
        val userPath = "$basePath/translations/user_$userId"
        Log.d(TAG, "Translation directory: $userPath")
        return userPath
    }

    /**
     * 删除选中项
     */
    fun deleteSelectedItems() {
        // The selection is captured on the main thread before the IO work starts.
        val selectedItems = mAdapter.getSelectedItems()

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val itemsToRemove = mutableListOf<TranslateHisModel>()

                // Each item is deleted on its own, so one failure does not stop the others. Only
                // items whose deletion raised nothing are added to itemsToRemove for allData.
                selectedItems.forEach { item ->
                    try {
                        val file = File(getTranslationDir(), "translation_${item.time}.json")
                        if (file.exists()) {
                            file.delete()
                        }

                        // 同时删除相关的音频文件
                        if (item.audioPath.isNotEmpty()) {
                            val pcmFile = File(item.audioPath)
                            if (pcmFile.exists()) {
                                pcmFile.delete()
                            }
                        }

                        itemsToRemove.add(item)
                    } catch (e: Exception) {
                        Log.e(TAG, "删除文件失败", e)
                    }
                }

                // 从内存中移除数据
                synchronized(dataLock) {
                    allData.removeAll(itemsToRemove)
                }

                withContext(Dispatchers.Main) {
                    // 更新UI
                    mAdapter.removeItems(selectedItems)
                    updateSelectedCount()
                    ToastUtils.showShort("删除成功")
                }
            } catch (e: Exception) {
                Log.e(TAG, "删除失败", e)
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort("删除失败: ${e.message}")
                }
            }
        }
    }

    // 加载指定页的数据
    fun loadPageData() {
        // Reads the next slice under dataLock. The start is 0 for page 1 and otherwise the
        // adapter's current size, so appends continue where the list ends. Example with 25
        // records: page 1 takes indexes 0 to 10, the next pulls take 10 to 20 and then 20 to 25.
        // After that the adapter size equals allData's size, so isNoMoreData becomes true.
        val pageData = synchronized(dataLock) {
            val startIndex = if (page == 1) 0 else mAdapter.data.size
            val endIndex = minOf(startIndex + pageSize, allData.size)

            if (startIndex < allData.size) {
                // Copied into a new ArrayList, so the adapter does not hold a view backed by
                // allData, which background deletes change.
                ArrayList(allData.subList(startIndex, endIndex))
            } else {
                null
            }
        }

        if (pageData != null) {
            if (page == 1) {
                // 第一页数据直接设置
                mAdapter.setNewInstance(pageData)
                isNoMoreData = false
            } else {
                // 后续页追加数据
                mAdapter.addData(pageData)
            }

            // 检查是否还有更多数据
            isNoMoreData = mAdapter.data.size >= allData.size
        } else {
            // 如果超出范围，显示空数据
            if (page == 1) {
                // Page 1 starting past the end means allData is empty, so the adapter is cleared
                // and the empty view shows.
                mAdapter.setNewInstance(ArrayList())
            }
            isNoMoreData = true
        }

        // 更新编辑模式UI
        data.bottomLayout.visibility = if (isEditMode) View.VISIBLE else View.GONE
        // Reapplied after every page, so a reload keeps the edit bar and its label in step with
        // isEditMode.
        data.tvEdit.text = if (isEditMode) "取消" else "编辑"
        updateSelectedCount()

        // 强制刷新视图，确保多选状态可见
        mAdapter.notifyDataSetChanged()

        // 确保列表可以正确重绘
        data.rvRecord.invalidate()
    }
}
