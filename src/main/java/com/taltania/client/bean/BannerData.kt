package com.taltania.client.bean

import androidx.annotation.Keep

/**
 * A home banner: link names a page ("cloudstorage", "shops", …), link_type "2" opens a web page and
 * "3" the contact-us sheet.
 */
@Keep
data class BannerData(
    val image: String,
    val link: String,
    val link_type: String,
    val title: String
)
