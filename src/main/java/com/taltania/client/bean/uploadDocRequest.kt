/*
 * Groups a file name with source and target languages for a document upload.
 */
package com.taltania.client.bean

data class uploadDocRequest(
    val fileName: String,
    val sourceLanguage: String,
    val targetLanguage: String
)
