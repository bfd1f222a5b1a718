package com.taltania.client.utils

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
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
                .into(imageView)
            // onSuccess fires once the request is started, not when the image arrives. Load errors
            // show the error drawable and do not reach onFailed.
            onSuccess()
        } catch (e: Exception) {
            // Runs only when building the request throws synchronously, e.g. Glide.with on a
            // destroyed activity.
            onFailed()
        }
    }
}
