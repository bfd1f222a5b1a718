package com.taltania.client.bean

/**
 * Body of user/login with an email code.
 */
data class LoginByEmailRequest(
    val email: String,
    val email_code: String,
    val login_type: String
)
