/*
 * Holds one chat message: its type, optional record id and processing time, and its text.
 */
package com.taltania.client.bean

data class AIMsgBean(
    var msgType: MsgType, //信息类型
    val type: String? = "",
    var record_id: String? = "",
    var content: String,
    var processing_time: String? = "",
)
