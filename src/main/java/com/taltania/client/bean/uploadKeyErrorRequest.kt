/*
 * Bundles a k_id with an error code and message, and Parcelize makes the class Parcelable.
 */
package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class uploadKeyErrorRequest(
    val k_id: String,
    val error_code: String,
    val error_msg: String
):Parcelable
