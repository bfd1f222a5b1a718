package com.taltania.client.bean

/**
 * 消息类型：用户发送、加载中、AI响应结果
 */
enum class MsgType {
    /**
     * Declaration order sets the ordinals, so reordering changes any ordinal that is compared or
     * stored.
     */
    USER_SEND,    // 用户发送的文本
    LOADING,      // AI回复加载中
    AI_RESPONSE   // AI回复结果
}
