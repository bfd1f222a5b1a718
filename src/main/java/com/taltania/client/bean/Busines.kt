package com.taltania.client.bean

import androidx.annotation.Keep

/**
 * A business contact of contact_info.
 */
@Keep
data class Busines(
    val email: String,
    val qq: String
)
