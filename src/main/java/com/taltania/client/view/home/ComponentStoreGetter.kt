package com.taltania.client.view.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * 实现接口：() -> ViewModelStore
 * 接收一个 ComponentActivity 实例，用于提供其 ViewModelStore 。
 *
 * @param activity ComponentActivity 实例
 */
 class ComponentStoreGetter(private val activity: ComponentActivity) : () -> ViewModelStore {

    /**
     * 重写接口方法，返回当前传入的 ComponentActivity 的 ViewModelStore 。
     */
    override fun invoke(): ViewModelStore {
        // The activity's store outlives configuration changes, so ViewModels kept in it survive
        // rotation.
        return activity.viewModelStore
    }

}
