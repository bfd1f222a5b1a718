package com.taltania.client.view.home

suspend fun destroyDelay() {
    // This blocks the calling thread for 500 ms instead of suspending.
    Thread.sleep(500)
}
