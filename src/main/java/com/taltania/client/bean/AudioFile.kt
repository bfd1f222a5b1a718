/*
 * Plain data record of a file: id, name, size, type, URL, download count, upload time and
 * Metadata2.
 */
package com.taltania.client.bean

data class AudioFile(
    val download_count: Int,
    val file_name: String,
    val file_size: Int,
    val file_type: String,
    val id: Int,
    val metadata: Metadata2,
    val oss_url: String,
    val upload_time: String
)
