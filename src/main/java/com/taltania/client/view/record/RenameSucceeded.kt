package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.bean.TranslateHisModel

/**
 * AllRecordActivity的函数扩展，当语音记录重命名成功时，修改语音记录标题，更新适配器列表，并通过 ToastUtils 显示重命名成功的提示信息。
 * @param record 翻译历史记录模型
 * @param newTitle 新语音记录标题
 * @param position 该项语音记录在列表中的位置
 */
suspend fun AllRecordActivity.renameSucceeded(record: TranslateHisModel, newTitle: String, position: Int) {
    // 更新本地记录
    record.title = newTitle

    // 更新RecyclerView
    mAdapter.notifyItemChanged(position)

    // 显示成功提示
    ToastUtils.showShort("重命名成功")

}
