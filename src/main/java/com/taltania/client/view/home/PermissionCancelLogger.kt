package com.taltania.client.view.home

import android.util.Log

/**
 * 权限被取消的回调处理器对象
 *
 * 使用 Kotlin object 实现单例模式的函数式接口实现类
 * 用于处理用户取消权限请求的回调，记录调试日志
 */
object PermissionCancelLogger : () -> Unit {
    /**
     * This only logs. The request is not retried here.
     */
    override fun invoke() {
        // 使用调试级别日志（Log.d）记录权限被取消的事件
        Log.d("SimultaneousModel", "用户取消权限请求")
    }
}
