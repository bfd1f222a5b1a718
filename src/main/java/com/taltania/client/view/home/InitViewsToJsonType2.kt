package com.taltania.client.view.home

import com.google.gson.reflect.TypeToken
import com.taltania.client.bean.LanguageResponse

// 该类用于指定在 JSON 序列化时的类型信息，帮助 Gson 正确处理 LanguageResponse 类型
class InitViewsToJsonType2 : TypeToken<LanguageResponse>()
