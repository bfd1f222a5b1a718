package com.taltania.client.view.home

/** 从翻译结果条目中提取译文文本。无状态。 */
internal object TranslatedTextSelector : (MutableMap.MutableEntry<String, String>) -> CharSequence {
    /**
     * Returns the value only; the entry key is ignored.
     */
    override fun invoke(it: MutableMap.MutableEntry<String, String>): CharSequence = it.value
}
