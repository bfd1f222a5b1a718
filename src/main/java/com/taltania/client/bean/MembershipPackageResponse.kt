package com.taltania.client.bean

// 会员套餐数据类
data class MembershipPackageResponse(
    val membership_packages: List<MembershipPackage>,
    val recharge_notice: String
)
