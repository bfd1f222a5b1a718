package com.taltania.client.bean

// 文档请求的json数据
data class DocumentDescResponse(
    val explain: List<String>,
    val value: List<Value>
)
