/*
 * One shop offer: points, bonus points, price, duration, discount text and display flags, with an
 * apple_product_id typed Any.
 */
package com.taltania.client.bean

data class Shop(
    val apple_product_id: Any,
    val bonus_points: Int,
    val card_type: String,
    val discount: String,
    val duration_hours: Int,
    val id: Int,
    val is_default: Boolean,
    val original_points: Int,
    val points: Int,
    val price: String,
    val shop_version: String,
    val show_discount_icon: Boolean,
    val show_new_discount_icon: Boolean,
    val special_offer: String
)
