/*
 * Immutable record of one file: name, size, type, download count, id, oss_url, upload_time and a
 * nested Metadata2.
 */
package com.taltania.client.bean

data class TextFile(
    val download_count: Int,
    val file_name: String,
    val file_size: Int,
    val file_type: String,
    val id: Int,
    val metadata: Metadata2,
    val oss_url: String,
    val upload_time: String
)
