/*
 * Waits 300 milliseconds by sleeping the current thread before translation ends.
 */
package com.taltania.client.view.home

/**
 * 结束翻译的延迟处理
 */
private suspend fun endTranslationDelay() {
    Thread.sleep(300)
}
