/*
 * Holds a page of history items with a count and nullable next/previous references.
 */
package com.taltania.client.bean

data class TranslationDataHistoryListResponse(
    val count: Int,
    val next: String?,
    val previous:String?,
    val results:MutableList<TranslationItemHistoryResponse>,
)
