/*
 * Immutable holder for one item record; as a data class, its equality, hashCode, toString and copy
 * cover all seventeen properties.
 */
package com.taltania.client.bean

/**
 * apple_product_id is typed Any, so callers must check or cast it before use.
 */
data class Item0(
    val apple_product_id: Any,
    val bonus_points: Int,
    val card_type: String,
    val discount: String,
    val duration_hours: Int,
    val id: Int,
    val shop_id: Int,
    val is_default: Boolean,
    val original_points: Int,
    val points: Int,
    val price: String,
    val special_offer: String,
    val shop_version: String,
    val show_discount_icon: Boolean,
    val show_discount_desc: String,
    val show_new_discount_icon: Boolean,
    val saved_amount: String
)
