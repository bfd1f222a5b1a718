/*
 * Carries account credentials, a code, and app, device and network details together as one request
 * value.
 */
package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RegByCodeRequest(
    val accountNum: String,
    val accountPwd: String,
    val appVer: String,
    val code: String,
    val ipAddr: String,
    val jgId: String,
    val macId: String,
    val osModel: String,
    val osType: String = "9", // 默认值
    val osVer: String,
    val verAccountPwd: String
) : Parcelable
