/*
 * Captures SwitchLanguageRequest as a Gson TypeToken so its full type can be passed to fromJson.
 */
package com.taltania.client.view.home

import com.google.gson.reflect.TypeToken
import com.taltania.client.bean.SwitchLanguageRequest

class SwitchLanguageRequestType : TypeToken<SwitchLanguageRequest>()
