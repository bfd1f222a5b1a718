/*
 * Customer-service contact details: email, WeChat ID and an enterprise WeChat QR string.
 */
package com.taltania.client.bean

import androidx.annotation.Keep

@Keep
data class CustomerService(
    val email: String,
    val enterprise_wechat_qr: String,
    val wechat: String
)
