package com.taltania.client.view.mine

import com.taltania.client.bean.MembershipDetail

/**
 * 会员套餐列表项数据
 */
data class MembershipItemData(
    val detail: MembershipDetail,
    val packageName: String
)
