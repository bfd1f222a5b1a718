/*
 * Parcelable pairing of mobile and code strings, both non-null and fixed after construction.
 */
package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpUserInfoRequest(
    val mobile: String,
    val code: String
):Parcelable
