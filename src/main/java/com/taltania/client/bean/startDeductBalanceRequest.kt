/*
 * Carries the string and flag fields of a balance-deduction request as an immutable value.
 */
package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, and callers may omit is_pause and simultaneous_type
 * because they have defaults.
 */
@Parcelize
data class startDeductBalanceRequest(
    val service_type: String,
    val characters_used: String,
    val source_name: String,
    val target_name: String,
    val is_pause: Boolean = false,
    val simultaneous_type: String = "gj",
    val k_id: String
) : Parcelable
