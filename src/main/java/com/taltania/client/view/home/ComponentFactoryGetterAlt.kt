/*
 * Returns the wrapped activity's default ViewModelProvider.Factory each time it is invoked as a
 * function.
 */
package com.taltania.client.view.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// 返回 ComponentActivity 的默认 ViewModelProvider.Factory
class ComponentFactoryGetterAlt(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
