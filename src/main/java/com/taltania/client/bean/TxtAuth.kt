/*
 * Parcelable single-string holder; kotlinx parcelize generates its writeToParcel and CREATOR code.
 */
package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TxtAuth(
    val txtTranslateAuth: String
):Parcelable
