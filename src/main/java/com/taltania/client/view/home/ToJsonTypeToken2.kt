/*
 * Gson TypeToken subclass that records LanguageResponse as a reflectable Type.
 */
package com.taltania.client.view.home

import com.google.gson.reflect.TypeToken
import com.taltania.client.bean.LanguageResponse

class ToJsonTypeToken2 : TypeToken<LanguageResponse>()
