/*
 * Parcelable pair of source and translated_text, so it can travel inside Android Bundles.
 */
package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TranslationTxtResponse(
    val source: String,
    val translated_text: String
):Parcelable
