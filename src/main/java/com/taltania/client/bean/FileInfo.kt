/*
 * Immutable file record holding an integer id, a name and a url.
 */
package com.taltania.client.bean

data class FileInfo(
    val id: Int,
    val name: String,
    val url: String
)
