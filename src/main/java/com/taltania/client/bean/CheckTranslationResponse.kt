package com.taltania.client.bean

import androidx.annotation.Keep

/**
 * Decrypted reply of documentTranslate/checkTranslate: the key the document upload goes under.
 */
@Keep
data class CheckTranslationResponse(
    val key: String
)
