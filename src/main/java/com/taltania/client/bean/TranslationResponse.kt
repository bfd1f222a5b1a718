/*
 * Wraps a server reply generic over its payload, exposing code, data, msg and m5 through the base
 * response accessors.
 */
package com.taltania.client.bean

import me.hgj.jetpackmvvm.network.BaseTranslationResponse

data class TranslationResponse<T>(

    var code: String,
    var data: T,
    var m5: String,
    var msg: String,
    var spareData: Any

) : BaseTranslationResponse<T>() {
    /**
     * Success needs an exact, case-sensitive match on this literal; any other code counts as
     * failure.
     */
    override fun isSucces() = code == "YFF0"
    override fun getResponseCode() = code
    override fun getResponseData(): T? = data
    override fun getResponseMsg() = msg
    override fun getResponseMD5(): String = m5
}
