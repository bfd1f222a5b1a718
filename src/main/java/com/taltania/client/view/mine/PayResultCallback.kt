/*
 * Declares success, failure and cancellation hooks for a payment, and extends Serializable so
 * implementations can be serialized.
 */
package com.taltania.client.view.mine

import java.io.Serializable

/**
 * 可序列化的支付回调接口
 */
interface PayResultCallback : Serializable {
    /**
     * 支付成功回调
     */
    fun onPaySuccess()
    
    /**
     * 支付失败回调
     */
    fun onPayFailed(message: String)
    
    /**
     * 支付取消回调
     */
    fun onPayCancel()
    
    companion object {
        private const val serialVersionUID = 1L
    }
}
