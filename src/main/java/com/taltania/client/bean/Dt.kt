package com.taltania.client.bean

// 图片翻译请求json数据
data class Dt(
    val transImgBase64: String,
    val sumDst: String,
    val sumSrc: String
)
