package com.taltania.client.view.home

import android.app.Dialog
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.customadapter.AnnotationHistoryAdapter
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import java.util.concurrent.CopyOnWriteArrayList

// Switches the layout between normal and fullscreen mode, and handles the annotation dialogs
// together with the saving and lookup of annotations.
// Used here, declared in other parts:
//   private fun getTranslationAdapter(): TranslationAdapter
//   private fun saveAudioRecordIncremental()
class SimultaneousScreenSharingActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousScreenSharingBinding>() {

    private var TAG: String = SimultaneousScreenSharingActivity::class.java.simpleName

    private var currentAnnotationGroupId: String? = null // 当前备注组ID


    private val contents = CopyOnWriteArrayList<ContentItem>()

    private var pausedContents: MutableList<ContentItem> = mutableListOf()



    // 进入全屏模式
    private fun enterFullScreenMode() {
        // 隐藏正常模式的顶部区域
        data.layoutTopContainer.visibility = View.GONE
        // 隐藏正常模式的语言背景
        data.languageBg.visibility = View.GONE
        // 隐藏正常模式的Tab容器
        data.layoutTabContainer.visibility = View.GONE
        // 隐藏正常模式的底部分界线
        data.ffTabLine.visibility = View.GONE
        // 显示全屏模式的顶部区域
        data.layoutTopFullscreen.visibility = View.VISIBLE
        // 隐藏底部区域
        data.layoutBottomContainer.visibility = View.GONE

        // 翻译内容RecyclerView区域 - 确保占满剩余所有空间
        val currentContentParams = data.layoutContentContainer.layoutParams as? ViewGroup.MarginLayoutParams
        // If the container's params are not MarginLayoutParams, the cast yields null and no margin
        // is changed.
        currentContentParams?.bottomMargin = 0
        // Reassigning layoutParams requests a new layout, so the changed margin actually takes
        // effect.
        data.layoutContentContainer.layoutParams = currentContentParams

        val translationParams = data.rvTranslations.layoutParams
        when (translationParams) {
            is RelativeLayout.LayoutParams -> {
                // RelativeLayout只需要设置顶部约束，底部直接铺到底部
                translationParams.removeRule(RelativeLayout.BELOW)
                // ABOVE is dropped because the bottom container is hidden. ALIGN_PARENT_BOTTOM
                // then stretches the list down to the parent's bottom edge. exitFullScreenMode
                // reverses exactly these two rules.
                translationParams.removeRule(RelativeLayout.ABOVE)
                translationParams.addRule(RelativeLayout.BELOW, R.id.layout_top_fullscreen)
                translationParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) // 直接铺到底部
            }
            is LinearLayout.LayoutParams -> {
                // 如果是LinearLayout，设置weight和height
                translationParams.weight = 1f
                // A height of 0 with weight 1 makes the list take all remaining space. Both modes
                // set the same values.
                translationParams.height = 0
            }
            is FrameLayout.LayoutParams -> {
                // 如果是FrameLayout，设置为MATCH_PARENT
                translationParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        // Rules changed in place are only applied once the params are set again.
        data.rvTranslations.layoutParams = translationParams

        // 设置全屏模式下的内边距
        data.rvTranslations.setPadding(
            resources.getDimensionPixelSize(R.dimen.dp_16),
            resources.getDimensionPixelSize(R.dimen.dp_10),
            resources.getDimensionPixelSize(R.dimen.dp_16),
            resources.getDimensionPixelSize(R.dimen.dp_20)
        )

        Log.d(TAG, "进入全屏模式")
    }

    // 退出全屏模式
    private fun exitFullScreenMode() {
        // 隐藏全屏模式的顶部区域
        data.layoutTopFullscreen.visibility = View.GONE
        // 显示正常模式的Tab容器
        data.layoutTabContainer.visibility = View.VISIBLE
        // 显示正常模式的底部分界线
        data.ffTabLine.visibility = View.VISIBLE
        // 显示正常模式的顶部区域
        data.layoutTopContainer.visibility = View.VISIBLE
        // 显示正常模式的语言背景
        data.languageBg.visibility = View.VISIBLE
        // 显示底部区域
        data.layoutBottomContainer.visibility = View.VISIBLE

        // 翻译内容RecyclerView区域 - 恢复到正常位置，不占满所有空间
        // 恢复翻译内容容器的底部margin，确保不与底部悬浮区域重叠
        val currentContentParams = data.layoutContentContainer.layoutParams as? ViewGroup.MarginLayoutParams
        if (currentContentParams != null) {
            // 将dp转换为px：50dp = 50 * density
            val density = resources.displayMetrics.density
            // Converts 50dp to pixels. For example, at density 2.75 this gives 137px, which keeps
            // the content clear of the bottom area.
            val bottomMarginPx = (50 * density).toInt() // 50dp
            currentContentParams.bottomMargin = bottomMarginPx
        }
        data.layoutContentContainer.layoutParams = currentContentParams

        val translationParams = data.rvTranslations.layoutParams
        when (translationParams) {
            is RelativeLayout.LayoutParams -> {
                // 恢复到RelativeLayout的原始约束
                translationParams.removeRule(RelativeLayout.BELOW)
                translationParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // These anchors were made visible above, so the restored rules place the list
                // between the language bar and the bottom area again.
                translationParams.addRule(RelativeLayout.BELOW, R.id.language_bg) // 恢复顶部约束
                translationParams.addRule(RelativeLayout.ABOVE, R.id.layout_bottom_container) // 恢复底部约束
            }
            is LinearLayout.LayoutParams -> {
                // 如果是LinearLayout，恢复原来的weight和height
                translationParams.weight = 1f
                translationParams.height = 0
            }
            is FrameLayout.LayoutParams -> {
                // 如果是FrameLayout，恢复为原来的MATCH_PARENT
                translationParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        data.rvTranslations.layoutParams = translationParams

        // 恢复正常模式的内边距
        data.rvTranslations.setPadding(
            resources.getDimensionPixelSize(R.dimen.dp_16),
            0,
            resources.getDimensionPixelSize(R.dimen.dp_16),
            resources.getDimensionPixelSize(R.dimen.dp_20)
        )

        Log.d(TAG, "退出全屏模式")
    }

    // 标记最新的翻译内容
    private fun markLatestTranslation() {
        // Individual CopyOnWriteArrayList calls are thread-safe, but isNotEmpty() followed by
        // last() is not atomic; the lock keeps the pair consistent with other writers that also
        // lock on contents.
        synchronized(contents) {
            if (contents.isNotEmpty()) {
                val lastItem = contents.last()
                // 直接修改 ContentItem 对象的标记状态
                lastItem.isMarked = true

                // 更新适配器
                getTranslationAdapter().updateConfirmedItems(contents, pausedContents)

                ToastUtils.showShort(if (lastItem.isMarked) "已标记重点" else "已取消标记")

                // 保存标记状态
                saveAudioRecordIncremental()

                // take(20) logs at most the first 20 characters and also works on shorter text.
                Log.d(TAG, "标记状态: ${if (lastItem.isMarked) "已标记" else "已取消"}, 内容: ${lastItem.originalContent.take(20)}...")
            } else {
                ToastUtils.showShort("暂无内容可标记")
            }
        }
    }

    // 显示备注对话框
    private fun showAnnotationDialog() {
        // 生成新的备注组ID
        val newGroupId = "annotation_${System.currentTimeMillis()}"
        // Every call creates a fresh group id, so the history lookup only finds items already
        // stored under this exact id.
        this.currentAnnotationGroupId = newGroupId

        // 显示备注历史对话框
        showAnnotationHistoryDialog(newGroupId)
    }

    // 显示备注历史对话框
    private fun showAnnotationHistoryDialog(groupId: String) {
        // 查找该组已有的备注历史
        val existingAnnotations = getAnnotationHistoryByGroup(groupId)

        // 如果没有历史记录，直接显示简单输入对话框
        if (existingAnnotations.isEmpty()) {
            // With no earlier entries for the group, the lighter input dialog is shown and the
            // history dialog is never built.
            showSimpleAnnotationInputDialog(groupId)
            return
        }

        // 有历史记录时显示完整的历史对话框
        showFullAnnotationHistoryDialog(groupId, existingAnnotations)
    }

    // 显示简单备注输入对话框（用于新建备注）
    private fun showSimpleAnnotationInputDialog(groupId: String) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_annotation_input, null)
        val etAnnotation = dialogView.findViewById<EditText>(R.id.et_annotation)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)

        val dialog = Dialog(this, R.style.CustomDialog).apply {
            setContentView(dialogView)
            window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                val layoutParams = WindowManager.LayoutParams().apply {
                    // copyFrom keeps the window attributes that come from the dialog style. Only
                    // width, height and gravity are overridden.
                    copyFrom(attributes)
                    // The width is 85% of the screen, for example 918px on a 1080px-wide display.
                    width = (resources.displayMetrics.widthPixels * 0.85).toInt()
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.CENTER
                }
                attributes = layoutParams
            }
        }

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        btnConfirm.setOnClickListener {
            // Because of trim, input made only of spaces counts as empty and is rejected.
            val annotation = etAnnotation.text.toString().trim()
            if (annotation.isNotEmpty()) {
                // 将备注信息保存到最后一个文本项
                saveAnnotationToGroup(annotation, groupId)
                ToastUtils.showShort("备注已保存")
                dialog.dismiss()
            } else {
                ToastUtils.showShort("请输入备注内容")
            }
        }

        dialog.show()
    }

    // 保存备注信息到指定组
    private fun saveAnnotationToGroup(annotation: String, groupId: String) {
        // 将备注信息添加到最后一个文本类型的 ContentItem
        synchronized(contents) {
            // Only "text" items qualify, so "annotation_content" items appended by
            // saveAnnotationContentToGroup are skipped.
            val lastTextIndex = contents.indexOfLast { it.contentType == "text" }
            if (lastTextIndex >= 0) {
                val lastItem = contents[lastTextIndex]
                // 检查该项是否已经有备注
                if (lastItem.annotation.isNullOrEmpty() && lastItem.annotationGroupId.isNullOrEmpty()) {
                    // 复制并修改 ContentItem
                    val updatedItem = lastItem.copy(
                        annotation = annotation,
                        annotationGroupId = groupId
                    )
                    // A modified copy replaces the element instead of mutating it in place, so
                    // iterators already walking the copy-on-write list keep seeing the old item.
                    contents[lastTextIndex] = updatedItem

                    // 更新适配器
                    runOnUiThread {
                        getTranslationAdapter().addAnnotationToLastItem(annotation, groupId)
                    }

                    Log.d(TAG, "备注已添加到最后一个文本项: $annotation")
                    saveAudioRecordIncremental()
                } else {
                    // 最后一个文本项已经有备注，只记录日志并保存
                    Log.d(TAG, "最后一个文本项已有备注，创建新的备注项: $annotation")
                    saveAudioRecordIncremental()
                }
            } else {
                // 没有找到文本项，只记录日志并保存
                Log.d(TAG, "没有文本项，创建新的备注项: $annotation")
                saveAudioRecordIncremental()
            }
        }
    }

    // 显示完整备注历史对话框（有历史记录时使用）
    private fun showFullAnnotationHistoryDialog(
        groupId: String,
        annotationHistory: List<AnnotationHistoryAdapter.AnnotationHistoryItem>
    ) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_annotation_history, null)
        val rvAnnotationHistory = dialogView.findViewById<RecyclerView>(R.id.rv_annotation_history)
        val etNewAnnotation = dialogView.findViewById<EditText>(R.id.et_new_annotation)
        val btnAddAnnotation = dialogView.findViewById<TextView>(R.id.btn_add_annotation)

        val dialog = Dialog(this, R.style.CustomDialog).apply {
            setContentView(dialogView)
            window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                val layoutParams = WindowManager.LayoutParams().apply {
                    copyFrom(attributes)
                    width = (resources.displayMetrics.widthPixels * 0.9).toInt()
                    // The dialog is 90% of the screen wide and 40% high, for example 960px on a
                    // 2400px-tall display.
                    height = (resources.displayMetrics.heightPixels * 0.4).toInt()
                    gravity = Gravity.CENTER
                }
                attributes = layoutParams
            }
        }

        // 设置备注历史列表
        val historyAdapter = AnnotationHistoryAdapter()
        rvAnnotationHistory.layoutManager = LinearLayoutManager(this)
        rvAnnotationHistory.adapter = historyAdapter
        // The adapter gets its own mutable copy because addData below appends to it. The caller's
        // list is left unchanged.
        historyAdapter.setNewInstance(annotationHistory.toMutableList())

        // 添加备注按钮点击事件
        btnAddAnnotation.setOnClickListener {
            val newAnnotation = etNewAnnotation.text.toString().trim()
            if (newAnnotation.isNotEmpty()) {
                // 保存备注内容
                saveAnnotationContentToGroup(newAnnotation, groupId)
                // 添加到历史记录
                historyAdapter.addData(
                    AnnotationHistoryAdapter.AnnotationHistoryItem(
                        newAnnotation,
                        System.currentTimeMillis()
                    )
                )
                // 清空输入框
                etNewAnnotation.setText("")
                // 滚动到底部
                rvAnnotationHistory.scrollToPosition(historyAdapter.data.size - 1)
                ToastUtils.showShort("备注已添加")
            } else {
                ToastUtils.showShort("请输入备注内容")
            }
        }

        dialog.show()
    }

    // 根据组ID获取备注历史
    private fun getAnnotationHistoryByGroup(groupId: String): List<AnnotationHistoryAdapter.AnnotationHistoryItem> {
        // Both the live list and the paused list are searched. An item present in both with the
        // same annotation and endTime yields one entry after distinctBy.
        val history = mutableListOf<AnnotationHistoryAdapter.AnnotationHistoryItem>()

        // 从实时列表中查找
        contents
            .filter {
                (it.contentType == "text" || it.contentType == "annotation_content") &&
                        it.annotationGroupId == groupId &&
                        !it.annotation.isNullOrEmpty()
            }
            .forEach { item ->
                history.add(
                    AnnotationHistoryAdapter.AnnotationHistoryItem(
                        item.annotation!!,
                        item.endTime
                    )
                )
            }

        // 从暂停队列中查找
        pausedContents
            .filter {
                (it.contentType == "text" || it.contentType == "annotation_content") &&
                        it.annotationGroupId == groupId &&
                        !it.annotation.isNullOrEmpty()
            }
            .forEach { item ->
                history.add(
                    AnnotationHistoryAdapter.AnnotationHistoryItem(
                        item.annotation!!,
                        item.endTime
                    )
                )
            }

        // 去重并按时间排序
        return history
            .distinctBy { "${it.annotation}${it.timestamp}" }
            .sortedBy { it.timestamp }
    }

    // 保存备注内容到组（新建一个备注项并添加到contents）
    private fun saveAnnotationContentToGroup(annotation: String, groupId: String) {
        // 额外创建一个备注类型的 ContentItem
        synchronized(contents) {
            // endTime is 0, so in getAnnotationHistoryByGroup these items sort before every text
            // item that has a real endTime.
            val annotationItem = ContentItem(
                id = System.currentTimeMillis(),
                originalContent = "",
                formattedTranslation = "",
                saveTime = 0,
                endTime = 0,
                isMarked = false,
                contentType = "annotation_content",
                bitmap = null,
                emotion = null,
                isConfirmed = false,
                annotation = annotation,
                annotationGroupId = groupId
            )

            // The item is appended at the end of contents, after any text items.
            contents.add(annotationItem)

            // 保存备注记录
            saveAudioRecordIncremental()

            Log.d(TAG, "备注内容已添加到组: $groupId, 内容: $annotation")
        }
    }
}
