// Stand-in for uCrop in the form of PictureSelector's fork (io.github.lucksiege:ucrop, not served;
// com.yalantis:ucrop 2.2.0 lacks of(Uri, Uri, ArrayList)): builds the request and starts
// UCropActivity for a result; the result extras use uCrop's keys, which PictureSelector reads.
package com.yalantis.ucrop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * UCrop.of puts both Uris and the data source list into one Bundle, and withOptions copies an
 * Options bundle into it when it is called, so a setter called on Options afterwards is lost and a
 * key set twice keeps the later value. startEdit then sends the whole Bundle as the extras of
 * UCropActivity's intent.
 */
class UCrop private constructor(source: Uri, destination: Uri, dataSource: ArrayList<String>) {

    private val cropOptionsBundle = Bundle().apply {
        putParcelable(EXTRA_INPUT_URI, source)
        putParcelable(EXTRA_OUTPUT_URI, destination)
        putStringArrayList(EXTRA_DATA_SOURCE, dataSource)
    }

    fun withOptions(options: Options): UCrop {
        cropOptionsBundle.putAll(options.optionBundle)
        return this
    }

    /** Starts the crop for [fragment]'s onActivityResult with [requestCode]. */
    fun startEdit(context: Context, fragment: Fragment, requestCode: Int) {
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(Intent(context, UCropActivity::class.java).putExtras(cropOptionsBundle), requestCode)
    }

    class Options {
        internal val optionBundle = Bundle()

        fun setHideBottomControls(hide: Boolean) = optionBundle.putBoolean("$PREFIX.HideBottomControls", hide)
        fun setFreeStyleCropEnabled(enabled: Boolean) = optionBundle.putBoolean("$PREFIX.FreeStyleCrop", enabled)
        fun setShowCropFrame(show: Boolean) = optionBundle.putBoolean("$PREFIX.ShowCropFrame", show)
        fun setShowCropGrid(show: Boolean) = optionBundle.putBoolean("$PREFIX.ShowCropGrid", show)
        fun setCircleDimmedLayer(circle: Boolean) = optionBundle.putBoolean("$PREFIX.CircleDimmedLayer", circle)
        fun setCropOutputPathDir(dir: String) = optionBundle.putString("$PREFIX.OutputUriDir", dir)
        fun isCropDragSmoothToCenter(smooth: Boolean) = optionBundle.putBoolean("$PREFIX.CropDragSmoothToCenter", smooth)
        fun setStatusBarColor(color: Int) = optionBundle.putInt("$PREFIX.StatusBarColor", color)
        fun setToolbarColor(color: Int) = optionBundle.putInt("$PREFIX.ToolbarColor", color)
        fun setToolbarWidgetColor(color: Int) = optionBundle.putInt("$PREFIX.UcropToolbarWidgetColor", color)
        fun setToolbarTitle(title: String?) = optionBundle.putString(EXTRA_TOOLBAR_TITLE, title)

        fun withAspectRatio(x: Float, y: Float) {
            optionBundle.putFloat(EXTRA_ASPECT_RATIO_X, x)
            optionBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y)
        }

        fun withMaxResultSize(width: Int, height: Int) {
            optionBundle.putInt(EXTRA_MAX_SIZE_X, width)
            optionBundle.putInt(EXTRA_MAX_SIZE_Y, height)
        }
    }

    companion object {
        private const val PREFIX = "com.yalantis.ucrop"
        internal const val RESULT_ERROR = 96
        internal const val EXTRA_INPUT_URI = "$PREFIX.InputUri"
        internal const val EXTRA_OUTPUT_URI = "$PREFIX.OutputUri"
        internal const val EXTRA_OUTPUT_CROP_ASPECT_RATIO = "$PREFIX.CropAspectRatio"
        internal const val EXTRA_OUTPUT_IMAGE_WIDTH = "$PREFIX.ImageWidth"
        internal const val EXTRA_OUTPUT_IMAGE_HEIGHT = "$PREFIX.ImageHeight"
        internal const val EXTRA_OUTPUT_OFFSET_X = "$PREFIX.OffsetX"
        internal const val EXTRA_OUTPUT_OFFSET_Y = "$PREFIX.OffsetY"
        internal const val EXTRA_ERROR = "$PREFIX.Error"
        internal const val EXTRA_DATA_SOURCE = "$PREFIX.DataSource"
        internal const val EXTRA_TOOLBAR_TITLE = "$PREFIX.UcropToolbarTitleText"
        internal const val EXTRA_ASPECT_RATIO_X = "$PREFIX.AspectRatioX"
        internal const val EXTRA_ASPECT_RATIO_Y = "$PREFIX.AspectRatioY"
        internal const val EXTRA_MAX_SIZE_X = "$PREFIX.MaxSizeX"
        internal const val EXTRA_MAX_SIZE_Y = "$PREFIX.MaxSizeY"

        @JvmStatic
        fun of(source: Uri, destination: Uri, dataSource: ArrayList<String>) = UCrop(source, destination, dataSource)
    }
}
