package com.taltania.client.bean

/**
 * Which language list is asked for (the picker's type).
 */
data class LanguageTypeRequest(
    val type: Int
)
