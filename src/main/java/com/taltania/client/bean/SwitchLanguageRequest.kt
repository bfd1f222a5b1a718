/*
 * Pairs source and target language codes with their names; @Parcelize generates the Parcelable
 * code so Bundles and Intents can carry it.
 */
package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SwitchLanguageRequest(
    val fromCode: String,
    val fromCodeName: String,
    val toCode: String,
    val toCodeName: String
) : Parcelable
