/*
 * Request body carrying only the integer translateId of the translation to start.
 */
package com.taltania.client.bean

data class DocStartTranslateRequest(
    val translateId: Int
)
