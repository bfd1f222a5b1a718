package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

//一键登录参数类
@Parcelize
data class OneKeyRequest(
    val fusionVerifyToken: String,
    val appVer: String,
    val ipAddr: String,
    val jgId: String,
    val macId: String,
    val osModel: String,
    val osType: String,
    val osVer: String
) : Parcelable
