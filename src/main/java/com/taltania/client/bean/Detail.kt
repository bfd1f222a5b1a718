/*
 * Holds one purchase option's points, bonus, price text and discount display flags.
 */
package com.taltania.client.bean

/**
 * Fields typed Any accept any value, so callers must check the type before use.
 */
data class Detail(
    val apple_product_id: String,
    val bonus_points: Int,
    val card_type: String,
    val discount: Any,
    val duration_hours: Any,
    val group_buy_original_price: Any,
    val id: Int,
    val is_default: Boolean,
    val original_points: Int,
    val points: Int,
    val price: String,
    val saved_amount: String,
    val shop_id: Int,
    val shop_version: String,
    val show_discount_icon: Boolean,
    val show_new_discount_icon: Boolean,
    val special_offer: Any
)
