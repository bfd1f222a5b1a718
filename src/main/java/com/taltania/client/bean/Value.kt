/*
 * Describes a format by its content types, file extensions and optional versions.
 */
package com.taltania.client.bean

data class Value(
    val contentTypes: List<String>,
    val fileExtensions: List<String>,
    val format: String,
    val versions: List<String>?
)
