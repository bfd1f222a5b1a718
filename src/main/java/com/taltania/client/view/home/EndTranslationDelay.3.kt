package com.taltania.client.view.home

/**
 * This blocks the calling thread for 300 ms; being suspend does not change that.
 */
internal suspend fun endTranslationDelay() = Thread.sleep(300)
