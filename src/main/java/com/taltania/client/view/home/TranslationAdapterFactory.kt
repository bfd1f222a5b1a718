/*
 * No-argument factory that returns a new TranslationAdapter on each call.
 */
package com.taltania.client.view.home

import com.taltania.client.customadapter.TranslationAdapter

internal object TranslationAdapterFactory : () -> TranslationAdapter {
    override fun invoke(): TranslationAdapter = TranslationAdapter()
}
