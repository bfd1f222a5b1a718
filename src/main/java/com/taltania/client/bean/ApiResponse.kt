/*
 * Adapts the server's response envelope to the network base class. Success means code equals
 * "SUCCESS" exactly, case included, and the other getters return dt, message and m5 unchanged.
 */
package com.taltania.client.bean

import me.hgj.jetpackmvvm.network.BaseTranslationResponse

data class ApiResponse<T>(
    var code: String,
    var dt: T,
    var m5: String,
    var message: String,
    var spareData: Any,
): BaseTranslationResponse<T>() {
    override fun isSucces(): Boolean {
        return code == "SUCCESS"
    }

    override fun getResponseCode(): String {
        return code
    }

    override fun getResponseData(): T {
        return dt
    }

    override fun getResponseMsg(): String {

        return message

    }

    override fun getResponseMD5(): String {
        return  m5
    }
}
