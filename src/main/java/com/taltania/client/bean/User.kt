package com.taltania.client.bean

/**
 * 用户信息
 */
data class User (
    val avatar: String,
    val balance: String,
    val card_list: List<Card>,
    val cards_total_remaining: Int,
    val channel_type: String,
    val device_id: String,
    val email: String,
    val ip_address: String,
    val location: Any,
    val mobile: Any,
    val n_name: String,
    val system_version: String,
    val token: String,
    val u_s_id: String,
    val username: String,
    val version: String,
    val membership: MemberShip
)
