package com.taltania.client.view.home

import com.google.gson.reflect.TypeToken
import com.taltania.client.bean.LanguageResponse

// 供 Gson 反序列化 LanguageResponse 时使用的类型信息
class EnsureLanguageConfigFromJsonType : TypeToken<LanguageResponse>()
