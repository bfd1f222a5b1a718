/*
 * Holds a title and content pair, compared by value as a data class.
 */
package com.taltania.client.bean

data class DialogueBean(
    val title: String,
    val content: String
)
