/*
 * Applies a language switch. It decrypts the response and uses Gson to deserialise it into
 * SwitchLanguageRequest. fromCode becomes the recognition language, and fromCodeName is shown in
 * the source-language label.
 */
package com.taltania.client.view.home

import com.google.gson.Gson
import com.taltania.client.bean.SwitchLanguageRequest
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding
import me.hgj.jetpackmvvm.RsaUtils

/**
 * 切换语言——成功回调
 * 解密响应数据，更新识别语言和语言显示
 *
 * @property activity 单语音识别Activity实例
 */
class SwitchLanguageSuccess(private val activity: SingleSpeechRecognitionActivity) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // Uses RsaUtils, unlike the AES decryption used by the other callbacks here.
        val resultData = RsaUtils.decString(it)
        val result = Gson().fromJson<SwitchLanguageRequest>(resultData, SwitchLanguageTypeToken().type)
        activity.recognitionLanguage = result.fromCode
        val binding = activity.getData() as ActivitySingleSpeechRecognitionBinding
        binding.translateFrom.text = result.fromCodeName
    }
}
