package com.taltania.client.view.home

import android.util.Log
import android.view.View
import com.taltania.client.R
import com.taltania.client.utils.ext.dismissLoadingExt

// 从暂停状态恢复后更新播放状态与界面
internal suspend fun restoreSynthAfterPause(activity: SimultaneousScreenSharingActivity): Int {
    // 设置播放状态为true
    activity.isPlaying = true
    // 设置当前状态为播放中
    activity.currentState = SimultaneousScreenSharingActivity.TranslationState.PLAYING

    // 显示计时器
    activity.data.chronometer.visibility = View.VISIBLE
    // 隐藏提示文字
    activity.data.tvTips.visibility = View.GONE
    // 恢复计时
    activity.data.chronometer.resume()
    // 启动追赶计时器
    activity.startKeepupTimer(true)

    // 直接更新按钮图标
    if (activity.translationType == "ai") {
        // 如果是AI翻译类型，则使用AI版继续图标
        activity.data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
    } else {
        // 否则，使用普通的继续图标
        activity.data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
    }

    // 隐藏加载提示
    activity.dismissLoadingExt()
    // 打印日志
    return Log.d(activity.TAG, "翻译已从暂停状态恢复，按钮已恢复可点击状态")
}
