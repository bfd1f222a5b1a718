/*
 * Carries one type string, which is an empty string when none is given.
 */
package com.taltania.client.bean

data class Metadata2(
    val type: String = ""
)
