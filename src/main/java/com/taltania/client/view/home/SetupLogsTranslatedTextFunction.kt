/*
 * Turns each map entry into its value text and discards the key.
 */
package com.taltania.client.view.home

/**
 * 将日志条目映射为其文本值
 */
internal object SetupLogsTranslatedTextFunction :
    Function1<Map.Entry<String, String>, CharSequence> {
    override fun invoke(it: Map.Entry<String, String>): CharSequence {
        return it.value
    }
}
