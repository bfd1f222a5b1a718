/*
 * Holds membership status as immutable values, with expiry and start times kept as strings rather
 * than parsed dates.
 */
package com.taltania.client.bean

/**
 * Data class equality compares all ten fields, including the plan_features list contents.
 */
data class MemberShip(
    val is_vip: Boolean,
    val vip_type: String,
    val vip_expire_time: String,
    val is_active: Boolean,
    val days_remaining: Int,
    val auto_renew: Boolean,
    val plan_name: String,
    val plan_features: List<String>,
    val subscription_id: Int,
    val start_time: String
)
