package me.hgj.jetpackmvvm.network

/**
 * 服务器返回数据的基类：request 用 isSucces() 判断成功，成功时取 getResponseData()，
 * 否则以 getResponseCode() / getResponseMsg() 生成 AppException。
 */
abstract class BaseTranslationResponse<T> {

    abstract fun isSucces(): Boolean

    abstract fun getResponseCode(): String

    abstract fun getResponseData(): T?

    abstract fun getResponseMsg(): String

    abstract fun getResponseMD5(): String
}
