package com.taltania.client.view.home

suspend fun endTranslationDelay() {
    // This blocks the calling thread for 300 ms instead of suspending.
    Thread.sleep(300)
}
