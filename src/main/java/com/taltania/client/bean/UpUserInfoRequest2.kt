/*
 * Same shape as UpUserInfoRequest, but it carries email instead of mobile alongside code.
 */
package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpUserInfoRequest2(
    val email: String,
    val code: String
):Parcelable
