/*
 * Lets the user pick an image, choose a source and a target language, and upload the image for
 * translation, then opens a result screen with the id the server returns. Each language side is
 * held twice: as the code string sent to the server (fromCode/toCode) and as an optional
 * LanguageResponse, which is saved as JSON in SPUtils so initViews can restore it. Picking an
 * image runs selectPic, then requestPermissions if needed, then requestPicPermission, which stores
 * imgUri and shows a preview. The translate button re-encodes that image into a cache file and
 * hands it to uploadFile, and stays disabled until the upload's onFinish or a processing failure.
 */
package com.taltania.client.view.home

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.yalantis.ucrop.UCrop
import com.taltania.client.R
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.databinding.ActivityImgPrecsionBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.ImageCustomUtils
import com.taltania.client.utils.ext.hideSoftKeyboard
import com.taltania.client.widget.CustomDialog
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.utils.dp2px
import me.hgj.jetpackmvvm.ext.views.clNoRep
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Screen that joins language selection, image picking and the image translation upload.
 */
class ImgPrecisionActivity : BaseTranslationActivity<TxtViewModel, ActivityImgPrecsionBinding>() {

    /**
     * The LanguageResponse behind each side, or null while that side shows a default; the swap
     * handler uses null to decide where each side's new code comes from.
     */
    private var toLanguage: LanguageResponse? = null
    private var fromLanguage: LanguageResponse? = null
    /**
     * Sent to the server as source_language; it is "auto" when nothing is stored, and it is
     * checked for emptiness before picking or swapping.
     */
    var fromCode: String = "" // 原始语言代码
    var toCode: String = "" // 目标语言代码
    /**
     * Set by the picker callback and cleared after a successful upload; while it is null, the
     * translate button only shows a toast.
     */
    var imgUri: Uri? = null //图片资源
    /**
     * Rounded-corner transform built in initViews; requestPicPermission dereferences it with !!,
     * so picking must happen after initViews.
     */
    private var options: RequestOptions? = null
    var bitmap: Bitmap? = null
    /**
     * Becomes true once the leave reminder dialog is confirmed or dismissed, after which back
     * finishes without asking again.
     */
    private var save = false
    val REQUEST_LIST_CODE = 10003
    val REQUEST_TAKE_PHOTO_CODE = 10004
    /**
     * Absolute path of the camera output file, set in requestCameraPermission and otherwise only
     * logged.
     */
    private var imageFileName: String? = null
    private lateinit var requestDataLauncher: ActivityResultLauncher<Intent>
    /**
     * Text copied by the two copy buttons; while a value is empty, its button shows an upload hint
     * instead of copying.
     */
    private var sumSrc: String = ""
    private var sumDst: String = ""
    var name: String = "图片翻译"


    override fun setLayoutId() = R.layout.activity_img_precsion

    override fun initViews(savedInstanceState: Bundle?) {
        data.aboutTitle.text = name
        options =
            RequestOptions.bitmapTransform(RoundedCorners(dp2px(15))) // 设置圆角大小
        //注册  查询语言
        requestDataLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
        }
        //读取上次选择的语言
        val imgTransformFrom = SPUtils.getInstance().getString("imgTransformFrom")
        // The stored value is a LanguageResponse written as JSON by onActivityResult; the source
        // side takes its code from languageTarget, the same field the 10001 branch there uses.
        if (imgTransformFrom.isNotEmpty()) {
            val response = Gson().fromJson<LanguageResponse>(
                imgTransformFrom,
                LanguageResponse::class.java
            )
            fromCode = response.languageTarget.toString()
            data.translateFrom.text = response.languageName
            fromLanguage = response
        } else {
            data.translateFrom.text = "自动检测"
            fromCode = "auto"
        }

        // The target side reads languageSource instead, matching the 10002 branch of
        // onActivityResult; with nothing stored it defaults to code zh.
        val imgTransformTo = SPUtils.getInstance().getString("imgTransformTo")
        if (imgTransformTo.isNotEmpty()) {
            val response = Gson().fromJson<LanguageResponse>(
                imgTransformTo,
                LanguageResponse::class.java
            )
            toCode = response.languageSource.toString()
            data.translateTo.text = response.languageName
            toLanguage = response
        } else {
            data.translateTo.text = "中文"
            toCode = "zh"
        }


        data.tvTranslation.clNoRep {
            //开始翻译
            if (imgUri == null) {
                ToastUtils.showShort("请选择图片后点击翻译按钮")
                return@clNoRep
            } else {
                //上传
                showLoadingDialog("图片上传中...")
                // Disabled to block a second upload while this one runs; uploadFile's onFinish or
                // the IOException branch below turns it back on.
                data.tvTranslation.isEnabled = false
                // 获取图片资源的 Uri
                val imageUri = imgUri!!

                // 创建临时文件以保存图像
                val file = File(cacheDir, "cached_image.jpg")

                // This local bitmap shadows the field of the same name, so the recycle in finally
                // touches only this decoded copy. The image is written as JPEG at quality 100 to a
                // fixed cache file, so each translation overwrites the last one. Recycling after
                // uploadFile does not affect the upload, because uploadFile receives only the
                // file.
                var bitmap: Bitmap? = null
                try {
                    // 从 Uri 获取 Bitmap
                    bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
                    // 将 Bitmap 写入文件
                    val fos = FileOutputStream(file)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.close()
                    uploadFile(file)

                } catch (e: IOException) {
                    // Only IOException is handled here; it undoes the loading dialog and the
                    // disabled button that were set before decoding.
                    e.printStackTrace()
                    dismissLoadingDialog()
                    data.tvTranslation.isEnabled = true
                    ToastUtils.showShort("图片处理失败")
                } finally {
                    // 手动回收 Bitmap
                    bitmap?.recycle()
                }
            }
        }


        data.back.clNoRep {
            // The reminder appears only while save is false and the bitmap field is non-null.
            // Choosing the dialog action and dismissing the dialog both set save, so the next back
            // press finishes directly.
            if (save || bitmap == null) {
                finish()
            } else {
                val dialog = CustomDialog(
                    this,
                    "保存按钮在右上角哦",
                    "请保存翻译后的图片，避免二次翻译，产生费用"
                )
                dialog.setListener(object : CustomDialog.DialogInterface {
                    override fun onSelect() {
                        save = true
                        finish()
                    }
                })
                dialog.setOnDismissListener {
                    save = true
                }
                dialog.show()
            }
        }

        // Swaps the two sides. Example with nothing stored: the source side is auto and the target
        // side is zh, both without a LanguageResponse. After the swap the labels trade places,
        // fromCode becomes zh and toCode becomes auto.
        data.ivFlag.clNoRep {
            //切换语言
            if (fromCode.isEmpty() || fromCode == "") {
                ToastUtils.showShort("请选择源语言")
                return@clNoRep
            }

            if (toCode.isEmpty() || toCode == "") {
                ToastUtils.showShort("请选择目标语言")
                return@clNoRep
            }

            val fromName = data.translateFrom.text.toString()
            val toName = data.translateTo.text.toString()
            val from = fromLanguage
            val to = toLanguage
            // The old codes are captured before any assignment because each branch below may need
            // the other side's previous value.
            val oldFromCode = fromCode
            val oldToCode = toCode
            data.translateFrom.text = toName
            data.translateTo.text = fromName
            fromLanguage = to
            toLanguage = from
            // A side that holds a LanguageResponse takes its code from it. A side without one
            // takes the other side's previous code.
            if (fromLanguage != null) {
                fromCode = fromLanguage!!.languageSource.toString()
            } else {
                fromCode = oldToCode
            }

            if (toLanguage != null) {
                toCode = toLanguage!!.languageTarget.toString()
            } else {
                toCode = oldFromCode
            }
        }


        // The empty placeholder and the preview image both start the same picking flow, and only
        // once both language codes are set.
        data.rlAdd.clNoRep {
            if (fromCode.isEmpty() || fromCode == "") {
                ToastUtils.showShort("请选择源语言")
                return@clNoRep
            }

            if (toCode.isEmpty() || toCode == "") {
                ToastUtils.showShort("请选择目标语言")
                return@clNoRep
            }
            selectPic()
        }

        data.ivPic.clNoRep {
            if (fromCode.isEmpty() || fromCode == "") {
                ToastUtils.showShort("请选择源语言")
                return@clNoRep
            }

            if (toCode.isEmpty() || toCode == "") {
                ToastUtils.showShort("请选择目标语言")
                return@clNoRep
            }
            selectPic()
        }

        // Opens the translation history with type 2.
        data.tvJiLv.clNoRep {
            startActivity(Intent(this, TranslationHistoryActivity::class.java).apply {
                putExtra("type", 2)
            })
        }

        data.ivTakePhoto.clNoRep {
            if (fromCode.isEmpty() || fromCode == "") {
                ToastUtils.showShort("请选择源语言")
                return@clNoRep
            }

            if (toCode.isEmpty() || toCode == "") {
                ToastUtils.showShort("请选择目标语言")
                return@clNoRep
            }
            // Only the not-granted case shows the permission prompt here.
            if (!PermissionUtils.isGranted(
                    "CAMERA",
                    "STORAGE"
                )
            ) {
                val dialog = CustomDialog(
                    this,
                    "权限申请提示",
                    "打开存储权限和相机权限，可以选择或拍摄本地的图片功能，请问是否开启",
                    cancelTxt = "不允许",
                    confirmTxt = "开启权限"
                )
                dialog.setListener(object : CustomDialog.DialogInterface {
                    override fun onSelect() {
                    }
                })
                dialog.show()
            }
        }

        data.translateFrom.clNoRep {
            // Both language labels reuse the activity's own intent, pointed at
            // SelectLanguageActivity; it passes type 4 for the source label and type 5 for the
            // target label.
            intent.setClass(this, SelectLanguageActivity::class.java)
            intent.putExtra("type", 4)
            requestDataLauncher.launch(intent)
        }

        data.translateTo.clNoRep {
            intent.setClass(this, SelectLanguageActivity::class.java)
            intent.putExtra("type", 5)
            requestDataLauncher.launch(intent)
        }

        data.clOrigin.clNoRep {
            if (sumSrc.isEmpty()) {
                ToastUtils.showShort("请上传图片")
                return@clNoRep
            }
            ClipboardUtils.copyText(sumSrc)
            ToastUtils.showShort("复制成功")
        }

        data.clCopyTrans.clNoRep {
            if (sumDst.isEmpty()) {
                ToastUtils.showShort("请上传图片")
                return@clNoRep
            }
            ClipboardUtils.copyText(sumDst)
            ToastUtils.showShort("复制成功")
        }
    }


    /**
     * Requests camera and storage together. On grant it builds a timestamped .png path under the
     * app's external Pictures directory, exposes that path through the FileProvider authority, and
     * asks a camera app to write the photo there. If no app handles ACTION_IMAGE_CAPTURE, it only
     * shows a toast.
     */
    private fun requestCameraPermission() {
        PermissionUtils.permissionGroup(
            "CAMERA", "STORAGE"
        ).callback(object : PermissionUtils.FullCallback {
            override fun onGranted(granted: MutableList<String>) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                val externalDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                imageFileName =
                    externalDir!!.absolutePath + File.separator + "img" + System.currentTimeMillis() + ".png"
                // 通过 FileProvider 获取 URI
                val photoURI = FileProvider.getUriForFile(
                    this@ImgPrecisionActivity,
                    "com.taltania.client.fileprovider",
                    File(imageFileName)
                )
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // 确保设备上有应用可以处理 ACTION_IMAGE_CAPTURE
                if (intent.resolveActivity(packageManager) != null) {
                    startActivityForResult(intent, REQUEST_TAKE_PHOTO_CODE)
                } else {
                    ToastUtils.showShort("本地相机不可使用")
                }
            }

            override fun onDenied(
                deniedForever: MutableList<String>,
                denied: MutableList<String>
            ) {
                ToastUtils.showShort("请授予权限")
            }
        }).request()
    }

    /**
     * 查看是否具有权限
     */
    private fun selectPic() {
        // From Android 10 (API 29) only CAMERA is checked and requested; below that, STORAGE and
        // CAMERA must both be granted. If they are granted, picking starts at once; otherwise a
        // dialog explains the request, and its confirm action starts the system request with the
        // same array.
        val permissions: Array<String>
        var hasPermission = false

        Log.d("ImgPrecision", "当前系统版本: Android ${Build.VERSION.RELEASE}")
        Log.d("ImgPrecision", "SDK版本: ${Build.VERSION.SDK_INT}")
        Log.d("ImgPrecision", "是否Android 10+: ${Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q}")

        // Android 10 以上版本只需要相机权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions = arrayOf(
                "CAMERA"
            )
            Log.d("ImgPrecision", "Android 10+，只需要相机权限")
        } else {
            // Android 9 及以下版本需要存储权限和相机权限
            permissions = arrayOf(
                "STORAGE", "CAMERA"
            )
            Log.d("ImgPrecision", "Android 9-，需要相机和存储权限")
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hasPermission =
                PermissionUtils.isGranted("CAMERA") // 只检查相机权限
            Log.d("ImgPrecision", "相机权限状态: $hasPermission")
        } else {
            // 对于 Android 9 及以下版本，检查存储权限和相机权限
            val storagePerm = PermissionUtils.isGranted("STORAGE")
            val cameraPerm = PermissionUtils.isGranted("CAMERA")
            hasPermission = storagePerm && cameraPerm
            Log.d("ImgPrecision", "存储权限状态: $storagePerm, 相机权限状态: $cameraPerm")
        }

        Log.d("ImgPrecision", "权限检查结果: $hasPermission")

        if (hasPermission) {
            requestPicPermission()
        } else {
            val message =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "打开相机权限，可以选择或拍摄本地的图片功能，请问是否开启" else "打开存储权限和相机权限，可以选择或拍摄本地的图片功能，请问是否开启"
            val dialog = CustomDialog(
                this, "权限申请提示", message, cancelTxt = "不允许", confirmTxt = "开启权限"
            )
            dialog.setListener(object : CustomDialog.DialogInterface {
                override fun onSelect() {
                    requestPermissions(permissions)
                }
            })
            dialog.show()
        }
    }

    /**
     * Runs the system request for the given group and continues to requestPicPermission on grant.
     */
    private fun requestPermissions(permissions: Array<String>) {
        PermissionUtils.permissionGroup(*permissions).callback(object : PermissionUtils.FullCallback {
            override fun onGranted(granted: MutableList<String>) {
                requestPicPermission()
            }

            override fun onDenied(
                deniedForever: MutableList<String>,
                denied: MutableList<String>
            ) {
                // A non-empty deniedForever means the system prompt will not be shown again, so
                // the dialog offers this app's details page in system settings; an ordinary denial
                // only shows a toast.
                if (deniedForever.isNotEmpty()) {
                    val dialog = CustomDialog(
                        this@ImgPrecisionActivity,
                        "权限被拒绝",
                        "权限被永久拒绝，请到设置中手动开启权限",
                        cancelTxt = "取消",
                        confirmTxt = "去设置"
                    )
                    dialog.setListener(object : CustomDialog.DialogInterface {
                        override fun onSelect() {
                            // 打开应用详情设置页
                            startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", packageName, null)
                                )
                            )
                        }
                    })
                    dialog.show()
                } else {
                    ToastUtils.showShort("请授予权限")
                }
            }
        }).request()
    }

    // 配置UCrop的选项
    private fun buildOptions(): UCrop.Options {
        // Crop settings: free-style cropping that starts from a 1:1 frame, output capped at 1080
        // by 1080 pixels and written to the directory from getSandboxPath, with a white status bar
        // and toolbar and black toolbar widgets.
        return UCrop.Options().apply {
            setHideBottomControls(false) // 显示底部控制

            setFreeStyleCropEnabled(true) // 启用自由裁剪
            setShowCropFrame(true) // 显示裁剪框
            setShowCropGrid(true) // 显示裁剪网格
            setCircleDimmedLayer(false) // 不使用圆形遮罩
            // 设置输出目录，使用 Pictures 下的 Crop 文件夹
            setCropOutputPathDir(getSandboxPath())
            withAspectRatio(1f, 1f) // 默认宽高比为1:1
            withMaxResultSize(1080, 1080) // 设置最大结果大小
            isCropDragSmoothToCenter(false)
            setStatusBarColor(ContextCompat.getColor(this@ImgPrecisionActivity, R.color.white))
            setToolbarColor(ContextCompat.getColor(this@ImgPrecisionActivity, R.color.white))
            setToolbarWidgetColor(ContextCompat.getColor(this@ImgPrecisionActivity, R.color.black))
            setToolbarTitle("编辑")
        }
    }

    // 获取沙盒路径
    private fun getSandboxPath(): String {
        // 使用 Pictures 目录
        val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath, "Crop")
        if (!file.exists()) {
            file.mkdirs() // 确保目录存在
        }
        return file.absolutePath
    }

    // 请求图片权限
    private fun requestPicPermission() {
        // Requests STORAGE and CAMERA as one group at every SDK level, then opens the picker; the
        // picker's second callback is empty.
        PermissionUtils.permissionGroup(
            "STORAGE", "CAMERA"
        ).callback(object : PermissionUtils.FullCallback {
            override fun onGranted(granted: MutableList<String>) {
                // The success callback stores the uri for the translate button and swaps the
                // placeholder for a rounded preview.
                ImageCustomUtils.selectImage(
                    this@ImgPrecisionActivity,
                    { uri, _ ->
                        // 显示选中的图片
                        imgUri = uri
                        data.rlAdd.visibility = View.GONE
                        data.ivPic.visibility = View.VISIBLE
                        Glide.with(this@ImgPrecisionActivity).load(uri).apply(options!!).into(data.ivPic)
                    },
                    {}
                )
            }

            // 权限被拒绝
            override fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>) {
                ToastUtils.showShort("请授予权限")
            }
        }).request()
    }

    override fun createObserver() {
        // When the switchLanguage state succeeds, the only action is hiding the soft keyboard.
        viewModel.switchLanguage.observe(this) { resultState ->
            parseDataState(resultState, {
                hideSoftKeyboard(this)
            })
        }
    }

    private fun uploadFile(file: File) {
        // Multipart upload of the image with both language codes, plus headers for the app
        // version, token, stored device id, channel type 1, SDK version name and IPv4 address.
        OkGo.post<String>(serverUrl("https://translate.example/jifanyi/translate_image"))
            .headers("Version", AppUtils.getAppVersionName())
            .headers("TOKEN", CacheUtil.token)
            .headers("Device-Id", SPUtils.getInstance().getString("deviceId", ""))
            .headers("Channel-Type", "1")
            .headers("System-Version", DeviceUtils.getSDKVersionName())
            .headers("IP-Address", NetworkUtils.getIPAddress(true))
            .params("source_language", fromCode)
            .params("target_language", toCode)
            .params("image", file)
            .isMultipart(true)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    Log.e("TAG", "onSuccess: " + response.body())
                    // The body is JSON whose data field holds an AES-encrypted string; after
                    // decryption it is JSON again, carrying file_t_id. A missing key, a parse
                    // failure or a decryption failure lands in the catch, which shows the failure
                    // toast and leaves the picked image in place.
                    try {
                        val responseData = response.body()

                        // 解析响应数据
                        val jsonResponse = JSONObject(responseData.toString())
                        val encryptedData = jsonResponse["data"]  // 数据部分
                        val decrypted =
                            AesUtils.aesDecrypt(encryptedData.toString())  // 使用 AES 解密
                        val json = JSONObject(decrypted)
                        Log.d("TAG", "解密后的数据: $json")

                        val fileTId = json["file_t_id"]
                        // setVisibility(0) is View.VISIBLE, so the placeholder comes back. imgUri
                        // is cleared, so the translate button asks for a new image before it
                        // uploads again.
                        data.rlAdd.setVisibility(0)
                        data.ivPic.setVisibility(View.GONE)
                        imgUri = null
                        val intent = Intent(this@ImgPrecisionActivity, ImgResultActivity::class.java)
                        intent.putExtra("file_t_id", fileTId.toString())
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.d("TAG", "onSuccess: ${e.message}")
                        ToastUtils.showShort("翻译失败")
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    Log.e("TAG", "onError: $response")
                    ToastUtils.showShort("上传失败")
                }

                // Runs after both success and error, so the loading dialog and the button are
                // restored on either path.
                override fun onFinish() {
                    super.onFinish()
                    dismissLoadingDialog()
                    data.tvTranslation.isEnabled = true
                }
            })

    }

    /**
     * The parameter data shadows the view binding, so the binding is reached as this.data below.
     * Result code 10001 updates the source side from languageTarget, and 10002 updates the target
     * side from languageSource. Each is saved as JSON under the key that initViews reads on the
     * next start. Any other result code, or a result without a language extra, leaves the state
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("TAG", "onActivityResult: $imageFileName   ${data == null}  $requestCode  $resultCode")
        // 获取选择结果
        if (data != null) {
            val serializableExtra = data.getParcelableExtra<LanguageResponse>("language")
            if (resultCode == 10001 && serializableExtra != null) {
                // 处理 fromLanguage
                fromCode = serializableExtra.languageTarget.toString()
                fromLanguage = serializableExtra
                this.data.translateFrom.text = serializableExtra.languageName
                SPUtils.getInstance()
                    .put("imgTransformFrom", Gson().toJson(serializableExtra))

            } else if (resultCode == 10002 && serializableExtra != null) {
                // 处理 toLanguage
                toCode = serializableExtra.languageSource.toString()
                toLanguage = serializableExtra
                this.data.translateTo.text = serializableExtra.languageName
                SPUtils.getInstance()
                    .put("imgTransformTo", Gson().toJson(serializableExtra))

            }
        }
    }
}
