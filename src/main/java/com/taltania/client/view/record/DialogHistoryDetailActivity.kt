/*
 * Shows one saved dialog-translation record. It splits the record's text into upper-area and
 * lower-area items for two lists, then gives each item a time window in the record's audio so that
 * playback can highlight the line being heard. initViews runs these steps in a fixed order: views
 * and adapters first, then parsing into the shared lists, then audio setup, which reads those
 * lists to assign times. A background thread polls the player once a second and posts the
 * progress, time text and highlighting to the main thread, and dragging the seek bar drives the
 * same highlighting. A share dialog exports either the audio file or a generated text file through
 * a FileProvider URI.
 */
package com.taltania.client.view.record

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.SeekBar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.baseview.DefaultTranslationViewModel
import com.taltania.client.bean.DialogContentItem
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.DialogTranslationAdapter
import com.taltania.client.databinding.ActivityDialogHistoryDetailBinding
import com.taltania.client.utils.PcmToWavUtil
import com.taltania.client.widget.SelectTypeDialog
import me.hgj.jetpackmvvm.ext.views.clNoRep
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 对话历史详情页面
 * 1.包含音频信息（日期，文件路径）
 * 2.对话信息
 * 3.可进行分享
 */
class DialogHistoryDetailActivity : BaseTranslationActivity<DefaultTranslationViewModel, ActivityDialogHistoryDetailBinding>() {
    /**
     * These lists are handed to the adapters by reference in setupRecyclerViews, so items added
     * later by addDialogItem appear once the adapters are notified.
     */
    private val upperAreaList = arrayListOf<DialogContentItem>()
    private val lowerAreaList = arrayListOf<DialogContentItem>()
    private lateinit var upperAreaAdapter: DialogTranslationAdapter
    private lateinit var lowerAreaAdapter: DialogTranslationAdapter
    private val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    /**
     * Created only after the player has been prepared successfully, and interrupted in onDestroy.
     */
    private var progressThread: ProgressThread? = null
    /**
     * Starts as the record's path; if that is a .pcm file, it is replaced by the path of the
     * converted .wav file, which playback and audio sharing then use.
     */
    private var audioPath: String = ""
    /**
     * Taken from record.time and used only as the epoch-millisecond value printed in the shared
     * text.
     */
    private var startTime = 0L
    private var lastEnd = 0L
    /**
     * Index currently highlighted in each list, or -1 for none, so the adapter and scroll calls
     * happen only when the index changes.
     */
    private var highLineUpper = -1// 当前高亮项
    private var highLineLower = -1// 当前高亮项
    override fun setLayoutId(): Int = R.layout.activity_dialog_history_detail

    // 音频相关
    private val mediaPlayer = MediaPlayer()
    override fun initViews(savedInstanceState: Bundle?) {
        // If the extra is missing, nothing is set up and the screen keeps its layout defaults.
        val record = intent.getParcelableExtra<TranslateHisModel>("record")
        record?.let {
            // Must run first, because it creates the adapters that parseAndDisplayDialogContent
            // notifies; the audio setup then needs the parsed lists to assign time windows.
            setupViews(it)
            parseAndDisplayDialogContent(it)
            setupAudioPlayer(it)
        }
    }

    private fun setupViews(record: TranslateHisModel) {
        // 设置标题和语言
        data.tvTitle.text = record.title ?: "对话翻译记录"
        data.tvTop.text = record.fromName
        data.tvBottom.text = record.toName

        setupRecyclerViews()

        data.ivBack.setOnClickListener {
            finish()
        }
        // Checks audioPath again at tap time, because the player is only set up when the file
        // existed during setupAudioPlayer.
        data.btnIcon.clNoRep {
            if (audioPath.isNotEmpty() && FileUtils.isFileExists(audioPath)) {
                playWavWithMediaPlayer()
            } else {
                ToastUtils.showShort("录音文件不存在")
            }
        }
        // 分享事件
        data.tvShare?.clNoRep {
            val selectTypeDialog = SelectTypeDialog(this)
            selectTypeDialog.selectWay(object : SelectTypeDialog.SelectInterface {
                override fun onSelect(index: Int) {
                    // Index 0 shares the audio and index 1 shares the text; any other index does
                    // nothing.
                    when (index) {
                        0 -> shareAudio()
                        1 -> shareText()
                    }
                }
            })
            selectTypeDialog.show()
        }
    }

    private fun setupRecyclerViews() {
        upperAreaAdapter = DialogTranslationAdapter()
        lowerAreaAdapter = DialogTranslationAdapter()
        upperAreaAdapter.setNewInstance(upperAreaList)
        lowerAreaAdapter.setNewInstance(lowerAreaList)
        data.recyclerViewUpperArea.adapter = upperAreaAdapter
        data.recyclerViewLowerArea.adapter = lowerAreaAdapter
        data.recyclerViewUpperArea.layoutManager = LinearLayoutManager(this)
        data.recyclerViewLowerArea.layoutManager = LinearLayoutManager(this)

        data.recyclerViewUpperArea.isVerticalScrollBarEnabled = false
        data.recyclerViewLowerArea.isVerticalScrollBarEnabled = false
    }

    /**
     * Gives each parsed item a start and end time, then prepares the player. Each item is matched
     * to the first entry in record.contents whose trimmed originalContent equals its trimmed text,
     * so two items with the same text get the same window.
     */
    private fun setupAudioPlayer(record: TranslateHisModel) {
        audioPath = record.audioPath
        startTime = record.time
        upperAreaList.forEachIndexed { listIndex, item ->
            val contentItem = record.contents.find {
                it.originalContent.trim() == item.originalText.trim()
            }
            if (contentItem != null) {
                // Offset and duration are divided by 10000 to get the stored millisecond values:
                // an offset of 25,000,000 with a duration of 15,000,000 gives 2500 to 4000.
                item.startTimeMs = contentItem.offset / 10000L// 开始时间，使用实际的offset
                item.endTimeMs = (contentItem.offset + contentItem.duration) / 10000L// 结束时间
                Log.d(TAG, "上方区域项目 $listIndex: 开始=${item.startTimeMs}ms, 结束=${item.endTimeMs}ms")
            } else {
                // Items with no match get back-to-back 5-second slots by position: upper index 2
                // gets 10000 to 15000.
                item.startTimeMs = listIndex * 5000L// 默认开始时间（5秒间隔）
                item.endTimeMs = (listIndex + 1) * 5000L// 默认结束时间
            }
        }
        lowerAreaList.forEachIndexed { listIndex, item ->
            val contentItem = record.contents.find {
                it.originalContent.trim() == item.originalText.trim()
            }
            if (contentItem != null) {
                item.startTimeMs = contentItem.offset / 10000L// 开始时间，使用实际的offset
                item.endTimeMs = (contentItem.offset + contentItem.duration) / 10000L// 结束时间
                Log.d(TAG, "下方区域项目 $listIndex: 开始=${item.startTimeMs}ms, 结束=${item.endTimeMs}ms")
            } else {
                // 如果找不到对应的内容项，使用默认时间
                val totalIndex = upperAreaList.size + listIndex
                item.startTimeMs = totalIndex * 5000L// 默认开始时间（5秒间隔）
                item.endTimeMs = (totalIndex + 1) * 5000L// 默认结束时间
            }
        }
        // PCM data is converted to a new WAV file in the app's external music folder, named by the
        // current time, before MediaPlayer is given the path. If conversion throws, the controls
        // are hidden and setup stops.
        if (audioPath.endsWith(".pcm")){
            val externalFilesDir =
                getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.absolutePath + "/" + System.currentTimeMillis() + ".wav"
            try {
                PcmToWavUtil.getInstance().pcmToWav(audioPath, externalFilesDir)
                audioPath = externalFilesDir
            } catch (e: Exception) {
                Log.e(TAG, "PCM转WAV失败", e)
                hideAudioControls()
                return
            }
        }
        if (FileUtils.isFileExists(audioPath)) {
            try {
                mediaPlayer.setDataSource(audioPath)
                // On completion the button icon goes back to play and all highlights are cleared,
                // so a replay starts with no stale highlight.
                mediaPlayer.setOnCompletionListener {
                    data.btnIcon.setImageResource(R.drawable.home_audio_play) // 恢复播放按钮
                    resetHighlight()
                }
                // prepare() is synchronous, so duration is valid on the lines below. If it or
                // setDataSource throws, the controls are hidden and no progress thread is started.
                mediaPlayer.prepare()
                progressThread = ProgressThread()
                progressThread?.start()
                // 设置 SeekBar 的最大值
                data.seekBar.max = mediaPlayer.duration / 1000
                data.tvEndTime.text = formatTime(mediaPlayer.duration / 1000)// 结束时间
                // 设置 SeekBar 监听器
                setupSeekBarListener()
            } catch (e: Exception) {
                Log.e(TAG, "音频播放器设置失败", e)
                hideAudioControls()
            }
        } else {
            hideAudioControls()
        }
    }

    /**
     * 隐藏音频控制控件
     */
    private fun hideAudioControls() {
        data.btnIcon.visibility = android.view.View.GONE
        data.seekBar.visibility = android.view.View.GONE
        data.tvStartTime.visibility = android.view.View.GONE
        data.tvEndTime.visibility = android.view.View.GONE
    }

    // 播放或暂停 WAV 文件
    private fun playWavWithMediaPlayer() {
        // Toggles between pause and play on the same player. Since prepare succeeded earlier,
        // start() resumes from the current or seeked position.
        try {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                data.btnIcon.setImageResource(R.drawable.home_audio_play) // 恢复播放按钮
            } else {
                mediaPlayer.start()
                data.btnIcon.setImageResource(R.drawable.home_audio_pause) // 切换为暂停按钮
            }
        } catch (e: Exception) {
            Log.e(TAG, "播放音频失败", e)
            ToastUtils.showShort("播放失败")
        }
    }

    /**
     * Splits whole seconds into hours, minutes and seconds: 3725 gives 01:02:05.
     */
    private fun formatTime(seconds: Int): String {
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val remainingSeconds = seconds % 60

        return String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
    }

    /**
     * Polls once a second while the player is playing. UI work is posted to the main looper
     * because views must be touched on the main thread. Interrupting the thread during sleep
     * throws InterruptedException, which the catch swallows, and that ends the loop.
     */
    inner class ProgressThread : Thread() {
        override fun run() {
            try {
                while (true) {
                    if (mediaPlayer.isPlaying) {
                        // 获取当前播放时间
                        val currentTime = mediaPlayer.currentPosition
                        // Truncated to whole seconds, so highlighting has one-second resolution: a
                        // position of 7350 ms is matched as 7000 ms.
                        val time = currentTime / 1000
                        Handler(Looper.getMainLooper()).post {
                            data.seekBar.progress = time
                            data.tvStartTime.text = "${formatTime(time)}"
                            highlightCurrentContent(time * 1000L)// 将秒转换为毫秒
                        }
                    }
                    sleep(1000)
                }
            } catch (e: Exception) {
                // 停止时的异常处理
            }
        }
    }

    private fun setupSeekBarListener() {
        data.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // 用户拖动 SeekBar 时更新音频播放位置
                if (fromUser) {
                    // Progress is in seconds, so it is scaled back to milliseconds for seekTo.
                    mediaPlayer.seekTo(progress * 1000)
                    data.tvStartTime.text = formatTime(progress)
                    highlightCurrentContent(progress * 1000L)// 根据播放进度高亮内容
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * 根据时间高亮显示对应的翻译内容
     */
    private fun highlightCurrentContent(currentTimeMs: Long) {
        Log.d(TAG, "当前播放时间: ${currentTimeMs}ms")

        // 高亮上方区域的内容
        var foundUpper = false
        for (index in upperAreaList.indices) {
            val item = upperAreaList[index]
            if (currentTimeMs >= item.startTimeMs && currentTimeMs <= item.endTimeMs) {
                if (highLineUpper != index) {
                    Log.d(TAG, "高亮上方区域索引: $index (${item.startTimeMs}-${item.endTimeMs}ms)")
                    highLineUpper = index
                    upperAreaAdapter.setHighlightPosition(index)
                    data.recyclerViewUpperArea.smoothScrollToPosition(index)
                }
                foundUpper = true
                break
            }
        }

        // 高亮下方区域的内容
        var foundLower = false
        for (index in lowerAreaList.indices) {
            val item = lowerAreaList[index]
            if (currentTimeMs >= item.startTimeMs && currentTimeMs <= item.endTimeMs) {
                if (highLineLower != index) {
                    Log.d(TAG, "高亮下方区域索引: $index (${item.startTimeMs}-${item.endTimeMs}ms)")
                    highLineLower = index
                    lowerAreaAdapter.setHighlightPosition(index)
                    data.recyclerViewLowerArea.smoothScrollToPosition(index)
                }
                foundLower = true
                break
            }
        }

        // 如果当前时间点在两个区域都没有匹配到任何内容，清除高亮
        if (!foundUpper && !foundLower) {
            if (highLineUpper != -1) {
                Log.d(TAG, "清除上方区域高亮")
                highLineUpper = -1
                upperAreaAdapter.setHighlightPosition(-1)
            }

            if (highLineLower != -1) {
                Log.d(TAG, "清除下方区域高亮")
                highLineLower = -1
                lowerAreaAdapter.setHighlightPosition(-1)
            }
        }
    }

    /**
     * 重置高亮状态
     */
    private fun resetHighlight() {
        highLineUpper = -1
        highLineLower = -1
        upperAreaAdapter.setHighlightPosition(-1)
        lowerAreaAdapter.setHighlightPosition(-1)
    }

    /**
     * Reads allContent line by line as blocks. A line starting with the upper or lower marker
     * begins a new block and flushes the previous one if it had original text. "原文：" and "时间："
     * lines set the text and timestamp, and all other lines are ignored. Any exception is logged,
     * and whatever was parsed before it stays in the lists.
     */
    private fun parseAndDisplayDialogContent(record: TranslateHisModel) {
        try {
            val content = record.allContent
            val lines = content.split("\n")
            var currentSpeaker = ""
            var originalText = ""
            var timeStamp = ""
            for (line in lines) {
                when {
                    line.startsWith("上方") || line.startsWith("下方") -> {
                        if (originalText.isNotEmpty()) {
                            addDialogItem(currentSpeaker, originalText, timeStamp)
                        }
                        // 解析新的说话人
                        currentSpeaker = if (line.startsWith("上方")) "上方" else "下方"
                        line.substringAfter("(").substringBefore(")")
                        originalText = ""
                        timeStamp = ""
                    }
                    line.startsWith("原文：") -> {
                        // A second original-text line in the same block overwrites the first; only
                        // the last one is kept.
                        originalText = line.substringAfter("原文：")
                    }
                    line.startsWith("时间：") -> {
                        timeStamp = line.substringAfter("时间：")
                    }
                }
            }
            // 添加最后一个项目
            if (originalText.isNotEmpty()) {
                addDialogItem(currentSpeaker, originalText, timeStamp)
            }
            // 更新适配器
            upperAreaAdapter.notifyDataSetChanged()
            lowerAreaAdapter.notifyDataSetChanged()
            Log.d(TAG, "解析完成 - 上方区域: ${upperAreaList.size}, 下方区域: ${lowerAreaList.size}")
        } catch (e: Exception) {
            Log.e(TAG, "解析对话内容失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Anything other than the upper marker, including the empty speaker used before any header,
     * goes to the lower list as speaker B with route BtoA.
     */
    private fun addDialogItem(speaker: String, originalText: String, timestamp: String) {
        val item = DialogContentItem(
            route = if (speaker == "上方") "AtoB" else "BtoA",
            speaker = if (speaker == "上方") "A" else "B",
            originalText = originalText,
            translatedText = "",
            timestamp = timestamp
        )
        if (speaker == "上方") {
            upperAreaList.add(item)
        } else {
            lowerAreaList.add(item)
        }
    }

    /**
     * Stops the polling thread before releasing the player. stop() is called only while the player
     * is playing, and any failure is logged rather than thrown.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            progressThread?.interrupt()
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
            mediaPlayer.release()
        } catch (e: Exception) {
            Log.e(TAG, "释放资源失败", e)
        }
    }


    /**
     * Uses the same block rules as parseAndDisplayDialogContent, but does not notify the adapters
     * and does not catch exceptions.
     */
    private fun parseFromAllContent(record: TranslateHisModel) {
        // 备用解析逻辑
        val content = record.allContent
        val lines = content.split("\n")
        var currentSpeaker = ""
        var originalText = ""
        var timeStamp = ""
        for (line in lines) {
            when {
                line.startsWith("上方") || line.startsWith("下方") -> {
                    if (originalText.isNotEmpty()) {
                        addDialogItem(currentSpeaker, originalText, timeStamp)
                    }
                    currentSpeaker = if (line.startsWith("上方")) "上方" else "下方"
                    line.substringAfter("(").substringBefore(")")
                    originalText = ""
                    timeStamp = ""
                }
                line.startsWith("原文：") -> {
                    originalText = line.substringAfter("原文：")
                }
                line.startsWith("时间：") -> {
                    timeStamp = line.substringAfter("时间：")
                }
            }
        }
        if (originalText.isNotEmpty()) {
            addDialogItem(currentSpeaker, originalText, timeStamp)
        }
    }

    /**
     * 分享音频文件
     */
    private fun shareAudio() {
        try {
            // Uses the current audioPath, which is the converted .wav file when the record held
            // PCM data.
            if (audioPath.isEmpty() || !FileUtils.isFileExists(audioPath)) {
                ToastUtils.showShort("音频文件不存在")
                return
            }
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "audio/*"
                putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this@DialogHistoryDetailActivity, "$packageName.fileprovider", File(audioPath))
                )
                // Lets the app chosen in the chooser read the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(shareIntent, "分享音频"))
        } catch (e: Exception) {
            Log.e(TAG, "分享音频失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }

    /**
     * 分享文本内容
     */
    private fun shareText() {
        try {
            // The text is built before the emptiness check, so an empty record still builds the
            // header before returning with a toast.
            val textContent = generateDialogText()
            if (upperAreaList.isEmpty() && lowerAreaList.isEmpty()) {
                ToastUtils.showShort("没有可分享的内容")
                return
            }
            // 创建临时文件
            val fileName = "dialog_${System.currentTimeMillis()}.txt"
            // Each share writes a new file named by the current time in the app's external
            // documents folder, which the FileProvider URI then points to.
            val filePath = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + fileName
            val file = File(filePath)
            // A failed write is turned into an exception so that it reaches the same toast path as
            // other failures.
            if (!FileIOUtils.writeFileFromString(file, textContent)) {
                throw Exception("文件写入失败")
            }
            // 创建分享Intent
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this@DialogHistoryDetailActivity, "$packageName.fileprovider", file)
                )
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(shareIntent, "分享文本"))
        } catch (e: Exception) {
            Log.e(TAG, "分享文本失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }

    /**
     * 生成对话文本内容
     */
    private fun generateDialogText(): String {
        // Writes a header with the record time and both language names, then all upper-area items,
        // then all lower-area items. Items are grouped by area rather than merged in time order.
        val sb = StringBuilder()
        sb.appendLine("对话翻译记录")
        sb.appendLine("时间：${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(startTime))}")
        sb.appendLine("语言：${data.tvTop.text} ↔ ${data.tvBottom.text}")

        // 上方区域内容
        if (upperAreaList.isNotEmpty()) {
            sb.appendLine("【${data.tvTop.text}】")
            upperAreaList.forEach { item ->
                sb.appendLine("${item.timestamp}")
                sb.appendLine("${item.originalText}")
                // A translation line is added only when translatedText is non-empty.
                if (item.translatedText.isNotEmpty()) {
                    sb.appendLine("译文：${item.translatedText}")
                }
                sb.appendLine("")
            }
        }

        // 下方区域内容
        if (lowerAreaList.isNotEmpty()) {
            sb.appendLine("【${data.tvBottom.text}】")
            lowerAreaList.forEach { item ->
                sb.appendLine("${item.timestamp}")
                sb.appendLine("${item.originalText}")
                if (item.translatedText.isNotEmpty()) {
                    sb.appendLine("译文：${item.translatedText}")
                }
                sb.appendLine("")
            }
        }

        return sb.toString()
    }


    companion object {
        /**
         * Tag used for every log call in this screen.
         */
        private const val TAG = "DialogHistoryDetail"
    }
}
