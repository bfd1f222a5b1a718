/*
 * Blocks the current thread for 800 milliseconds rather than suspending.
 */
package com.taltania.client.view.home

private suspend fun waitForButtonReset(){
    Thread.sleep(800)
}
