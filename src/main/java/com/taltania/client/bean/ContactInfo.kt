/*
 * Parcelable contact entry pairing display text with an icon key.
 */
package com.taltania.client.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ContactInfo (
    val content: String,
    val iconKey: String,
):Parcelable
