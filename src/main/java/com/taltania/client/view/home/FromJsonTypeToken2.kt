package com.taltania.client.view.home

import com.google.gson.reflect.TypeToken
import com.taltania.client.bean.LanguageResponse

// ==================== LanguageResponse ====================
private typealias FromJsonTypeToken2 = TypeToken<LanguageResponse>
