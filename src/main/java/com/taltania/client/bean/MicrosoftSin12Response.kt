/*
 * Groups nine non-null strings: aliAppKey, aliDeviceId, aliToken, authToken, keepupKey, and the
 * Microsoft translation keys, URL and auth.
 */
package com.taltania.client.bean

data class MicrosoftSin12Response(
    val aliAppKey: String,
    val aliDeviceId: String,
    val aliToken: String,
    val authToken: String,
    val keepupKey: String,
    val microsoftAccessKey: String,
    val microsoftAppId: String,
    val txtTranslateUrl: String,
    val txtTranslateAuth: String
)
