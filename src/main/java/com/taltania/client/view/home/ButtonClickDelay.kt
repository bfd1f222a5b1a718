/*
 * Blocks whichever thread calls run for 800 milliseconds.
 */
package com.taltania.client.view.home

class ButtonClickDelay {
    fun run() {
        // 延迟800毫秒
        Thread.sleep(800)
    }
}
