package com.taltania.client.view.home

import com.google.gson.reflect.TypeToken
import com.taltania.client.bean.LanguageResponse

// 供 Gson 将 LanguageResponse 序列化为 JSON 时使用的类型信息
class EnsureLanguageConfigToJsonType : TypeToken<LanguageResponse>()
