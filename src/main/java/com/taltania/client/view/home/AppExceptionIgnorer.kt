/*
 * Discards any AppException passed to it, acting as a callback that does nothing.
 */
package com.taltania.client.view.home

import me.hgj.jetpackmvvm.network.AppException

/**
 * 错误回调（丢弃型）
 *
 * 当前实现为空操作（no-op），即错误被静默忽略。
 */
object AppExceptionIgnorer : (AppException) -> Unit {
    override fun invoke(error: AppException) {}
}
