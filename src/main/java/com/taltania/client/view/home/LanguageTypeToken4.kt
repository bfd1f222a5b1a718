package com.taltania.client.view.home

import com.google.gson.reflect.TypeToken
import com.taltania.client.bean.LanguageResponse

// 语言列表响应类型令牌
class LanguageTypeToken4 internal constructor() : TypeToken<LanguageResponse>()
