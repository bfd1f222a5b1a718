/*
 * Receives one translation's start, streamed chunks, final text and errors.
 */
package com.taltania.client.network

interface AiTranslationCallback {
    fun onStart()
    fun onContent(content: String)
    fun onComplete(finalContent: String)
    fun onError(error: String)
}
