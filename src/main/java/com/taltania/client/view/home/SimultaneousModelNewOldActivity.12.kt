package com.taltania.client.view.home

import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivitySimultaneousModelNewBinding

// Part of SimultaneousModelNewOldActivity: the layout id, the translation and share state
// enums, and the TranslationPair data holder.
class SimultaneousModelNewOldActivity : BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousModelNewBinding>() {

    /**
     * The fully qualified R reference means no import of the app's R class is needed.
     */
    override fun setLayoutId() = com.taltania.client.R.layout.activity_simultaneous_model


    // 翻译状态枚举
    enum class TranslationState {
        IDLE,           // 待机状态
        PLAYING,        // 播放结果
        PAUSED,         // 已暂停
        PROCESSING      // 处理翻译
    }

    // 好友分享状态
    enum class ShareState {
        IDLE,           // 未分享
        CREATING,       // 创建中
        ACTIVE,         // 已创建分享链接
        ERROR           // 错误
    }

    // 翻译对
    data class TranslationPair(
        val original: String,
        val translated: String,
        val timestamp: Long = System.currentTimeMillis()
    )

    /**
     * Empty, but it gives the class a Companion object that extension functions and properties can
     * attach to.
     */
    companion object
}
