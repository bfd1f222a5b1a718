/*
 * Adapts three plain lambdas to PayResultCallback, so each payment outcome (success, failure with
 * its message, or cancel) runs exactly one supplied function and nothing else.
 */
package com.taltania.client.view.mine

class SerializablePayCallback(
    private val onSuccess: () -> Unit,
    private val onFailed: (String) -> Unit,
    private val onCancel: () -> Unit
) : PayResultCallback {

    override fun onPaySuccess() {
        onSuccess.invoke()
    }

    override fun onPayFailed(message: String) {
        onFailed.invoke(message)
    }

    override fun onPayCancel() {
        onCancel.invoke()
    }
}
