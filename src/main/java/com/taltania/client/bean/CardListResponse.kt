/*
 * Pairs a count with a list of CardResult entries for card listings.
 */
package com.taltania.client.bean

data class CardListResponse(
    val count: Int,
    val results: List<CardResult>
)
