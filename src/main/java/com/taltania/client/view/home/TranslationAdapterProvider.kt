/*
 * Supplies a new TranslationAdapter each time it is invoked, as a no-argument factory.
 */
package com.taltania.client.view.home

import com.taltania.client.customadapter.TranslationAdapter

internal object TranslationAdapterProvider : Function0<TranslationAdapter> {
    override fun invoke(): TranslationAdapter {
        return TranslationAdapter()
    }
}
