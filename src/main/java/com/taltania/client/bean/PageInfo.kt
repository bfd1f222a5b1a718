package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

//分页参数
@Parcelize
data class PageInfo(
    val page: Int,
    val page_size: Int
) : Parcelable
