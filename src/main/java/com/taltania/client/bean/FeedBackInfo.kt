package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 消息反馈的数据实体类
 */
@Parcelize
data class FeedBackInfo(
    val issue_description:String,
    val contact_info:String
):Parcelable
