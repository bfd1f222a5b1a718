/*
 * Carries a payment status code, one of three constants, and an optional message.
 */
package com.taltania.client.view.mine

/**
 * 支付结果事件
 */
data class PayEvent(
    val status: Int,
    val message: String = ""
) {
    companion object {
        const val STATUS_SUCCESS = 1
        const val STATUS_FAILED = 2
        const val STATUS_CANCEL = 3
    }
}
