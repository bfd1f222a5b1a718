/*
 * Read-only record tying a name, start time and duration, fromName and toName to a userId and
 * audioPath.
 */
package com.taltania.client.bean

data class TranslationIndex (
    val id: String,
    val name: String,
    val startTime: Long,
    val fromName : String,
    val toName : String,
    val duration: Long,
    val userId: String,
    val audioPath: String,
)
