package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 *卡购买返回
 */
@Parcelize
data class CardTrxResponse(
    val trxNum: String,
    val cardNum: String?
) : Parcelable
