package com.taltania.client.bean

// 会员详情数据类
data class MembershipDetail(
    val id: Int,
    val price: String,
    val original_points: Int,
    val bonus_points: Int,
    val points: Int,
    val duration_hours: Int,
    val card_type: String,
    val discount: String,
    val special_offer: String,
    val apple_product_id: String,
    val is_default: Boolean,
    val shop_version: String,
    val show_discount_icon: Boolean,
    val show_new_discount_icon: Boolean,
    val saved_amount: String,
    val shop_id: Int,
    val group_buy_original_price: String
)
