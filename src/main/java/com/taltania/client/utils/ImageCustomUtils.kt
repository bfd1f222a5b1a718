/*
 * Lets a FragmentActivity pick one image from the gallery or camera through PictureSelector,
 * optionally crop it with UCrop and compress it with Luban, then gives the caller a Uri and a path
 * string for the result. selectImage builds the selector and attaches a sandbox-copy engine, and,
 * depending on its flags, an edit interceptor that routes to startImageEdit and a Luban compress
 * engine. The result listener then picks the most processed file the selector recorded.
 * startImageEdit, buildOptions and getSandboxPath share one crop output directory, Crop under the
 * app's external Pictures folder. The class cannot be instantiated, so all use goes through the
 * companion.
 */
package com.taltania.client.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.SandboxTransformUtils
import com.yalantis.ucrop.UCrop
import com.taltania.client.R
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

/**
 * 图片选择采用 PictureSelector（内置裁剪）
 */
class ImageCustomUtils private constructor() {

    companion object {
        @JvmStatic
        fun selectImage(
            activity: FragmentActivity,
            onImageSelected: (Uri, String) -> Unit,
            onCancel: () -> Unit = {},
            enableEdit: Boolean = true,
            enableCompress: Boolean = true
        ) {
            // The sandbox engine copies the picked file into app-private storage and reports the
            // source and copy paths back. If the selector passes a null callback, the copy is made
            // but not reported.
            val imageSelector = PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine() as ImageEngine)
                .setMaxSelectNum(1)
                .isDisplayCamera(true)
                .setCameraInterceptListener(null)
                .setSandboxFileEngine { context, srcPath, fileName, call ->
                    val sandboxPath =
                        SandboxTransformUtils.copyPathToSandbox(context, srcPath, fileName)
                    call?.onCallback(srcPath, sandboxPath)
                }

            // When enableEdit is false, no interceptor is set, so editing never reaches
            // startImageEdit.
            if (enableEdit) {
                imageSelector.setEditMediaInterceptListener(object : OnMediaEditInterceptListener {
                    override fun onStartMediaEdit(
                        fragment: Fragment,
                        currentLocalMedia: LocalMedia,
                        requestCode: Int
                    ) {
                        startImageEdit(fragment, currentLocalMedia, requestCode)
                    }
                })
            }

            if (enableCompress) {
                imageSelector.setCompressEngine(createCompressEngine())
            }

            imageSelector.isPreviewImage(true)
                .isDisplayCamera(true)
                .setLanguage(-1)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        // An empty result returns quietly, so neither onImageSelected nor onCancel
                        // is called.
                        if (result.isEmpty()) return
                        val media: LocalMedia = result[0]

                        // 优先取裁剪结果
                        val uri: Uri = when {
                            !media.cutPath.isNullOrEmpty() -> File(media.cutPath).toUri()
                            !media.compressPath.isNullOrEmpty() -> File(media.compressPath).toUri()
                            !media.sandboxPath.isNullOrEmpty() -> File(media.sandboxPath).toUri()
                            media.path.startsWith("content://") -> media.path.toUri()
                            !media.realPath.isNullOrEmpty() -> File(media.realPath).toUri()
                            else -> media.path.toUri()
                        }

                        val filePath: String = when {
                            !media.cutPath.isNullOrEmpty() -> media.cutPath
                            !media.compressPath.isNullOrEmpty() -> media.compressPath
                            !media.sandboxPath.isNullOrEmpty() -> media.sandboxPath
                            !media.realPath.isNullOrEmpty() -> media.realPath
                            else -> media.path
                        }

                        Log.d("ImageUtils", "Final URI: $uri")
                        Log.d("ImageUtils", "Final Path: $filePath")

                        onImageSelected(uri, filePath)
                    }

                    // Cancellation is forwarded unchanged to the caller's onCancel lambda.
                    override fun onCancel() {
                        onCancel.invoke()
                    }
                })
        }

        /**
         * Content strings are parsed as Uris directly, while plain file paths are wrapped in File
         * first, so UCrop gets a usable Uri either way.
         */
        private fun startImageEdit(fragment: Fragment, currentLocalMedia: LocalMedia, requestCode: Int) {
            val availablePath = currentLocalMedia.availablePath
            val inputUri: Uri = if (PictureMimeType.isContent(availablePath)) {
                availablePath.toUri()
            } else {
                File(availablePath).toUri()
            }
            // The millisecond timestamp gives each crop a separate output file in the shared Crop
            // directory.
            val fileName = "CROP_${System.currentTimeMillis()}.jpeg"
            val sandboxPath = getSandboxPath(fragment.requireContext())
            val outputUri: Uri = File(sandboxPath, fileName).toUri()

            val cropOptions = buildOptions(fragment.requireContext())
            cropOptions.setHideBottomControls(false)

            // The third argument is a one-element list holding the source path that goes with
            // inputUri.
            val uCrop = UCrop.of(inputUri, outputUri, arrayListOf(availablePath))
            uCrop.withOptions(cropOptions)
            // Starting from the fragment with the selector's requestCode sends the crop result
            // back to PictureSelector, which then fills cutPath.
            uCrop.startEdit(fragment.requireActivity(), fragment, requestCode)
        }

        /**
         * Cropping starts at a 1:1 ratio but allows free-style resizing, and UCrop caps the output
         * at 1080 by 1080 pixels. Toolbar and status bar colours come from app resources, so a
         * missing colour resource fails at runtime.
         */
        private fun buildOptions(context: Context): UCrop.Options {
            val options = UCrop.Options().apply {
                setHideBottomControls(false)
                setFreeStyleCropEnabled(true)
                setShowCropFrame(true)
                setShowCropGrid(true)
                setCircleDimmedLayer(false)
                setCropOutputPathDir(getSandboxPath(context))
                isCropDragSmoothToCenter(false)
                setStatusBarColor(ContextCompat.getColor(context, R.color.white))
                setToolbarColor(ContextCompat.getColor(context, R.color.white))
                setToolbarWidgetColor(ContextCompat.getColor(context, R.color.black))
                setToolbarTitle("编辑")
                withAspectRatio(1f, 1f)
                withMaxResultSize(1080, 1080)
            }
            return options
        }

        /**
         * If getExternalFilesDir returns null, the File(String?, String) constructor treats the
         * null parent as absent, giving a relative "Crop" path. The result of mkdirs is ignored,
         * so the directory may still be missing when the path is returned.
         */
        private fun getSandboxPath(context: Context): String {
            val externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val customFile = File(externalFilesDir?.absolutePath, "Crop")
            if (!customFile.exists()) customFile.mkdirs()
            return customFile.absolutePath
        }

        /**
         * Each source is compressed on Luban's own callback path. Success reports the compressed
         * file's absolute path, and an error reports null for that source instead of throwing.
         */
        private fun createCompressEngine(): CompressFileEngine {
            return CompressFileEngine { context, source, call ->
                Luban.with(context)
                    .load(source)
                    .ignoreBy(100)
                    .setCompressListener(object : OnNewCompressListener {
                        override fun onStart() {}
                        override fun onSuccess(source: String, compressFile: File) {
                            call?.onCallback(source, compressFile.absolutePath)
                        }
                        override fun onError(source: String, e: Throwable) {
                            call?.onCallback(source, null)
                        }
                    }).launch()
            }
        }
    }
}
