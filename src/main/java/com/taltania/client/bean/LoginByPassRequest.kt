package com.taltania.client.bean

/**
 * Body of user/login with account and password.
 */
data class LoginByPassRequest(
    val username: String,
    val password: String,
    val login_type: String
)
