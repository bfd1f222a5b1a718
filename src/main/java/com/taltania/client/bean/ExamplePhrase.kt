/*
 * Pairs a source text with its translation; being Serializable, it can go through Java
 * serialization.
 */
package com.taltania.client.bean

import java.io.Serializable

data class ExamplePhrase(
    val source_text: String,
    val translated_text: String
):Serializable
