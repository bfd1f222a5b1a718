/*
 * Holds three non-null strings: aliAppKey, aliDeviceId and aliToken, all immutable.
 */
package com.taltania.client.bean

data class VoiceSignResponse(
    val aliAppKey: String,
    val aliDeviceId: String,
    val aliToken: String
)
