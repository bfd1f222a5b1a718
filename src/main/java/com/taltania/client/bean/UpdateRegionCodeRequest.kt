/*
 * Wraps one region code; @Parcelize generates its Parcelable implementation.
 */
package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpdateRegionCodeRequest(val regionCode: String) : Parcelable
