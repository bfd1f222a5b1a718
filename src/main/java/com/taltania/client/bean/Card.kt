/*
 * Holds one card's type, expiry value and remaining duration as plain fields.
 */
package com.taltania.client.bean

data class Card(
    val card_type: String,
    val expiry_time: Any,
    val remaining_duration: Int
)
