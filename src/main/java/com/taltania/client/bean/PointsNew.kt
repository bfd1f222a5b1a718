/*
 * Immutable data holder grouping an item's identifiers, texts, flags and Detail list.
 */
package com.taltania.client.bean

data class PointsNew(
    val category: Int,
    val description: String,
    val details: List<Detail>,
    val id: Int,
    val is_group_buy: Boolean,
    val name: String,
    val platform: String
)
