package com.taltania.client.view.home

import com.google.gson.reflect.TypeToken
import com.taltania.client.bean.LanguageResponse

// 该类用于指定在从 JSON 字符串反序列化为 LanguageResponse 对象时的类型
class InitViewsFromJsonType4 : TypeToken<LanguageResponse>()
