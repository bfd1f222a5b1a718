/*
 * Holds a count, a nullable next string and a list of Result entries.
 */
package com.taltania.client.bean

data class CloudRecordResponse(
    val count: Int,
    val next: String?,
    val results: List<Result>
)
