/*
 * Waits 500 milliseconds by sleeping the current thread, as a cleanup delay.
 */
package com.taltania.client.view.home

/**
 * 资源清理的延迟处理
 */
private suspend fun destroyDelay() {
    Thread.sleep(500)
}
