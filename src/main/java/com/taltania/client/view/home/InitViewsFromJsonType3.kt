package com.taltania.client.view.home

import com.google.gson.reflect.TypeToken
import com.taltania.client.bean.LanguageResponse

// 该类用于指定从 JSON 字符串转换为对象时的类型
class InitViewsFromJsonType3 : TypeToken<LanguageResponse>()
