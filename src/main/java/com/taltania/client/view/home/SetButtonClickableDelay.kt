/*
 * Blocks the calling thread for 800 ms and changes no other state.
 */
package com.taltania.client.view.home

internal class SetButtonClickableDelay {
    operator fun invoke() {
        Thread.sleep(800)
    }
}
