package com.taltania.client.view.home

import com.google.gson.reflect.TypeToken
import com.taltania.client.bean.SwitchLanguageRequest

/**
 * 切换语言——TypeToken实例
 * 用于Gson反序列化SwitchLanguageRequest
 */
class SwitchLanguageTypeToken : TypeToken<SwitchLanguageRequest>()
