/*
 * Maps each map entry to its value alone, dropping the key.
 */
package com.taltania.client.view.home

object TranslatedTextSelector : (Map.Entry<String, String>) -> CharSequence {
    override fun invoke(it: Map.Entry<String, String>): CharSequence = it.value
}
