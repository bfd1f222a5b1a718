package com.taltania.client.view.home

import com.google.gson.reflect.TypeToken
import com.taltania.client.bean.LanguageResponse

// 这个类用于指定在反序列化 LanguageResponse 对象时使用的 TypeToken 类型
class InitViewsFromJsonType2 : TypeToken<LanguageResponse>()
