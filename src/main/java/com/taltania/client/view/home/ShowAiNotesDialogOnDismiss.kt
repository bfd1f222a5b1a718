/*
 * Singleton no-argument callback whose invoke does nothing, usable as an empty handler.
 */
package com.taltania.client.view.home

internal object ShowAiNotesDialogOnDismiss : () -> Unit {
    override fun invoke() {}
}
