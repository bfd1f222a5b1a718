package com.taltania.client.view.home

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.databinding.ActivitySimultaneousModelNewBinding
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.utils.ext.showLoadingExt
import com.taltania.client.view.record.HistoryDetailActivity
import com.taltania.client.widget.AiNotesGenerationDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SimultaneousModelNewOldActivity : BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousModelNewBinding>(){
    private val TAG = "SimultaneousModelNewActivity" // 日志标签
    private var name="同声传译" // 默认录音名称/模式名称
    private var fromName = "" // 源语言名称
    private var toName = "" // 目标语言名称
    private var translationType="pj" // 默认翻译类型：普精(pj)
    private var mOrgAudioPath="" // 原始音频文件路径

    enum class TranslationState {
        IDLE,       // 空闲状态
        PLAYING,    // 播放中
        PAUSED,     // 暂停
        PROCESSING  // 处理中
    }
    private var freeRemainingSeconds: Long = 0
    private var characters_used: Long = 0
    private val contents = CopyOnWriteArrayList<ContentItem>()//内容项，并发列表
    private var currentState: TranslationState? = null
    /**
     * startTime is the key for the saved record file and the "time" extra passed to
     * HistoryDetailActivity, so it must not change between saving and opening details.
     */
    private var startTime = System.currentTimeMillis()// 开始时间，默认当前时间毫秒
    private var pausedContents: List<ContentItem>? = null
    // 锚点贴底标志位
    private var anchorBottom = false

    private fun endTranslationFun(isFinshAct: Boolean) {
        showLoadingExt("正在结束翻译...", false)
        Log.d(TAG, "endTranslationFun: $currentState")
        runOnUiThread {
            // The share entry appears only when ending from the paused state.
            if (currentState == TranslationState.PAUSED) {
                getData().tvShare.visibility = View.VISIBLE
            }
            getData().tvTips.visibility = View.GONE
            getData().chronometer.visibility = View.VISIBLE
            resetTranslationAnimation()
        }
        endTrans(false, true)
        // Dismissed after endTrans returns, so the loading dialog covers the whole ending step.
        dismissLoadingExt()
        if (isFinshAct) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    withContext(Dispatchers.IO) {
                    }
                    finish()
                } catch (e: Exception) {
                    Log.e(TAG, "Error finish", e)
                }
            }
        }
    }

    private fun showTrialTipsDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_trial_tips, null)
        val dialog = AlertDialog.Builder(this, R.style.CustomDialog).setView(view).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val remainingText = formatRemainingTime(freeRemainingSeconds)
        view.findViewById<TextView>(R.id.tv_remaining_duration)?.text = remainingText
        view.findViewById<TextView>(R.id.btn_confirm)?.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    // 将剩余秒数格式化为“X小时Y分钟”
    private fun formatRemainingTime(seconds: Long): String {
        // Zero and negative counts both give "0小时"; e.g. 3725 s gives "1小时2分钟", 3600 s gives
        // "1小时", 45 s gives "少于1分钟".
        if (seconds <= 0L) {
            return "0小时"
        }
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        return when {
            hours > 0L && minutes > 0L -> "${hours}小时${minutes}分钟"
            hours > 0L -> "${hours}小时"
            minutes > 0L -> "${minutes}分钟"
            else -> "少于1分钟"
        }
    }

    private fun showAiNotesGenerationDialog() {
        // The default is true, so the dialog keeps appearing until the user picks "no more tips".
        if (!SPUtils.getInstance().getBoolean("show_ai_notes_dialog", true)) {
            return
        }
        val fileName = generateFixedFileName()
        val dialog = AiNotesGenerationDialog(this, fileName)
        dialog.setOnGenerateListener { inputTitle, isSummary, isMindmap ->
            if (isSummary) {
                performAiSummary(inputTitle)
            } else if (isMindmap) {
                performAiMindmap(inputTitle)
            }
        }
        dialog.setOnCancelListener { }
        dialog.setOnNoMoreTipsListener {
            SPUtils.getInstance().put("show_ai_notes_dialog", false)
        }
        dialog.setOnTitleChangeListener { newTitle ->
            updateTranslationRecordTitle(newTitle)
        }
        dialog.show()
    }

    private fun generateFixedFileName(): String {
        val currentTimeMillis = System.currentTimeMillis()
        val time = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(currentTimeMillis))
        // Only "ai" gets the AI prefix; "gj" and "pj" share the plain one. The time has minute
        // precision, so two dialogs in the same minute get the same default name.
        return if (translationType == "ai") "AI同传 $time" else "同传 $time"
    }

    private fun updateTranslationRecordTitle(newTitle: String) {
        if (newTitle.isNotEmpty()) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // Same name that finalizeAudioRecord writes, keyed by startTime. If the
                    // session has not been saved yet, the title change is dropped. Read or parse
                    // errors are only logged.
                    val file = File(getTranslationDir(), "translation_$startTime.json")
                    if (file.exists()) {
                        val recordObj = Gson().fromJson(file.readText(), TranslateHisModel::class.java)
                        recordObj.title = newTitle
                        val json = Gson().toJson(recordObj)
                        file.writeText(json)
                        Log.d(TAG, "翻译记录标题已更新: $newTitle")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "更新翻译记录标题失败", e)
                }
            }
        }
    }

    private fun performAiSummary(title: String) {
        val intent = Intent(this, HistoryDetailActivity::class.java)
        intent.putExtra("time", startTime)
        intent.putExtra("type", "summary")
        startActivity(intent)
    }

    private fun performAiMindmap(title: String) {
        val intent = Intent(this, HistoryDetailActivity::class.java)
        intent.putExtra("time", startTime)
        intent.putExtra("type", "mindmap")
        startActivity(intent)
    }

    private fun clearTranslationContent() {
        currentState = TranslationState.IDLE
        characters_used = 0L
        getData().ivEnd.visibility = View.GONE
        // The idle icon must match the translation type, since "ai" uses its own drawable.
        if (translationType == "ai") {
            getData().ivPlay.setImageResource(R.drawable.ic_voice2_ai)
        } else {
            getData().ivPlay.setImageResource(R.drawable.ic_voice2)
        }
        stopRecordingRippleEffect()
        getData().chronometer.pause()
        // Resetting the anchor flag together with stackFromEnd keeps a new session starting from
        // the top of the list.
        anchorBottom = false
        (getData().rvTranslations.layoutManager as? LinearLayoutManager)?.stackFromEnd = false
        Log.d(TAG, "翻译内容已清空，准备重新开始")
    }

    private fun getTranslationDuration(): Long {
        return getData().chronometer.elapsedTime
    }

    // 将当前会话写入 translation_<startTime>.json
    private fun finalizeAudioRecord() {
        try {
            val dir = File(getTranslationDir())
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val timeStr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(startTime))
            val fileName = "translation_$startTime.json"
            val file = File(dir, fileName)
            val displayText = buildCurrentDisplayText()
            val translationDuration = getTranslationDuration()
            // Any type other than "gj" or "pj", including "ai", is titled as AI; the time string
            // here includes seconds.
            val title = when (translationType) {
                "gj" -> "高精同传$timeStr"
                "pj" -> "普精同传$timeStr"
                else -> "AI同传$timeStr"
            }
            val model = TranslateHisModel(
                name,
                startTime,
                fromName,
                toName,
                displayText,
                "",
                contents.toMutableList(),
                translationDuration,
                mOrgAudioPath,
                false,
                false,
                title,
                translationType = translationType
            )
            val json = Gson().toJson(model)
            file.writeText(json)
            Log.d(TAG, "Final save completed: ${file.absolutePath}")
            // The screen is reset only after the JSON has been written. On failure the content
            // stays and the share button is hidden instead.
            runOnUiThread {
                clearTranslationContent()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error finalizing audio record", e)
            e.printStackTrace()
            runOnUiThread {
                ToastUtils.showShort("保存记录失败: ${e.localizedMessage}")
                getData().tvShare.visibility = View.GONE
            }
        }
    }

    private fun calculateCharactersUsed(): Long {
        var total = 0L
        for (item in contents) {
            // Both sides are trimmed before counting; e.g. original " hi " plus translation "你好"
            // adds 2 + 2 = 4.
            total = total + item.originalContent.trim().length + item.content.trim().length
        }
        return total
    }

    private fun sendFloatingWindowBroadcast() {
        try {
            val text = buildCurrentDisplayText()
            Log.d(TAG, "准备发送广播: pausedContents=${pausedContents!!.size}, contents=${contents.size}")
            // An empty text is still broadcast; it only logs a warning.
            if (text.isEmpty()) {
                Log.w(TAG, "警告: 发送的翻译内容为空!")
            }
            val intent = Intent("com.taltania.client.ACTION_UPDATE_TRANSLATION")
            intent.putExtra("original_text", text)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            sendBroadcast(intent)
            Log.d(TAG, "已发送翻译内容广播: 内容长度=${text.length}")
        } catch (e: Exception) {
            Log.e(TAG, "发送广播失败", e)
            e.printStackTrace()
        }
    }

    private fun scrollToBottom() {
        // Posted so the scroll runs after the RecyclerView has laid out the latest adapter change.
        // A negative position means an empty list, so there is no scroll.
        getData().rvTranslations.post {
            val lastItemPosition = translationAdapter.lastItemPosition
            if (lastItemPosition >= 0) {
                getData().rvTranslations.smoothScrollToPosition(lastItemPosition)
            }
        }
    }

    private fun scrollToBottomActivity() {
        getData().rvTranslations.post {
            val lastItemPosition = translationAdapter.lastItemPosition
            if (lastItemPosition >= 0) {
                getData().rvTranslations.smoothScrollToPosition(lastItemPosition)
                addBottomPadding()
            }
        }
    }

    private fun addBottomPadding() {
        val paddingBottom = getData().rvTranslations.paddingBottom
        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.dp_20)
        // Padding is only raised to dp_20, never lowered, so a larger existing bottom padding is
        // kept.
        if (paddingBottom < dimensionPixelSize) {
            getData().rvTranslations.setPadding(
                getData().rvTranslations.paddingLeft,
                getData().rvTranslations.paddingTop,
                getData().rvTranslations.paddingRight,
                dimensionPixelSize
            )
        }
    }

    // 标题显示“源语言 → 目标语言”，过长时截断
    fun updateLanguageHint() {
        val from = getData().translateFrom.text.toString().takeIf { it.isNotEmpty() } ?: "源语言"
        val to = getData().translateTo.text.toString().takeIf { it.isNotEmpty() } ?: "目标语言"
        // Names longer than 4 characters keep their first 2 plus "..."; e.g. "English" becomes
        // "En...", while a 4-character name stays whole.
        val fromShort = if (from.length > 4) from.take(2) + "..." else from
        val toShort = if (to.length > 4) to.take(2) + "..." else to
        getData().tvTitle.text = "$fromShort → $toShort"
    }
}
