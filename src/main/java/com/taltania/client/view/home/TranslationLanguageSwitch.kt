/*
 * Decrypts an RSA-encrypted language-switch payload with RsaUtils and maps it onto
 * SwitchLanguageRequest with Gson. It then copies the source and target codes onto the activity
 * and their display names onto its two labels.
 */
package com.taltania.client.view.home

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltania.client.bean.SwitchLanguageRequest
import me.hgj.jetpackmvvm.RsaUtils

class TranslationLanguageSwitch(
    private val activity: SimultaneousModelNewOldActivity
) : (String) -> Unit {
    override fun invoke(data: String) {
        val json = RsaUtils.decString(data)
        val value: SwitchLanguageRequest = Gson().fromJson(
            json,
            object : TypeToken<SwitchLanguageRequest>() {}.type
        )
        activity.toCode = value.toCode
        activity.fromCode = value.fromCode
        activity.data.translateFrom.text = value.fromCodeName
        activity.data.translateTo.text = value.toCodeName
    }
}
