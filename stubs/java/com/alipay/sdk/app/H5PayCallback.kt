// Stand-in for Alipay's H5PayCallback (com.alipay.sdk:alipaysdk-android); see PayTask.
package com.alipay.sdk.app

import com.alipay.sdk.util.H5PayResultModel

fun interface H5PayCallback {
    fun onPayResult(result: H5PayResultModel)
}
