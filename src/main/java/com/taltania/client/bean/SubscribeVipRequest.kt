package com.taltania.client.bean

/**
 * Subscribe Vip 用于请求服务器操作
 *
 * plan_id: 套餐 ID
 *
 */
data class SubscribeVipRequest(
    val plan_id : String
)
