/*
 * A no-argument callback with an empty body, for any place that needs a () -> Unit.
 */
package com.taltania.client.view.home

internal object EmptyAiNotesAction : () -> Unit {
    override fun invoke() {
        // 空回调，不做任何处理
    }
}
