package com.taltania.client.bean

/**
 * 新人价格 是否是新人
 */
data class NewbieEligibility(
    val eligible: Boolean,
    val shop: Shop,
    val tips: String
)
