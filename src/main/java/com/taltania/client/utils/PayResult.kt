package com.taltania.client.utils

/**
 * 支付宝 PayTask.payV2 的结果：resultStatus 为 "9000" 成功、"8000" 处理中、"6001" 取消、
 * "6002" 网络出错，其余为失败，memo 是支付宝给出的说明。
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val memo: String? = rawResult?.get("memo")
}
