/*
 * Runs the document translation screen: the user picks a source and a target language, chooses a
 * document, and the screen copies it into the app cache and hands it to DocumentViewModel.
 * Language choices are saved in SPUtils as JSON and restored on start, and the swap button
 * exchanges them. One ActivityResultLauncher serves both the language picker and the document
 * chooser, and its callback tells them apart by result code. Replies come back through the
 * ViewModel LiveData observed in createObserver. The checkData reply triggers a multipart OkGo
 * upload of the cached file, and confirming the server's dialogs continues translation or opens
 * the history screen.
 */
package com.taltania.client.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.documentfile.provider.DocumentFile
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.taltania.client.R
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ApiResponse
import com.taltania.client.bean.CheckTranslationResponse
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.bean.UploadFileResponse
import com.taltania.client.customview.CustomLoadingDialog
import com.taltania.client.databinding.ActivityDocumentPrecisionBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.view.home.DocumentViewModel
import com.taltania.client.view.home.SelectLanguageActivity
import com.taltania.client.view.home.TranslationHistoryActivity
import com.taltania.client.widget.CustomDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.RsaUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import org.json.JSONObject

/**
 * 文档翻译界面
 */
class DocumentPrecisionActivity :
    BaseTranslationActivity<DocumentViewModel, ActivityDocumentPrecisionBinding>() {
    /**
     * Created on the first showCustomLoading call and reused after that. It is separate from the
     * base class's showLoadingDialog/dismissLoadingDialog pair, which the upload steps use.
     */
    private var loadingDialog: CustomLoadingDialog? = null

    /**
     * Because the instance is reused, a second call only replaces the message and calls show on
     * the same dialog again.
     */
    fun showCustomLoading(message: String) {
        if (loadingDialog == null) {
            loadingDialog = CustomLoadingDialog(this)
        }
        loadingDialog?.setMessage(message)
        loadingDialog?.show()
    }

    /**
     * Only dismisses the dialog and keeps it for reuse; the safe call makes this a no-op if
     * showCustomLoading never ran.
     */
    fun hideCustomLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Shared by both language pickers and the document chooser; the registered callback routes
     * each result by resultCode.
     */
    private lateinit var requestDataLauncher: ActivityResultLauncher<Intent>
    var name = "文档翻译"
    /**
     * Every observer passes its result through parseDataState with a success lambda. Only the
     * translationDocData observer also passes an error lambda, which closes the custom loading
     * dialog and shows a toast.
     */
    override fun createObserver() {
        viewModel.describeData.observe(this) { result ->
            parseDataState(
                result,
                { data ->

                    val jsonObject = JSONObject(AesUtils.aesDecrypt(data))
                    Log.d("TAG", "createObserver: $jsonObject")
                    // The Kotlin index operator calls JSONObject.get, which throws JSONException
                    // if the decrypted JSON has no "description" key.
                    val description = jsonObject["description"].toString()
                    this.data.tvDocDesc.text = description
                }
            )
        }
        viewModel.startUploadData.observe(this) { result ->
            dismissLoadingDialog()
            parseDataState(
                result,
                { data ->

                    //开始上传文件
                    val jsonObject = JSONObject(AesUtils.aesDecrypt(data))
                    Log.d("TAG", "createObserver: $jsonObject")
                    val tips = jsonObject["tips"].toString()
                    // Captured by both dialog buttons below; each sends it back through
                    // translationDoc, with "1" on confirm and "0" on cancel.
                    val fileTId = jsonObject["file_t_id"].toString()


                    //是否同意翻译文档
                    val customDialog = CustomDialog(this, "提示", tips)
                    customDialog.setListener(object : CustomDialog.DialogInterface {
                        override fun onSelect() {
                            // Only the confirm path shows the custom loading dialog. The reply for
                            // either button arrives in the translationDocData observer.
                            showCustomLoading("确认翻译文档中...")
                            viewModel.translationDoc(fileTId, "1", false)

                        }

                        override fun onCancel() {
                            super.onCancel()
                            // Passes only two arguments, so the third parameter of translationDoc
                            // takes its default.
                            viewModel.translationDoc(fileTId, "0")

                        }

                    })
                    customDialog.show()
                }
            )
        }
        viewModel.translationDocData.observe(this) { result ->
            parseDataState(
                result,
                { data ->
                    Log.d("TAG", "createObserver: ${JSONObject(AesUtils.aesDecrypt(data))}")
                    // Waits 1000 ms on the root view before hiding the loading dialog and opening
                    // the history screen with type 0.
                    this.data.root.postDelayed({
                        hideCustomLoading()
                        //跳转到历史记录
                        val intent = Intent(this, TranslationHistoryActivity::class.java)
                        intent.putExtra("type", 0)
                        startActivity(intent)
                    }, 1000)
                },
                { hideCustomLoading(); ToastUtils.showShort(it.errorMsg) }
            )
        }
        // The payload is decrypted with RsaUtils.decString and parsed by Gson into
        // CheckTranslationResponse. Its key is the only input uploadFile receives from this reply.
        viewModel.checkData.observe(this) { result ->
            parseDataState(
                result,
                { data ->

                    val decString = RsaUtils.decString(data)
                    val gson1: CheckTranslationResponse =
                        Gson().fromJson(
                            decString,
                            object : TypeToken<CheckTranslationResponse>() {}.type
                        )
                    //开启翻译回来就直接上传文件了
                    uploadFile(gson1.key)

                }
            )
        }
        // The success branch only logs the decrypted string, so the screen does not change on this
        // result.
        viewModel.translateData.observe(this) { result ->
            parseDataState(
                result,
                { data ->

                    val decString = RsaUtils.decString(data)
                    Log.e("TAG", "createObserver: $decString")


                }
            )

        }
    }

    /**
     * Posts the document held in the file field as a multipart form with the given key and device
     * headers. It relies on processDocumentFile having set file first. On a response whose
     * isSucces() is true, it shows translateDesc in a dialog whose confirm button calls
     * startTranslate with translateId.
     */
    fun uploadFile(key: String) {
        // Closed in onFinish below, which OkGo calls after either onSuccess or onError.
        showLoadingDialog("文档上传中...")
        // Headers carry the app version, the cached token, the saved "deviceId" (empty string if
        // absent), the manufacturer, the SDK version name and the IPv4 address.
        val params1 = OkGo.post<String>(serverUrl("https://translate.example/app/file/uploadTranslateFile"))
            .headers("ver", AppUtils.getAppVersionName())
            .headers("tk", CacheUtil.token)
            .headers("osId", SPUtils.getInstance().getString("deviceId", ""))
            .headers("osType", "9")
            .headers("osModel", DeviceUtils.getManufacturer())
            .headers("osVer", DeviceUtils.getSDKVersionName())
            .headers("ipAddr", NetworkUtils.getIPAddress(true))
            .params("key", key)
        params1.params("file", file).isMultipart(true)
        params1.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                // The body is parsed by Gson into ApiResponse<UploadFileResponse>. When isSucces()
                // is false, nothing is shown besides the log line.
                val gson1: ApiResponse<UploadFileResponse> =
                    Gson().fromJson(
                        response.body(),
                        object : TypeToken<ApiResponse<UploadFileResponse>>() {}.type
                    )
                if (gson1.isSucces()) {

                    val customDialog1: CustomDialog = CustomDialog(
                        this@DocumentPrecisionActivity,
                        "提示",
                        gson1.dt.translateDesc
                    )

                    // Only onSelect is overridden, so dismissing this dialog does not start a
                    // translation.
                    customDialog1.setListener(object : CustomDialog.DialogInterface {
                        override fun onSelect() {
                            viewModel.startTranslate(gson1.dt.translateId)
                        }
                    })
                    customDialog1.show()

                }

                Log.e("TAG", "onSuccess: $gson1")

            }

            // Delegates to super with no toast; the loading dialog still closes in onFinish.
            override fun onError(response: Response<String>) {

                super.onError(response)
            }

            override fun onFinish() {
                super.onFinish()

                dismissLoadingDialog()
            }
        })
    }

    /**
     * Nothing in this class adds to this list. pickFiles sends it as EXTRA_MIME_TYPES.
     */
    private val docTypes: List<String> = ArrayList()



    /**
     * The latest cached copy of the chosen document. processDocumentFile writes it, and uploadFile
     * reads it.
     */
    private var file: File? = null
    override fun initViews(savedInstanceState: Bundle?) {

        data.aboutTitle.text = name
        data.back.setOnClickListener {
            finish()
        }

        // 先解释一下这个变量定义，用于后面接收startActivityForResult跳转返回的结果集
        requestDataLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
                if (result.data == null) {
                    return@registerForActivityResult
                }
                val intent = result.data!!
                val data = intent.getParcelableExtra<LanguageResponse>("language")
                // Result code 10001 sets the source language and 10002 sets the target; each is
                // also saved to SPUtils as JSON. Any other code, such as the document chooser's
                // return, falls to the document branch.
                if (result.resultCode == 10001 && data != null) {
                    fromCode = data.languageSource.toString()
                    this.data.translateFrom.text = data.languageName
                    SPUtils.getInstance().put("documentTransformFrom", Gson().toJson(data))
                } else if (result.resultCode == 10002 && data != null) {
                    toCode = data.languageSource.toString()
                    this.data.translateTo.text = data.languageName
                    SPUtils.getInstance().put("documentTransformTo", Gson().toJson(data))
                } else {
                    // The chosen document's Uri; processDocumentFile ignores it if it is null.
                    val documentUri = result.data!!.data
                    processDocumentFile(documentUri)

                }
        }
        // SPUtils returns an empty string for a missing key, so an empty value means no source
        // language has been saved yet.
        val transformFrom = SPUtils.getInstance().getString("documentTransformFrom")
        if (transformFrom.isNotEmpty()) {
            val gson1: LanguageResponse =
                Gson().fromJson(
                    transformFrom,
                    object : TypeToken<LanguageResponse>() {}.type
                )
            fromCode = gson1.languageSource.toString()
            data.translateFrom.text = gson1.languageName
        }
        val transformTo = SPUtils.getInstance().getString("documentTransformTo")
        if (transformTo.isNotEmpty()) {
            val gson1: LanguageResponse =
                Gson().fromJson(
                    transformTo,
                    object : TypeToken<LanguageResponse>() {}.type
                )
            toCode = gson1.languageSource.toString()
            data.translateTo.text = gson1.languageName
        }
        data.translateFrom.clNoRep {
            // Reuses this activity's own intent via setClass, so any extras it already carries go
            // to the picker along with type.
            intent.setClass(this, SelectLanguageActivity::class.java)
            intent.putExtra("type", 7) // 传递一些参数
            requestDataLauncher.launch(intent) // 开启
        }
        data.translateTo.clNoRep {
            intent.setClass(this, SelectLanguageActivity::class.java)
            intent.putExtra("type", 8) // 传递一些参数
            requestDataLauncher.launch(intent) // 开启
        }
        // Uploading needs both languages, then storage permission, then the chooser opened by
        // pickFiles.
        data.documentTxtUpload.clNoRep {
            if (fromCode.isEmpty()) {
                ToastUtils.showShort("请选择源语言")
                return@clNoRep
            }
            if (toCode.isEmpty()) {
                ToastUtils.showShort("请选择目标语言")
                return@clNoRep
            }
            // When the STORAGE group is not granted, a dialog explains why. Only its positive
            // button requests the group; a grant opens the chooser and a denial shows a toast.
            if (!PermissionUtils.isGranted("STORAGE")) {
                val customDialog: CustomDialog =
                    CustomDialog(
                        this,
                        "权限申请提示",
                        "打开存储权限，可以选择本地文档进行翻译，请问是否开启",
                        false,
                        false,
                        "不允许",
                        "开启权限"
                    )
                customDialog.setListener(object : CustomDialog.DialogInterface {
                    override fun onSelect() {
                        PermissionUtils.permissionGroup("STORAGE").callback(object :
                            PermissionUtils.FullCallback {
                            override fun onGranted(granted: List<String>) {
                                pickFiles()
                            }

                            override fun onDenied(
                                deniedForever: List<String>,
                                denied: List<String>
                            ) {
                                ToastUtils.showShort("请授予权限")
                            }
                        }).request()
                    }
                })
                customDialog.show()
            } else {
                pickFiles()
            }
        }
        data.tvRecord.clNoRep {
            //跳转到历史记录
            val intent = Intent(this, TranslationHistoryActivity::class.java)
            intent.putExtra("type", 0)
            startActivity(intent)
        }
        // The reply arrives in the describeData observer, which fills tvDocDesc.
        viewModel.getTranslateDescribe()

        //点击切换
        data.ivFlag.clNoRep {
            //交换上个页面的数据
            if (fromCode.isEmpty()) {
                ToastUtils.showShort("请选择源语言")
                return@clNoRep
            }
            if (toCode.isEmpty()) {
                ToastUtils.showShort("请选择目标语言")
                return@clNoRep
            }


            // Swaps the codes and labels, for example from "en"/English and to "zh"/Chinese
            // becoming from "zh" and to "en". Both are then saved as fresh LanguageResponse
            // objects holding only languageSource and languageName, so the next start restores the
            // swapped pair.
            val temp = fromCode
            fromCode = toCode
            toCode = temp
            val temp1 = data.translateFrom.text
            data.translateFrom.text = data.translateTo.text
            data.translateTo.text = temp1
            val transformFrom = LanguageResponse()
            transformFrom.languageSource = fromCode
            transformFrom.languageName = data.translateFrom.text.toString()
            val transformTo = LanguageResponse()
            transformTo.languageSource = toCode
            transformTo.languageName = data.translateTo.text.toString()
            SPUtils.getInstance().put("documentTransformFrom", Gson().toJson(transformFrom))
            SPUtils.getInstance().put("documentTransformTo", Gson().toJson(transformTo))
        }
    }

    /**
     * Empty until the user picks a language or one is restored; upload and swap both refuse to run
     * while either is empty.
     */
    private var fromCode = ""
    private var toCode = ""
    override fun onResume() {
        super.onResume()
    }


    /**
     * 保存的文件路径
     */
    @Throws(IOException::class)
    fun fromUriToFile(uri: Uri, fileName: String): File {
        // Copies the content at uri into a file in externalCacheDir named after the last segment
        // of fileName.
        val stream = contentResolver.openInputStream(uri)
        val file = createTemporalFile(fileName)
        writeToFile(stream, file)
        return file
    }

    private fun createTemporalFile(fileName: String): File {
        // If externalCacheDir is null, resolveInDir builds the path from the bare name and skips
        // the directory check.
        return resolveInDir(externalCacheDir, fileName) //tempfile
    }

    private fun resolveInDir(dir: File?, fileName: String): File {
        // Keeps only the last path segment, then requires the canonical parent to equal dir's
        // canonical path. For example, "../../a.pdf" becomes dir/a.pdf and passes, while ".."
        // resolves to dir's parent and throws IOException.
        val target = File(dir, File(fileName).name)
        if (dir != null && target.canonicalFile.parentFile != dir.canonicalFile) {
            throw IOException("Invalid file name: $fileName")
        }
        return target
    }

    @Throws(IOException::class)
    private fun writeToFile(inputStream: InputStream?, file: File) {
        val out = FileOutputStream(file)
        val buffer = ByteArray(4 * 1024)
        var read: Int
        // Copies 4 KB chunks until read returns -1, then flushes and closes both streams. The
        // input stream must be non-null.
        while ((inputStream!!.read(buffer).also { read = it }) != -1) {
            out.write(buffer, 0, read)
        }
        out.flush()
        out.close()
        inputStream.close()

    }

    /**
     * 选择文档
     */
    fun pickFiles() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.setType("application/*") // 使用通配符表示所有应用
        Log.e("TAG", "pickFiles: $docTypes")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, docTypes.toTypedArray())
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        requestDataLauncher.launch(Intent.createChooser(intent, "选择文档"))
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    private fun processDocumentFile(documentUri: Uri?) {

        // A null Uri does nothing. Any exception inside, including IOException from resolveInDir,
        // is caught below, which closes the loading dialog and shows the message.
        documentUri?.let { uri ->
            try {
                            Log.d("DocumentPrecision", "开始处理文件: $uri")
                // 使用DocumentFile获取文件信息
                val documentFile = DocumentFile.fromSingleUri(this, uri)
                if (documentFile == null) {
                    Log.e("DocumentPrecision", "无法获取DocumentFile")
                    ToastUtils.showShort("无法获取文档信息")
                    return@let
                }
                // 获取文件名和大小
                val fileName = documentFile.name ?: "document_file"
                val fileSize = documentFile.length()
                Log.d("DocumentPrecision", "文件名: $fileName, 大小: $fileSize")
                // 检查文件大小限制
                if (fileSize > 20 * 1024 * 1024) { // 20MB
                    Log.e("DocumentPrecision", "文件过大: $fileSize")
                    ToastUtils.showShort("文件大小不能超过20MB")
                    return@let
                }
                // 显示加载对话框

                showLoadingDialog("正在上传文档...")
                // use closes the input stream after copying; the ?: run branch handles
                // openInputStream returning null.
                contentResolver.openInputStream(uri)?.use { inputStream ->
                    Log.d("DocumentPrecision", "成功打开输入流")
                    // 创建临时文件
                    val tempFile = resolveInDir(cacheDir, fileName)
                    // FileOutputStream truncates, so a document with the same name replaces the
                    // earlier copy in cacheDir.
                    FileOutputStream(tempFile).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                    Log.d("DocumentPrecision", "文件复制完成: ${tempFile.absolutePath}")
                    // 验证文件是否可以正常读取
                    if (tempFile.exists() && tempFile.canRead()) {
                        Log.d("DocumentPrecision","开始检查翻译fromCode:::" + fromCode + "toCode:::" + toCode)
                        // 直接调用ViewModel上传文档
                        file = tempFile
                        viewModel.uploadDocFile(file, fromCode, toCode)
                    } else {
                        Log.e("DocumentPrecision", "临时文件无法访问")
                        dismissLoadingDialog()
                        ToastUtils.showShort("文档处理失败，请重新选择")
                    }

                } ?: run {
                    Log.e("DocumentPrecision", "无法打开输入流")
                    dismissLoadingDialog()
                    ToastUtils.showShort("无法读取文档，请重新选择")
                }


            } catch (e: Exception) {
                Log.e("DocumentPrecision", "处理文件出错", e)
                dismissLoadingDialog()
                ToastUtils.showShort("文档处理出错：${e.message}")
                e.printStackTrace()
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_document_precision
    }

}
