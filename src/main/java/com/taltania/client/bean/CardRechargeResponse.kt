package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 *卡充值返回
 */
@Parcelize
data class CardRechargeResponse(
    val cardNum: String
) : Parcelable
