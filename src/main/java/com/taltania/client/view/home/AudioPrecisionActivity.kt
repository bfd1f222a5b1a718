/*
 * Lets the user pick a local audio file, uploads it to object storage and shows the transcription
 * result the view model delivers. A single result launcher serves both the language picker and the
 * system audio chooser, and its callback tells them apart by result code 10002 plus a "language"
 * extra. A picked file is copied into the cache directory and passed to viewModel.uploadAudioFile.
 * The startUploadData observer then receives storage credentials, uploadFile puts the file with
 * the OSS client, and a confirmation dialog calls endUploadOss. The shared file field must be set
 * before uploadFile or the costData observer runs, since both read it, and the chosen target
 * language is saved as JSON in SPUtils and restored in initViews.
 */
package com.taltania.client.view.home

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.documentfile.provider.DocumentFile
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.gzuliyujiang.filepicker.contract.OnFilePickedListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.CalculateCosResponse
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.bean.UploadOssModel
import com.taltania.client.databinding.ActivityAudioPrecisionBinding
import com.taltania.client.widget.CustomDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep

/**
 * Also implements OnFilePickedListener, so a picker can call onFilePicked, which asks for a cost
 * estimate instead of uploading directly.
 */
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class AudioPrecisionActivity : BaseTranslationActivity<AudioViewModel, ActivityAudioPrecisionBinding>(),
    OnFilePickedListener {
    /**
     * Holds the most recently chosen audio file: either the cache copy made by processAudioFile or
     * the file passed to onFilePicked. uploadFile and the costData observer both read it.
     */
    private var file: File? = null

    /**
     * Only read here: while it is true, the language selector refuses to open.
     */
    private var isPlaying = false

    /**
     * Created lazily by showCustomLoading and then reused, so one dialog instance backs every
     * message.
     */
    private var loadingDialog: com.taltania.client.customview.CustomLoadingDialog? = null

    /**
     * Assigned in initViews during creation, before any click can launch it, because AndroidX
     * requires result launchers to be registered before the activity is started.
     */
    private lateinit var requestDataLauncher: ActivityResultLauncher<Intent>
    /**
     * Built in the upload success callback and read when the user confirms that dialog, so
     * endUploadOss only runs after it has been assigned.
     */
    var uploadOssModel: UploadOssModel? = null
    /**
     * Holds translateDesc from the storage response and is used as the confirmation dialog text.
     */
    var desc: String? = null
    var type = 6
    var name: String = "音频转写"
    /**
     * Target language code, set from a picker result or restored from preferences; it stays empty
     * until one of those happens.
     */
    private var toCode: String = ""
    private var docTypes: MutableList<String> = mutableListOf()

    override fun setLayoutId(): Int {
        return R.layout.activity_audio_precision
    }

    /**
     * Creates the dialog on first use and afterwards only changes its message before showing it
     * again.
     */
    private fun showCustomLoading(message: String) {
        if (loadingDialog == null) {
            loadingDialog = com.taltania.client.customview.CustomLoadingDialog(this)
        }
        loadingDialog?.apply {
            setMessage(message)
            show()
        }
    }

    /**
     * Does nothing if showCustomLoading was never called, because the dialog is still null.
     */
    private fun hideCustomLoading() {
        loadingDialog?.dismiss()
    }
    override fun initViews(savedInstanceState: Bundle?) {
        data.aboutTitle.text = name
        data.back.setOnClickListener {
            finish()
        }


        // 初始化 ActivityResultLauncher
        requestDataLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.data == null)return@registerForActivityResult
            // Reaching this point means the result carried an Intent; results without one, such as
            // a cancelled chooser, were already ignored.
            val data = result.data!!

            val selectLanguageData =
                data.getParcelableExtra<LanguageResponse>("language")

            // A language result needs both code 10002 and a "language" extra. Anything else that
            // has data, for example RESULT_OK from the audio chooser, goes to the file branch,
            // where data.data is the picked content Uri.
            if (result.resultCode == 10002 && selectLanguageData != null) {
                toCode = selectLanguageData.languageCode.toString()
                this.data.translateTo.text = selectLanguageData.languageName
                // Stores the whole LanguageResponse as JSON under audioTransformTo so the next
                // launch can restore the same target language.
                SPUtils.getInstance().put("audioTransformTo", Gson().toJson(selectLanguageData))
            }else{
                val data = result.data!!
                processAudioFile(data.data)
            }
        }
        // SPUtils returns an empty string when the key is absent, so a first launch skips the
        // restore and keeps the layout's default label.
        val ttString = SPUtils.getInstance().getString("audioTransformTo")
        if(ttString.isNotEmpty()){
            val ttLanguage = Gson().fromJson<LanguageResponse>(
                ttString,
                object : TypeToken<LanguageResponse>() {}.type
            )
            toCode = ttLanguage.languageSource.toString()
            this.data.translateTo.text = ttLanguage.languageName
        }

        data.translateTo.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("正在翻译，不能切换语言")
                return@clNoRep
            }
            // Reuses this activity's own intent object, pointing it at SelectLanguageActivity with
            // type 6; the answer comes back through requestDataLauncher.
            intent.setClass(this, SelectLanguageActivity::class.java)
            intent.putExtra("type", 6)
            requestDataLauncher.launch(intent)

        }
        // Goes through selectFile so the storage permission is settled before the chooser opens.
        data.documentTxtUpload.clNoRep {
            selectFile()
        }


        data.tvRecord.clNoRep {
            val intent = Intent(this, TranslationHistoryActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }

        viewModel.getVoiceTranslateConfig()
    }

    /**
     * Copies the content Uri into cacheDir and starts the upload. A null Uri, missing metadata, an
     * oversize file or a stream that cannot be opened each end with a toast and no upload.
     */
    private fun processAudioFile(documentUri: Uri?){
        if (documentUri == null) return

        try {
            Log.d("AudioPrecision", "开始处理文件: $documentUri")

            val documentFile = DocumentFile.fromSingleUri(this, documentUri)
            if (documentFile == null) {
                Log.e("AudioPrecision", "无法获取DocumentFile")
                ToastUtils.showShort("无法获取音频文件信息")
                return
            }

            // File(it).name drops any path segments from the provider's display name, so
            // "music/../a.mp3" becomes "a.mp3" and the copy lands directly in cacheDir. A blank,
            // "." or ".." name falls back to audio_file.
            val fileName = documentFile.name
                ?.let { File(it).name }
                ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
                ?: "audio_file"
            // DocumentFile.length() reports 0 when the size is unknown, and 0 passes the check
            // below. The limit is 20 * 1024 * 1024 = 20,971,520 bytes, and a file of exactly that
            // size is accepted because the test is strictly greater.
            val fileSize = documentFile.length()
            Log.d("AudioPrecision", "文件名: $fileName, 大小: $fileSize")

            // 检查文件大小限制（20MB）
            if (fileSize > 20 * 1024 * 1024) {
                Log.e("AudioPrecision", "文件过大: $fileSize")
                ToastUtils.showShort("音频文件大小不能超过20MB")
                return
            }

            // From here on, every failure exit dismisses the dialog itself; on the success path
            // the startUploadData observer dismisses it.
            showLoadingDialog("正在上传音频文件...")

            // openInputStream can return null for some providers, so that case is handled apart
            // from the exceptions caught below.
            val inputStream = contentResolver.openInputStream(documentUri)
            if (inputStream == null) {
                Log.e("AudioPrecision", "无法打开输入流")
                dismissLoadingDialog()
                ToastUtils.showShort("无法读取音频文件，请重新选择")
                return
            }

            inputStream.use { input ->
                Log.d("AudioPrecision", "成功打开输入流")
                // An earlier copy with the same name is overwritten, since FileOutputStream
                // truncates an existing file.
                val tempAudioFile = File(cacheDir, fileName)
                FileOutputStream(tempAudioFile).use { output ->
                    input.copyTo(output)
                }

                Log.d("AudioPrecision", "文件复制完成: ${tempAudioFile.absolutePath}")

                // 验证文件是否存在且可读
                if (tempAudioFile.exists() && tempAudioFile.canRead()) {
                    Log.d("AudioPrecision", "开始上传文件")
                    // file is assigned only after the copy is confirmed readable, so uploadFile
                    // later reads this cached path.
                    file = tempAudioFile
                    viewModel.uploadAudioFile(tempAudioFile)
                } else {
                    Log.e("AudioPrecision", "临时文件无法访问")
                    dismissLoadingDialog()
                    ToastUtils.showShort("音频文件处理失败，请重新选择")
                }
            }

        } catch (e: Exception) {
            // Any exception from resolving, opening or copying the Uri ends here, for example a
            // SecurityException when access to the Uri is not granted. The spinner is dismissed
            // and e.message is shown.
            Log.e("AudioPrecision", "处理文件出错", e)
            dismissLoadingDialog()
            ToastUtils.showShort("音频文件处理出错：${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * On API 29 (Q) and above no storage permission is checked and the chooser opens at once.
     * Below that, the STORAGE group must already be granted; otherwise an explanatory dialog
     * offers to request it.
     */
    private fun selectFile() {
        // 检查当前Android版本
        val currentVersion = android.os.Build.VERSION.RELEASE
        Log.d("AudioPrecision", "当前系统版本: Android $currentVersion")
        Log.d("AudioPrecision", "SDK版本: ${android.os.Build.VERSION.SDK_INT}")
        Log.d("AudioPrecision", "是否Android 10+: ${android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q}")
        
        // 根据版本确定需要检查的权限类型
        val permissionsToCheck = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            Log.d("AudioPrecision", "Android 10+，不需要存储权限")
            emptyArray<String>()
        } else {
            Log.d("AudioPrecision", "Android 9-，需要存储权限")
            arrayOf("STORAGE")
        }
        
        // 检查权限（Android 10+ 不需要存储权限）
        val isGranted = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Android 10+ 不需要存储权限，可以直接选择文件
            true
        } else {
            val granted = PermissionUtils.isGranted("STORAGE")
            Log.d("AudioPrecision", "存储权限状态: $granted")
            granted
        }
        
        Log.d("AudioPrecision", "权限检查结果: $isGranted")

        if (isGranted) {
            pickFiles()
        } else {
            val dialog = CustomDialog(
                this@AudioPrecisionActivity, "权限申请提示",
                "打开存储权限，可以选择本地的音频文件，请问是否开启", false,  false, "不允许","开启权限",false
            )

            dialog.setListener(object : CustomDialog.DialogInterface {
                // The permission request is made only from this confirm callback; the dialog's
                // other choice requests nothing.
                override fun onSelect() {
                    //申请存储权限
                    PermissionUtils.permissionGroup("STORAGE")
                        .callback(object : PermissionUtils.FullCallback {
                            override fun onGranted(permissionsGranted: List<String>) {
                                pickFiles()
                            }

                            override fun onDenied(
                                permissionsDeniedForever: List<String>,
                                permissionsDenied: List<String>,
                            ) {
                                // A plain denial does nothing more. Only a permanent denial shows
                                // a second dialog, which can open this app's page in system
                                // settings, where the permission can still be turned on.
                                if (permissionsDeniedForever.isNotEmpty()) {
                                    val dialog = CustomDialog(
                                        this@AudioPrecisionActivity, "温馨提示",
                                        "拒绝存储权限，将无法转写本地的音频文件，如需使用请到应用权限中开启！"
                                    )

                                    dialog.setListener(object : CustomDialog.DialogInterface {
                                        override fun onCancel() {
                                        }

                                        override fun onSelect() {
                                            // 打开应用设置
                                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            // The package Uri tells the settings screen which
                                            // app's details page to show.
                                            intent.data = Uri.fromParts("package", packageName, null)
                                            startActivity(intent)
                                        }
                                    })
                                    dialog.show()
                                }
                            }
                        }).request()
                }
            })
            dialog.show()
        }
    }

    override fun createObserver() {
        // The dialog is dismissed before parsing, so it closes whether the request succeeded or
        // failed. On success the response supplies the endpoint, keys, bucket and object name that
        // uploadFile uses.
        viewModel.startUploadData.observe(this) { resultState ->
            dismissLoadingDialog()
            parseDataState(resultState, onSuccess = {
                uploadFile(it)
            })
        }

        viewModel.translationAudioData.observe(this) { resultState ->
            parseDataState(resultState, onSuccess = {
                this.data.descTv.text = it
            })
        }

        viewModel.endUploadData.observe(this) { resultState ->
            parseDataState(resultState, onSuccess = {

            })
        }

        // Any status other than 3 or 4 leaves translatingLayout visible as an in-progress
        // indicator, so later results can still switch it off.
        viewModel.describeData.observe(this) { resultState ->
            parseDataState(resultState, onSuccess = {

                this.data.translatingLayout.visibility = View.VISIBLE
                // 状态3表示成功，4表示失败
                if(it.status == 3){
                    this.data.translatingLayout.visibility = View.GONE
                    this.data.descTv.text = it.srcResult
                }else if(it.status == 4){
                    this.data.translatingLayout.visibility = View.GONE
                    CustomDialog(this@AudioPrecisionActivity,"提示","当前识别内容失败！").show()
                }

            })
        }
        // Reached on the onFilePicked route after calculateTranslateCost. The file is turned back
        // into a path through a file Uri and sent to update together with calVoiceTime from the
        // response; if no file is chosen, the result is dropped.
        viewModel.costData.observe(this) { resultState ->
            parseDataState(resultState, onSuccess = {
                if(file == null)return@parseDataState

                showLoadingDialog("识别中...")

                viewModel.update(com.taltania.client.utils.UriUtil.getFilePathFromUri(this,Uri.fromFile(file),), it.calVoiceTime)
            })
        }
    }

    /**
     * Builds a client from the temporary credentials in the response and uploads file
     * asynchronously under it.objectName. file must be non-null here because it is read with !!.
     */
    private fun uploadFile(it: CalculateCosResponse) {
        showLoadingDialog("上传中...")
        val endpoint = it.endpoint
        val accessKeyId = it.accessKeyId
        val accessKeySecret = it.accessKeySecret
        val bucketName = it.bucketName
        val credentialProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, "")

        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时15秒
        conf.socketTimeout = 15 * 1000 // Socket超时15秒
        conf.maxConcurrentRequest = 5 // 最大并发请求数5个
        conf.maxErrorRetry = 2 // 失败后最大重试次数2次
        OSSLog.enableLog()
        // A new client is created for each upload, pointed at the endpoint from the response.
        val oss = OSSClient(applicationContext, endpoint, credentialProvider, conf)

        val put = PutObjectRequest(bucketName, it.objectName, file!!.path)
        // Progress is only logged; nothing on screen tracks it.
        put.progressCallback =
            OSSProgressCallback<PutObjectRequest?> { request, currentSize, totalSize ->
                Log.d(
                    "PutObject",
                    "currentSize: $currentSize totalSize: $totalSize"
                )
            }

        // 异步上传时可以设置进度回调
        oss.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult> {
                // Runs off the main thread, as the logged thread name shows, so all view and
                // dialog work below is wrapped in runOnUiThread.
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                    Log.d(
                        "PutObject",
                        "UploadSuccess:" + Thread.currentThread().name
                    )
                    Log.d("ETag", result.eTag)
                    Log.d("RequestId", result.requestId)
                    runOnUiThread {
                        // Here it still refers to the CalculateCosResponse parameter, and
                        // translateId becomes the third field of the model passed to endUploadOss.
                        uploadOssModel = UploadOssModel(
                            file!!.name,
                            it.objectName,
                            it.translateId.toString()
                        )
                        ToastUtils.showShort("上传成功")
                        desc = it.translateDesc
                        // Inside also, it is the dialog and shadows the response; desc was copied
                        // out beforehand.
                        CustomDialog(this@AudioPrecisionActivity, "提示", desc).also {
                            it.setListener(object : CustomDialog.DialogInterface {
                                override fun onCancel() {

                                }

                                override fun onSelect() {
                                    // Confirming the dialog passes the model built above to
                                    // endUploadOss, whose endUploadData observer reacts to nothing
                                    // on success.
                                    viewModel.endUploadOss(uploadOssModel!!)
                                }
                            })
                        }.show()
                        dismissLoadingDialog()
                    }
                }

                // On failure only the loading dialog is dismissed, on the UI thread; the details
                // go to the log and the user sees no toast.
                override fun onFailure(
                    request: PutObjectRequest?,
                    clientExcepion: ClientException,
                    serviceException: ServiceException,
                ) {

                    // 请求异常
                    runOnUiThread{
                        dismissLoadingDialog()
                    }
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace()
                    // 服务异常
                    Log.e("ErrorCode", serviceException.errorCode)
                    Log.e("RequestId", serviceException.requestId)
                    Log.e("HostId", serviceException.hostId)
                    Log.e("RawMessage", serviceException.rawMessage)
                }
            })
    }

    /**
     * Reads the duration with MediaPlayer and returns whole seconds: 90,500 ms becomes 90 through
     * integer division. A null or empty path, or an IOException while preparing, gives 0, and the
     * player is released in every case.
     */
    private fun getAudioFileVoiceTime(path: String?): Long {
        if (path == null || path.isEmpty()) {
            return 0
        }
        val retriever = MediaPlayer()
        var time: Long = 0
        try {
            retriever.setDataSource(path)
            retriever.prepare()
            time = (retriever.duration / 1000).toLong()
            retriever.stop()
        } catch (ignored: IOException) {
        } finally {
            retriever.reset()
            retriever.release()
        }
        return time
    }

    /**
     * Only forwards to super; results for this screen arrive through requestDataLauncher.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Accepts files strictly between 0 and 40 * 1024 * 1024 = 41,943,040 bytes, and anything else
     * only gets a toast. Unlike processAudioFile, this route requests a cost estimate first and
     * uploads nothing itself.
     */
    override fun onFilePicked(file: File) {
        val fileLength = FileUtils.getFileLength(file.path)
        if (fileLength > 0 && fileLength < 40 * 1024 * 1024) {
            val voiceTime = getAudioFileVoiceTime(file.path)
            val name = file.name
            this.file = file
            viewModel.calculateTranslateCost(voiceTime, name, fileLength)
        } else {
            ToastUtils.showShort("文件大小超过限制")
        }
    }

    /**
     * ACTION_GET_CONTENT with CATEGORY_OPENABLE offers only audio that can be opened as a stream,
     * which processAudioFile needs. The choice comes back in requestDataLauncher's file branch.
     */
    fun pickFiles() {
        // 使用系统文件选择器
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "audio/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        requestDataLauncher.launch(Intent.createChooser(intent, "选择音频"))
    }
}
