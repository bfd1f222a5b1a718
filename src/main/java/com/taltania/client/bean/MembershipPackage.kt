package com.taltania.client.bean

/**
 * 会员套餐数据类
 */
data class MembershipPackage(
    val id: Int,
    val name: String,
    val category: Int,
    val description: String,
    val platform: String,
    val is_group_buy: Boolean,
    val details: List<MembershipDetail>
)
