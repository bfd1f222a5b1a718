/*
 * Seven-field record where g_email, mobile and wx_num are typed Any rather than String.
 */
package com.taltania.client.bean

data class UInfo(
    val `avatar`: String,
    val `email`: String,
    val `g_email`: Any,
    val `mobile`: Any,
    val `u_s_id`: String,
    val `username`: String,
    val `wx_num`: Any
)
