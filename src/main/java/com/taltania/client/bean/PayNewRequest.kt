/*
 * Pairs a payment type with an order id; @Parcelize generates its Parcelable implementation.
 */
package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PayNewRequest(
    val pay_type: String,
    val order_id: String
) : Parcelable
