package com.taltania.client.view.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 实现接口：() -> ViewModelProvider.Factory
 * 接收一个 ComponentActivity 实例，用于提供默认的 ViewModelProvider.Factory 。
 *
 * @param activity ComponentActivity 实例
 */
class ComponentFactoryGetter(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

    /**
     * 重写接口方法，返回当前传入的 ComponentActivity 中默认的 ViewModelProvider.Factory 。
     */
    override fun invoke(): ViewModelProvider.Factory {
        // This is read on every call. ComponentActivity throws if it is not yet attached to its
        // Application.
        return activity.defaultViewModelProviderFactory
    }

}
