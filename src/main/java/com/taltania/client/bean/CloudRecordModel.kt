/*
 * Record with id, title, Date and type; only isSelected is mutable, and it defaults to false.
 */
package com.taltania.client.bean

import java.util.Date

data class CloudRecordModel(
    val id: String,
    val title: String,
    val time: Date,
    val type: String,
    var isSelected: Boolean = false
)
