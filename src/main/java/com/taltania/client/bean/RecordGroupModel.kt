/*
 * Immutable record group whose createTime defaults to construction time in epoch milliseconds.
 */
package com.taltania.client.bean

data class RecordGroupModel(
    val groupId: String,       // 组的唯一ID
    val groupName: String,     // 组名称
    val createTime: Long = System.currentTimeMillis()
)
