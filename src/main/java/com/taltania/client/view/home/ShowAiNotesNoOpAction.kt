/*
 * A callback that does nothing when invoked, for callers that require an action.
 */
package com.taltania.client.view.home

/** AI 笔记生成弹窗的空操作回调 */
internal object ShowAiNotesNoOpAction : () -> Unit {
    override fun invoke() {}
}
