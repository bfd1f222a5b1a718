/*
 * Loads an image URI into an ImageView through Glide, center-cropped, with default_head as both
 * placeholder and error image. The outcome is reported through optional callbacks.
 */
package com.taltania.client.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.taltania.client.R

// Glide 工具类
object GlideUtils {
    fun loadFeedbackImage(
        context: Context,
        uri: Uri,
        imageView: ImageView,
        onSuccess: () -> Unit = {},
        onFailed: () -> Unit = {}
    ) {
        try {
            Glide.with(context)
                .load(uri)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL) // 同时缓存原始和压缩后的图片
                        .priority(Priority.HIGH)
                        .placeholder(R.drawable.default_head)
                        .error(R.drawable.default_head)
                        .centerCrop()
                )
                .into(object : DrawableImageViewTarget(imageView) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // super runs first, so the target still puts the drawable into the
                        // ImageView before onSuccess is called.
                        super.onResourceReady(resource, transition)
                        onSuccess()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        onFailed()
                    }
                })
            // onSuccess fires when the image arrives. Load errors show the error drawable and
            // reach onFailed.
        } catch (e: Exception) {
            // Only exceptions thrown synchronously while the request is built, for example by
            // Glide.with, land here. onFailed is then called directly, without going through the
            // target.
            onFailed()
        }
    }
}
