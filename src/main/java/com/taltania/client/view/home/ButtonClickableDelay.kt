/*
 * Sleeps the calling thread for 800 ms, so a call on the main thread freezes the UI.
 */
package com.taltania.client.view.home

/** 阻塞当前调度线程 800 毫秒。仅编排。 */
fun buttonClickableDelay() {
    Thread.sleep(800)
}
