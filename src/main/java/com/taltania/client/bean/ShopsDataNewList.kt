/*
 * Pairs a new-user flag with a list of PointsNew entries.
 */
package com.taltania.client.bean

data class ShopsDataNewList(
    val is_new_user: Boolean,
    val points_list: List<PointsNew>
)
