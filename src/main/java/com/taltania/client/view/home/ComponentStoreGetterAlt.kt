/*
 * Returns the wrapped activity's ViewModelStore whenever invoked, giving callers the
 * activity-scoped store.
 */
package com.taltania.client.view.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// 返回 ComponentActivity 的 ViewModelStore
class ComponentStoreGetterAlt(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
