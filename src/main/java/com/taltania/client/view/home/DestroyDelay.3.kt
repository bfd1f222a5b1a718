package com.taltania.client.view.home

/**
 * This blocks the calling thread for 500 ms; being suspend does not change that.
 */
internal suspend fun destroyDelay() = Thread.sleep(500)
