/*
 * Describes one card: its type, hours, expiry, id, validity, remaining duration, group-buy and
 * membership flags, and plan type.
 */
package com.taltania.client.bean

data class CardResult(
    val card_type: String,
    val duration_hours: Int,
    val expiry_time: String,
    val id: Int,
    val is_valid: Boolean,
    val remaining_duration: Int,
    val is_group_buy: Boolean,
    val is_membership_card: Boolean,
    val membership_plan_type: String
)
