/*
 * Holds a character count and a URL string as one result.
 */
package com.taltania.client.bean

data class TranslationDocResult(
    val character_count: Int,
    val url:String
)
