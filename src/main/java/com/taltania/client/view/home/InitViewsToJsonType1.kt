package com.taltania.client.view.home

import com.google.gson.reflect.TypeToken
import com.taltania.client.bean.LanguageResponse

// 该类用于指定在序列化 LanguageResponse 对象时使用的类型信息，帮助 Gson 正确处理泛型类型
class InitViewsToJsonType1 : TypeToken<LanguageResponse>()
