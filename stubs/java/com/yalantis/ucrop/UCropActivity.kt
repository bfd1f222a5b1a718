// Stand-in for uCrop's UCropActivity (io.github.lucksiege:ucrop, not served): no crop screen; it
// cuts the largest centred area of the asked aspect ratio from the source image, scales it down to
// the maximum result size, writes it to the destination Uri and returns RESULT_OK with uCrop's
// result extras. An image it can't decode is copied as it is; a failure returns RESULT_ERROR.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.FileOutputStream
import java.io.OutputStream

class UCropActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra(UCrop.EXTRA_TOOLBAR_TITLE)?.let { title = it }
        @Suppress("DEPRECATION")
        val source = intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)
        @Suppress("DEPRECATION")
        val destination = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
        try {
            checkNotNull(source) { "no input Uri" }
            checkNotNull(destination) { "no output Uri" }
            val result = Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination)
            val bitmap = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) }
            if (bitmap == null) {
                contentResolver.openInputStream(source)!!.use { input ->
                    openOutput(destination).use { input.copyTo(it) }
                }
            } else {
                val ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f)
                val ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
                var w = bitmap.width
                var h = bitmap.height
                if (ratioX > 0 && ratioY > 0) {
                    if (w * ratioY > h * ratioX) w = (h * ratioX / ratioY).toInt() else h = (w * ratioY / ratioX).toInt()
                }
                val x = (bitmap.width - w) / 2
                val y = (bitmap.height - h) / 2
                var cropped = Bitmap.createBitmap(bitmap, x, y, w.coerceAtLeast(1), h.coerceAtLeast(1))
                val maxW = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0)
                val maxH = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0)
                if (maxW > 0 && maxH > 0 && (cropped.width > maxW || cropped.height > maxH)) {
                    val scale = minOf(maxW.toFloat() / cropped.width, maxH.toFloat() / cropped.height)
                    cropped = Bitmap.createScaledBitmap(cropped, (cropped.width * scale).toInt().coerceAtLeast(1),
                        (cropped.height * scale).toInt().coerceAtLeast(1), true)
                }
                val png = destination.toString().endsWith(".png", ignoreCase = true)
                openOutput(destination).use {
                    cropped.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 90, it)
                }
                result.putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, cropped.width.toFloat() / cropped.height)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, cropped.width)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, cropped.height)
                    .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_X, x)
                    .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_Y, y)
            }
            setResult(RESULT_OK, result)
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }

    /** A file Uri is written as a file, as uCrop does; any other through the ContentResolver. */
    private fun openOutput(uri: Uri): OutputStream =
        if (uri.scheme == "file") FileOutputStream(uri.path!!) else contentResolver.openOutputStream(uri)!!
}
