/*
 * Pairs a code string with its u_s_id value as one immutable value.
 */
package com.taltania.client.bean

data class ReemCodeData(
    val code: String,
    val u_s_id: String,
)
