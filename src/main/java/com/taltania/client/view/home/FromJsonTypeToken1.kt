/*
 * Captures LanguageResponse as a Gson TypeToken so its full Type can be read.
 */
package com.taltania.client.view.home

import com.google.gson.reflect.TypeToken
import com.taltania.client.bean.LanguageResponse

class FromJsonTypeToken1 : TypeToken<LanguageResponse>()
