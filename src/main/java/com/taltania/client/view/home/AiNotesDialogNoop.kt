package com.taltania.client.view.home

/** AI 笔记生成对话框的空回调。无状态。 */
internal object AiNotesDialogNoop : () -> Unit {
    /**
     * Used where a callback is required but no action is wanted.
     */
    override fun invoke() { /* intentional no-op */ }
}
