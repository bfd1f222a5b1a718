package me.hgj.jetpackmvvm.network

/**
 * 请求失败：服务器的错误码和消息（如 YFF004），或网络异常（errCode 为空，errorMsg 为异常消息）。
 * errorLog 是给日志看的详细信息。
 */
class AppException(
    val errCode: String,
    val errorMsg: String,
    val errorLog: String = errorMsg,
    cause: Throwable? = null
) : Exception(errorMsg, cause)
