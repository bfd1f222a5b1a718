package com.taltania.client.view.home

import com.taltania.client.customadapter.TranslationAdapter

/** 创建空的 TranslationAdapter。无状态。 */
internal object TranslationAdapterFactory : () -> TranslationAdapter {
    /**
     * Each call returns a new adapter; instances are never shared.
     */
    override fun invoke(): TranslationAdapter = TranslationAdapter()
}
