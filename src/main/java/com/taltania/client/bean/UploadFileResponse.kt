/*
 * Plain value pairing a numeric translate id with its description text.
 */
package com.taltania.client.bean

data class UploadFileResponse(
    val translateId: Int,
    val translateDesc: String
)
