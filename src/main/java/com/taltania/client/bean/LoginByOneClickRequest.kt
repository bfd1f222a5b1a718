package com.taltania.client.bean

/**
 * Body of user/login with the one-key login token.
 */
data class LoginByOneClickRequest(
    val access_token: String,
    val login_type: String
)
