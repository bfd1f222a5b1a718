/*
 * The states request posts and parseDataState reads. Because T is declared out, Loading and Error,
 * as ResultDState<Nothing>, fit any ResultDState<T>. The companion functions return the base type.
 */
package me.hgj.jetpackmvvm.state

import me.hgj.jetpackmvvm.network.AppException

/**
 * 请求的状态：加载中、成功（toString 为 Success(data=...)）、失败。
 */
sealed class ResultDState<out T> {

    companion object {
        fun <T> onAppLoading(loadingMessage: String): ResultDState<T> = Loading(loadingMessage)
        fun <T> onAppSuccess(data: T): ResultDState<T> = Success(data)
        fun <T> onAppError(error: AppException): ResultDState<T> = Error(error)
    }

    data class Loading(val loadingMessage: String) : ResultDState<Nothing>()
    data class Success<out T>(val data: T) : ResultDState<T>()
    data class Error(val error: AppException) : ResultDState<Nothing>()
}
