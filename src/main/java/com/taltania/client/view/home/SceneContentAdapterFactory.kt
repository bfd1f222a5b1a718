/*
 * Creates a fresh SceneContentAdapter on every invocation, so callers never share an instance.
 */
package com.taltania.client.view.home

import com.taltania.client.customadapter.SceneContentAdapter

/**
 * 场景内容适配器工厂
 * 作用：创建 SceneContentAdapter 实例
 */
object SceneContentAdapterFactory : () -> SceneContentAdapter {
    override fun invoke(): SceneContentAdapter {
        return SceneContentAdapter()
    }
}
