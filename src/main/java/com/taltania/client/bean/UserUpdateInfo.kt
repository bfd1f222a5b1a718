/*
 * Pairs a details string with a UInfo value in one immutable class.
 */
package com.taltania.client.bean

data class UserUpdateInfo(
        val details: String,
        val user_info: UInfo
)
