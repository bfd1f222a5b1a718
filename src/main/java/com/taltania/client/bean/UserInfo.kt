/*
 * Wraps a single User value in one immutable data class field.
 */
package com.taltania.client.bean

data class UserInfo(
    val user: User
)
