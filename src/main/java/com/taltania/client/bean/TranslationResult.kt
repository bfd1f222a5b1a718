/*
 * Immutable pair of sumSrc and sumDst strings, compared field by field as a data class.
 */
package com.taltania.client.bean

data class TranslationResult(
    val sumDst: String,
    val sumSrc: String
)
