package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// API请求数据类
@Parcelize
data class AiTranslationRequest(
    val source_language: String,
    val target_language: String,
    val text: String,
    val domain_type: String,
    val enable_deep_thinking: Boolean,
    val enable_web_search: Boolean
) : Parcelable
