package com.taltania.client.bean

import androidx.annotation.Keep

/**
 * Decrypted data of GET banner.
 */
@Keep
data class BannerResponse(
    val banner_list: List<BannerData>
)
