package com.taltania.client.recharge

import com.alipay.sdk.app.PayTask
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** For tests only: Alipay's PayTask answering that the order was paid, as after a payment in the Alipay app. */
@Implements(PayTask::class)
class PaidPayTask {
    @Implementation
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "9000", "result" to "", "memo" to "")
}
