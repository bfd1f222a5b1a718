/*
 * Runs network calls in a view model, turns their outcome into ResultDState values, and lets an
 * activity or fragment act on those values. request launches block in viewModelScope and posts
 * Loading when asked, then Success or Error, to a LiveData. The screen observes that LiveData and
 * passes each state to parseDataState. parseDataState shows or dismisses the host's loading UI and
 * calls the success or error lambda. toAppException wraps request failures so that each Error
 * holds an AppException.
 */
package me.hgj.jetpackmvvm.ext

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.act.BaseVmDbActivity
import me.hgj.jetpackmvvm.base.frag.BaseVmDbFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel
import me.hgj.jetpackmvvm.network.AppException
import me.hgj.jetpackmvvm.network.BaseTranslationResponse
import me.hgj.jetpackmvvm.state.ResultDState
import retrofit2.HttpException
import java.io.IOException

/**
 * 在 viewModelScope 中请求 [block]，结果交给 [resultState]：isShowDialog 时先发 Loading；
 * isSucces() 时发 Success(getResponseData())，数据原样交出（加密的 data 由调用方解密）；
 * 否则发 Error(AppException(code, msg))；请求本身失败（网络、解析）也发 Error。
 */
fun <T> BaseTranslationViewModel.request(
    block: suspend () -> BaseTranslationResponse<T>,
    resultState: MutableLiveData<ResultDState<T>>,
    isShowDialog: Boolean = false,
    loadingMessage: String = "请求网络中..."
): Job {
    // viewModelScope runs on the main dispatcher, so the LiveData's value can be set directly; the
    // job is cancelled when the view model is cleared.
    return viewModelScope.launch {
        runCatching {
            // Inside runCatching, so Loading is posted before the call starts; with isShowDialog
            // false, observers see only the final state.
            if (isShowDialog) resultState.value = ResultDState.onAppLoading(loadingMessage)
            block()
        }.onSuccess { response ->
            @Suppress("UNCHECKED_CAST")
            resultState.value = if (response.isSucces()) {
                // The cast is unchecked: when a successful response has null data, onSuccess
                // receives null even if T is declared non-null.
                ResultDState.onAppSuccess(response.getResponseData() as T)
            } else {
                ResultDState.onAppError(AppException(response.getResponseCode(), response.getResponseMsg()))
            }
        }.onFailure {
            // Rethrown so that cancellation, such as the view model being cleared mid-request,
            // ends the coroutine without posting an Error.
            if (it is CancellationException) throw it
            resultState.value = ResultDState.onAppError(it.toAppException())
        }
    }
}

/**
 * An AppException passes through with its server code. An IOException or an HttpException for a
 * non-2xx status becomes code "1002", and any other throwable becomes "1000". Both keep the
 * throwable's toString as errorLog and the throwable itself as cause.
 */
private fun Throwable.toAppException(): AppException = when (this) {
    is AppException -> this
    is IOException, is HttpException -> AppException("1002", "网络连接错误，请稍后重试", toString(), this)
    else -> AppException("1000", "请求失败，请稍后再试", toString(), this)
}

/**
 * 在 Activity 中处理请求状态：Loading 显示加载框，Success 关闭加载框后调 [onSuccess]，
 * Error 关闭加载框后调 [onError]。
 */
fun <T> BaseVmDbActivity<*, *>.parseDataState(
    resultState: ResultDState<T>,
    onSuccess: (T) -> Unit,
    onError: ((AppException) -> Unit)?
) {
    when (resultState) {
        is ResultDState.Loading -> showLoadingDialog(resultState.loadingMessage)
        is ResultDState.Success -> {
            dismissLoadingDialog()
            onSuccess(resultState.data)
        }
        is ResultDState.Error -> {
            dismissLoadingDialog()
            // With a null onError the loading UI is still dismissed, but nothing else happens with
            // the error.
            onError?.invoke(resultState.error)
        }
    }
}

fun <T> BaseVmDbActivity<*, *>.parseDataState(resultState: ResultDState<T>, onSuccess: (T) -> Unit) =
    parseDataState(resultState, onSuccess, null)

/**
 * 在 Fragment 中处理请求状态，同 Activity 版本。
 */
fun <T> BaseVmDbFragment<*, *>.parseDataState(
    resultState: ResultDState<T>,
    onSuccess: (T) -> Unit,
    onError: ((AppException) -> Unit)?
) {
    when (resultState) {
        is ResultDState.Loading -> showLoading(resultState.loadingMessage)
        is ResultDState.Success -> {
            dismissLoading()
            onSuccess(resultState.data)
        }
        is ResultDState.Error -> {
            dismissLoading()
            onError?.invoke(resultState.error)
        }
    }
}

fun <T> BaseVmDbFragment<*, *>.parseDataState(resultState: ResultDState<T>, onSuccess: (T) -> Unit) =
    parseDataState(resultState, onSuccess, null)
