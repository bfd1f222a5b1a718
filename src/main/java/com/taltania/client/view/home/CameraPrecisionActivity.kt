/*
 * Lets the user pick source and target languages, take a photo, and show a translated version of
 * that photo. Language choices are saved as JSON in SPUtils and read back when the screen opens.
 * Choices come back from SelectLanguageActivity through one result launcher. A photo is saved to
 * MediaStore, copied into a JPEG in the cache directory, and posted as a multipart upload with the
 * language codes. A successful reply holds a Base64 image that replaces the photo in the same
 * view; imgUri keeps one upload running per capture.
 */
package com.taltania.client.view.home

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.PostRequest
import com.taltania.client.R
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ImgResponse
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.databinding.ActivityCameraPrecisionBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.widget.CustomDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import me.hgj.jetpackmvvm.ext.utils.dp2px
import me.hgj.jetpackmvvm.ext.views.clNoRep

/**
 * The UI is reached through the binding exposed as data.
 */
class CameraPrecisionActivity : BaseTranslationActivity<TxtViewModel, ActivityCameraPrecisionBinding>() {


    /**
     * takePhoto returns early when this is null, and the shutter tap also checks it before calling
     * takePhoto.
     */
    private var imageCapture: ImageCapture? = null

    private var camera: Camera? = null

    private var cameraExecutor: ExecutorService? = null

    /**
     * Sent as the "from" upload parameter; it falls back to "auto" when no source language is
     * stored.
     */
    private var fromCode: String = ""
    /**
     * Sent as the "to" upload parameter; it falls back to "zh" when no target language is stored.
     */
    private var toCode: String = ""

    /**
     * Filled from the dt section of a successful upload reply.
     */
    private var sumDst: String = ""
    private var sumSrc: String = ""

    /**
     * The shutter only captures while this is true; both back-to-photo handlers set it true again.
     */
    private var previewStatus = true
    private lateinit var requestDataLauncher: ActivityResultLauncher<Intent>

    /**
     * Serves as a busy flag: onImageSaved handles a result only while this is null, and the
     * upload's onFinish clears it.
     */
    private var imgUri: Uri? = null

    /**
     * Rounds corners by 15 dp; used for both the captured photo and the translated image.
     */
    private lateinit var options: RequestOptions

    override fun setLayoutId(): Int = R.layout.activity_camera_precision


    override fun initViews(savedInstanceState: Bundle?) {
        data.ivBack.clNoRep { finish() }
        options = RequestOptions.bitmapTransform(RoundedCorners(dp2px(15)))
        // Holds the JSON of the last source language picked; an empty string means nothing is
        // saved, so the else branch uses auto-detect.
        val imgTransformFrom = SPUtils.getInstance().getString("imgTransformFrom")
        if (imgTransformFrom.isNotEmpty()) {
            val response = Gson().fromJson<LanguageResponse>(
                imgTransformFrom,
                object : TypeToken<LanguageResponse>() {}.type
            )
            fromCode = response.languageSource.toString()
            data.tvTranFrom.text = response.languageName
        } else {
            data.tvTranFrom.text = "自动检测"
            fromCode = "auto"
        }
        // Works like the source lookup, but for the target language, with Chinese as the default.
        val imgTransformTo = SPUtils.getInstance().getString("imgTransformTo")
        if (imgTransformTo.isNotEmpty()) {
            val response = Gson().fromJson<LanguageResponse>(
                imgTransformTo,
                object : TypeToken<LanguageResponse>() {}.type
            )
            toCode = response.languageSource.toString()
            data.tvTranTo.text = response.languageName
        } else {
            data.tvTranTo.text = "中文"
            toCode = "zh"
        }

        // 10001: 源语言选择结果, 10002: 目标语言选择结果
        requestDataLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.data != null) {
                // The picker's choice comes back as a parcelable under the "language" key.
                val data = result.data?.getParcelableExtra<LanguageResponse>("language")
                // The result code tells which side was picked, and any other code is ignored. The
                // choice is stored in SPUtils, so the next initViews restores it.
                if (result.resultCode == 10001 && data != null) {
                    fromCode = data.languageSource.toString()
                    this.data.tvTranFrom.text = data.languageName
                    SPUtils.getInstance().put("imgTransformFrom", Gson().toJson(data))
                } else if (result.resultCode == 10002 && data != null) {
                    toCode = data.languageSource.toString()
                    this.data.tvTranTo.text = data.languageName
                    SPUtils.getInstance().put("imgTransformTo", Gson().toJson(data))
                }
            }
        }
        data.tvTranFrom.clNoRep {
            // Reuses this activity's own intent, so the "type" extra is overwritten each time: 4
            // asks for a source language, 5 for a target language.
            intent.setClass(this, SelectLanguageActivity::class.java)
            intent.putExtra("type", 4)
            requestDataLauncher.launch(intent)
        }
        data.ivBackPhoto.clNoRep {
            // Returns from the captured-image view to the live preview.
            previewStatus = true
            this.data.previewFrame.visibility = View.VISIBLE
            this.data.groupPre.visibility = View.VISIBLE
            this.data.ivPic.visibility = View.GONE
        }
        data.tvBackPhoto.clNoRep {
            previewStatus = true
            this.data.previewFrame.visibility = View.VISIBLE
            this.data.groupPre.visibility = View.VISIBLE
            this.data.ivPic.visibility = View.GONE
        }
        data.tvTranTo.clNoRep {
            intent.setClass(this, SelectLanguageActivity::class.java)
            intent.putExtra("type", 5)
            requestDataLauncher.launch(intent)
        }
        // If both groups are already granted, the request runs at once; otherwise a dialog
        // explains the need first, and choosing cancel only closes it.
        if (PermissionUtils.isGranted("STORAGE", "CAMERA")) {
            requestCameraPermission()
        } else {
            val dialog = CustomDialog(
                this, "权限申请提示",
                "打开存储权限和相机权限，可以选择或拍摄本地的图片功能，请问是否开启",
                false, false, "不允许", "开启权限"
            )
            dialog.setListener(object : CustomDialog.DialogInterface {
                override fun onCancel() {
                    super.onCancel()
                }

                override fun onSelect() {
                    requestCameraPermission()
                }
            })
            dialog.show()
        }
        data.ivTake.clNoRep {
            // The language checks run before the capture checks, so a missing language shows a
            // toast even when no capture is possible.
            if (fromCode.isEmpty()) {
                ToastUtils.showShort("请选择源语言")
                return@clNoRep
            }
            if (toCode.isEmpty()) {
                ToastUtils.showShort("请选择目标语言")
                return@clNoRep
            }
            if (previewStatus && imageCapture != null) {
                takePhoto()
            }
        }
        data.ivBackPhoto2.clNoRep { finish() }
    }

    private fun requestCameraPermission() {
        PermissionUtils.permissionGroup("STORAGE", "CAMERA").callback(object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: List<String>) {
                initCamera()
            }

            override fun onDenied(
                permissionsDeniedForever: List<String>,
                permissionsDenied: List<String>
            ) {
                ToastUtils.showShort("请授予权限")
            }
        }).request()
    }

    /**
     * Saves a JPEG into MediaStore. Its name comes from FILENAME_FORMAT, so each name has
     * millisecond resolution.
     */
    private fun takePhoto() {

        // Get a stable reference of the modifiable image capture use case
        val imageCapture = imageCapture ?: return

        // Create time stamped name and MediaStore entry.
        val name = SimpleDateFormat(FILENAME_FORMAT, Locale.CHINA)
            .format(System.currentTimeMillis())
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH is only set above API 28, because the column exists only on newer
            // releases.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/CameraX-Image")
            }
        }

        // Create output options object which contains file + metadata
        val outputOptions = ImageCapture.OutputFileOptions
            .Builder(
                contentResolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            .build()

        // Set up image capture listener, which is triggered after photo has
        // been taken
        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                // A failed capture only logs and shows a toast; imgUri and the views are left
                // unchanged.
                override fun onError(exc: ImageCaptureException) {
                    val msg = "Photo capture failed: ${exc.message}"
                    Log.e("WSS", msg, exc)
                    Toast.makeText(this@CameraPrecisionActivity, msg, Toast.LENGTH_SHORT).show()
                }

                // The main executor runs this callback, so views are updated directly here.
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // A save that arrives while an earlier upload is still running is skipped
                    // entirely, with no toast.
                    if (imgUri == null) {
                        imgUri = output.savedUri
                        val msg = "Photo capture succeeded: ${output.savedUri}"

                        data.previewFrame.visibility = View.GONE
                        data.groupPre.visibility = View.GONE
                        data.ivPic.visibility = View.VISIBLE

                        //加载图片
                        Glide.with(this@CameraPrecisionActivity)
                            .load(imgUri)
                            .apply(options)
                            .into(data.ivPic)

                        // The name is fixed, so each capture overwrites the previous cached copy.
                        val imageFile = File(cacheDir, "cached_image.jpg")

                        // 将 Uri 中的图片保存到文件
                        var bitmap:Bitmap? = null
                        try {
                            // Decodes the full bitmap from the saved Uri and writes it again as a
                            // quality-100 JPEG. If an IOException occurs, uploadFile is still
                            // called with whatever the file holds.
                            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imgUri)
                            val fileOutputStream = FileOutputStream(imageFile)
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                            fileOutputStream.close()

                        } catch (e: IOException) {
                            e.printStackTrace()
                        }finally {
                            // Recycles only after compress has finished with the bitmap, in both
                            // the success and the failure path.
                            bitmap?.recycle()
                        }
                        // The upload starts before the success toast shows.
                        uploadFile(imageFile)

                        Toast.makeText(baseContext, msg, Toast.LENGTH_SHORT).show()
                        Log.d("WSS", msg)
                    }
                }
            }
        )
    }

    private fun uploadFile(file: File) {
        // The headers send the version, token, stored device id, a fixed osType, device model, SDK
        // version and IPv4 address. The two language codes go as form params.
        val postRequest: PostRequest<String> = OkGo.post<String>(serverUrl("https://api.example/picTrans/picTrans"))
            .headers("ver", AppUtils.getAppVersionName())
            .headers("tk", CacheUtil.getToken())
            .headers("osId", SPUtils.getInstance().getString("deviceId", ""))
            .headers("osType", "9")
            .headers("osModel", DeviceUtils.getManufacturer())
            .headers("osVer", DeviceUtils.getSDKVersionName())
            .headers("ipAddr", NetworkUtils.getIPAddress(true))
            .params("from", fromCode)
            .params("to", toCode)
        // Forces multipart/form-data, so the file is sent as the "transPic" part.
        postRequest.params("transPic", file).isMultipart(true)// 强制使用multipart/form-data表单上传
        Log.e("TAG", "uploadFile: $file    ${file.isFile}    ${file.exists()}")
        postRequest.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String?>) {
                Log.e("TAG", "onSuccess: ${response.body()}")
                // The body is parsed as ImgResponse, and only a code equal to "SUCCESS" counts as
                // success; anything else shows the server message.
                val imgResponse = Gson().fromJson(response.body(), ImgResponse::class.java)
                if (imgResponse.code == "SUCCESS") {
                    sumDst = imgResponse.dt.sumDst
                    sumSrc = imgResponse.dt.sumSrc
                    // The translated image comes Base64-encoded in dt.transImgBase64. It is
                    // decoded to a Bitmap and loaded into ivPic in place of the photo, with
                    // default_head shown if Glide fails.
                    val decodedString: ByteArray = Base64.decode(imgResponse.dt.transImgBase64, Base64.DEFAULT)
                    val decodedByte: Bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    //加载图片
                    Glide.with(this@CameraPrecisionActivity)
                        .load(decodedByte)
                        .apply(options)
                        .error(R.drawable.default_head)
                        .into(data.ivPic)
                } else {
                    ToastUtils.showShort(imgResponse.message)
                }
            }

            // A network or server error is only logged, and the photo stays on screen.
            override fun onError(response: Response<String?>) {
                super.onError(response)
                Log.e("TAG", "onError: $response")
            }

            // Runs after both success and error. It clears imgUri so the next capture is
            // processed, and closes the loading dialog.
            override fun onFinish() {
                super.onFinish()
                imgUri = null
                dismissLoadingDialog()
            }
        })
    }

    private fun initCamera() {

    }

    /**
     * Pattern for MediaStore display names, for example year through milliseconds joined by
     * hyphens.
     */
    private val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"

}
