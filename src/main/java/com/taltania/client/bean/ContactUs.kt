/*
 * Three contact link strings, with names kept unrenamed by @Keep.
 */
package com.taltania.client.bean

import androidx.annotation.Keep

@Keep
data class ContactUs(
    val douyin_url: String,
    val enterprise_wechat_qr: String,
    val xiaohongshu_url: String
)
