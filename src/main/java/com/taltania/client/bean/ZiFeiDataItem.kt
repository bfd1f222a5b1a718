/*
 * Plain immutable holder of six values, with no Parcelable support.
 */
package com.taltania.client.bean

data class ZiFeiDataItem(
    val cost_per_unit: String,
    val description: String,
    val feature_description: String,
    val is_free: Boolean,
    val service_type: String,
    val unit_description: String
)
