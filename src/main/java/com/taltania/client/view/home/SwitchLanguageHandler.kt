/*
 * Applies a language switch. The RSA-decrypted payload is parsed by Gson into a
 * SwitchLanguageRequest. Its codes are stored on the activity, and its display names fill the from
 * and to labels.
 */
package com.taltania.client.view.home

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltania.client.bean.SwitchLanguageRequest
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import me.hgj.jetpackmvvm.RsaUtils

/**
 * SwitchLanguageHandler
 * 切换语言
 */
class SwitchLanguageHandler (private val activity: SimultaneousScreenSharingActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        val result = RsaUtils.decString(it)
        // 使用Gson解析JSON
        val gson = Gson()
        // The anonymous TypeToken gives Gson the full target type. A malformed payload makes
        // fromJson throw before any code or label is changed.
        val languageData: SwitchLanguageRequest = gson.fromJson(
            result,
            object : TypeToken<SwitchLanguageRequest>() {}.type
        )
        activity.toCode = languageData.toCode
        activity.fromCode = languageData.fromCode
        (activity.data as ActivitySimultaneousScreenSharingBinding).translateFrom.text = languageData.fromCodeName
        (activity.data as ActivitySimultaneousScreenSharingBinding).translateTo.text = languageData.toCodeName
    }
}
