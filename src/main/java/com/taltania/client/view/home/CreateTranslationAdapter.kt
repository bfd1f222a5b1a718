/*
 * A factory function object that returns a new TranslationAdapter on every invocation.
 */
package com.taltania.client.view.home

import com.taltania.client.customadapter.TranslationAdapter

/** 创建翻译列表适配器 */
internal object CreateTranslationAdapter : () -> TranslationAdapter {
    override fun invoke(): TranslationAdapter {
        return TranslationAdapter()
    }
}
