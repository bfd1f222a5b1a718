package com.taltania.client.bean

import com.google.gson.annotations.SerializedName

/**
 * 获取图片验证码响应
 */
data class CaptchaResponse(
    @SerializedName("captcha_id")
    val captchaId: String,
    @SerializedName("captcha_image")
    val captchaImage: String
)
