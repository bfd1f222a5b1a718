package com.taltania.client.bean

// 当前正在对话的数据
data class CurrentConversationRecord(
    var title: String,
    val list: List<AIMsgBean>,
    val time: String
)
