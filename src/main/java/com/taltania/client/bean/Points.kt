/*
 * Plain points package record; several fields are typed Any, so callers must cast their values.
 */
package com.taltania.client.bean

data class Points(
    val apple_product_id: Any,
    val bonus_points: Int,
    val card_type: String,
    val discount: Any,
    val duration_hours: Any,
    val id: Int,
    val is_default: Boolean,
    val original_points: Int,
    val points: Int,
    val price: String,
    val special_offer: Any
)
