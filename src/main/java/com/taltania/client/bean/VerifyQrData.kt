/*
 * Carries a single login_token string in an immutable data class.
 */
package com.taltania.client.bean

data class VerifyQrData(
    val login_token: String
)
