/*
 * Parcelable content entry holding timing, original and edited text, plus optional image and
 * annotation data.
 */
package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * contentType defaults to text, image and annotation fields stay null unless given, and isMarked
 * changes in place.
 */
@Parcelize
data class ContentItem(
    val endTime: Long,
    var originalContent: String,
    var content: String,
    var duration: Int,
    var offset: Int,
    val isRecognizing: Boolean = false,
    val contentType: String = "text",
    val imageUri: String? = null, // 图片URI
    val thumbnailUri: String? = null, // 缩略图URI
    var isMarked: Boolean = false, // 是否被标记
    val annotation: String? = null, // 标记批注内容
    val annotationGroupId: String? = null // 标记所属的批注组ID
) : Parcelable
