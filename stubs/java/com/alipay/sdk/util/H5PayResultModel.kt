// Stand-in for Alipay's H5PayResultModel (com.alipay.sdk:alipaysdk-android); see PayTask.
package com.alipay.sdk.util

class H5PayResultModel {
    var resultCode: String? = null
    var returnUrl: String? = null
}
