/*
 * Applies a language switch sent as an RSA-encrypted JSON payload: it is decoded with Gson through
 * SwitchLanguageRequestType, both codes are stored on the activity, and both display names are
 * shown.
 */
package com.taltania.client.view.home

import com.google.gson.Gson
import com.taltania.client.bean.SwitchLanguageRequest
import me.hgj.jetpackmvvm.RsaUtils

internal class LanguageSwitchHandler(
    private val owner: HeadphoneBroadcastingActivity
) : (String) -> Unit {
    override fun invoke(data: String) {
        val decString = RsaUtils.decString(data)
        val request: SwitchLanguageRequest = Gson().fromJson(decString, SwitchLanguageRequestType().type)
        owner.toCode = request.toCode
        owner.fromCode = request.fromCode
        owner.data.translateFrom.setText(request.fromCodeName)
        owner.data.translateTo.setText(request.toCodeName)
    }
}
