/*
 * Shows one saved bilingual translation record that arrives in the launching intent as a
 * parcelable "record": its title, language names, a list of original and translated segments, and
 * audio playback with a seek bar. initViews reads the record, setupViews fills the header and
 * prepares the player, and loadTranslationData maps record.contents into translationList in the
 * background before refreshing the adapter on the main thread. While audio plays, ProgressThread
 * polls the MediaPlayer once a second and posts seek bar, clock and highlight updates to the main
 * thread. The screen can also delete the record's JSON and audio files, or share the audio or a
 * text file through a FileProvider.
 */
package com.taltania.client.view.record

import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.baseview.DefaultTranslationViewModel
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.BilingualTranslationAdapter
import com.taltania.client.databinding.ActivityBilingualTranslationDetailBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.PcmToWavUtil
import com.taltania.client.view.home.bean.BilingualContentItem
import com.taltania.client.widget.CustomDialog
import com.taltania.client.widget.SelectTypeDialog

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.hgj.jetpackmvvm.ext.views.clNoRep

/**
 * record is lateinit and is assigned first in initViews; highlighting, loading, deleting and
 * sharing all read it, so none of them may run before initViews has set it.
 */
class BilingualTranslationDetailActivity : BaseTranslationActivity<DefaultTranslationViewModel, ActivityBilingualTranslationDetailBinding>() {
    private var progressThread: ProgressThread? = null
    val translationList = mutableListOf<BilingualContentItem>()
    lateinit var bilingualAdapter: BilingualTranslationAdapter
    /**
     * Created with the activity, prepared once in setupAudioPlayer and released in onDestroy; if
     * setup fails it stays unprepared and the audio controls are hidden instead.
     */
    private val mediaPlayer = MediaPlayer()
    private lateinit var record: TranslateHisModel
    /**
     * Empty when the record has no audio; for a .pcm recording it ends up holding the converted
     * WAV path, which playback, the play button check and shareAudio use.
     */
    private var audioPath :String  = ""
    private var startTime = 0L
    /**
     * -1 means no segment is highlighted; keeping the last index lets highlightCurrentContent skip
     * repeated adapter updates and scrolls while playback stays inside one segment.
     */
    private var currentHighlightIndex = -1

    companion object {
        private const val TAG = "BilingualTranslationDetail"
    }

    override fun setLayoutId(): Int = R.layout.activity_bilingual_translation_detail

    override fun initViews(savedInstanceState: Bundle?) {
        // 获取传入的记录数据
        record = intent.getParcelableExtra("record") ?: run {
            ToastUtils.showShort("记录数据错误")
            finish()
            return
        }

        // 设置基本信息
        setupViews(record)

        // 设置RecyclerView
        setupRecyclerView()

        // 加载完整的翻译数据
        loadTranslationData()
    }

    private fun setupViews(record: TranslateHisModel) {
        // 设置标题
        data.tvTitle.text = record.title ?: "双语翻译记录"

        // 设置语言信息
        data.tvSourceLanguage.text = record.fromName
        data.tvTargetLanguage.text = record.toName
        setupRecyclerView()

        // A .pcm recording is converted to a new WAV named by the current millisecond timestamp in
        // the app's external music directory, and audioPath is pointed at that file.
        audioPath = record?.audioPath ?: ""
        startTime = record.time
        if (audioPath.endsWith(".pcm")) {
            val outFile = getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC)!!
            val outPutPth = outFile.absolutePath + "/" + System.currentTimeMillis() + ".wav"
            PcmToWavUtil.getInstance().pcmToWav(audioPath, outPutPth)
            audioPath = outPutPth
        }
        
        // 检查音频文件是否存在
        if (audioPath.isNotEmpty() && FileUtils.isFileExists(audioPath)) {
            setupAudioPlayer(record)
        } else {
            Log.w(TAG, "Audio file not found: $audioPath")
            // 隐藏音频控制区域
            hideAudioControls()
        }
        
        setupClickListeners()
    }

    private fun setupAudioPlayer(
        record: TranslateHisModel
    ) {
        // Re-reads the path from the record, so a .pcm source is converted again into a second
        // timestamped WAV and audioPath ends as that file; a conversion exception here hides the
        // controls and stops setup.
        audioPath = record?.audioPath ?: ""
        startTime = record.time
        if (audioPath.endsWith(".pcm")) {
            val outFile = getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC)!!
            val outPutPth = outFile.absolutePath + "/" + System.currentTimeMillis() + ".wav"

            try {
                PcmToWavUtil.getInstance().pcmToWav(audioPath, outPutPth)
                audioPath = outPutPth
            } catch (e: Exception) {
                Log.e(TAG, "PCM转WAV失败", e)
                hideAudioControls()
                return
            }
        }

        if (FileUtils.isFileExists(audioPath)) {
            try {
                // prepare() is synchronous and must finish before duration is read below; the
                // completion listener restores the play icon and clears the highlight when the
                // audio ends.
                mediaPlayer.apply {
                    setDataSource(audioPath)
                    setOnCompletionListener {
                        data.btnIcon?.setImageResource(R.drawable.home_audio_play)
                        // 播放完成时清除高亮
                        resetHighlight()
                    }
                    prepare()
                }
                
                // 启动进度线程
                progressThread = ProgressThread()
                progressThread?.start()

                // The seek bar works in whole seconds: a 65432 ms file gives max 65 and an end
                // label of 00:01:05.
                data.seekBar?.max = mediaPlayer.duration / 1000
                data.tvEndTime?.text = formatTime(mediaPlayer.duration / 1000)
                
                // 设置进度条拖动监听
                setupSeekBarListener()
                
            } catch (e: Exception) {
                Log.e(TAG, "音频播放器设置失败", e)
                hideAudioControls()
            }
        } else {
            Log.w(TAG, "Audio file not found: $audioPath")
            hideAudioControls()
        }
    }

    private fun hideAudioControls() {
        data.btnIcon?.visibility = View.GONE
        data.seekBar?.visibility = View.GONE
        data.tvStartTime?.visibility = View.GONE
        data.tvEndTime?.visibility = View.GONE
    }

    /**
     * 播放 WAV 文件
     */
    private fun playWavWithMediaPlayer() {
        try {
            // One button toggles: pause when playing, otherwise start (or resume from the current
            // position), with the icon switched to match the new state.
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                data.btnIcon?.setImageResource(R.drawable.home_audio_play)
            } else {
                mediaPlayer.start()
                data.btnIcon?.setImageResource(R.drawable.home_audio_pause)
            }
        } catch (e: Exception) {
            Log.e(TAG, "播放音频失败", e)
            ToastUtils.showShort("播放失败")
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, e.g. 3725 gives 01:02:05; hours are not
     * wrapped, so 90000 gives 25:00:00.
     */
    private fun formatTime(seconds: Int): String {
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, secs)
    }

    private var lastEnd: Long = 0
    private var highLine = -1

    private fun highlightCurrentContent(currentTimeMs: Long) {
        var found = false
        // Iterates translationList indices but reads timing from record.contents; the size guard
        // skips indices with no record entry, and while the list is still empty the loop does
        // nothing.
        for (i in translationList.indices) {
            if (i < record.contents.size) {
                val content = record.contents[i]
                val start = content.offset.toLong()
                val end = start + content.duration
                
                Log.d(TAG, "检查索引 $i: 当前时间=$currentTimeMs, 开始时间=$start, 结束时间=$end")
                
                // The range is inclusive on both ends: offset 2000 and duration 3000 match
                // 2000..5000 ms. A position equal to one segment's end and the next one's start
                // picks the earlier segment because of the break.
                if (currentTimeMs in start..end) {
                    if (currentHighlightIndex != i) {
                        Log.d(TAG, "高亮索引 $i")
                        currentHighlightIndex = i
                        bilingualAdapter.setHighlightPosition(i)
                        // 滚动到高亮位置
                        data.recyclerViewTranslations?.smoothScrollToPosition(i)
                    }
                    found = true
                    break
                }
            }
        }
        
        // 如果没有找到匹配的项目，清除高亮
        if (!found && currentHighlightIndex != -1) {
            Log.d(TAG, "清除高亮")
            currentHighlightIndex = -1
            bilingualAdapter.setHighlightPosition(-1)
        }
    }

    /**
     * Called from the completion listener so the list shows no highlight once playback finishes.
     */
    private fun resetHighlight() {
        currentHighlightIndex = -1
        highLine = -1
        lastEnd = 0
        bilingualAdapter.setHighlightPosition(-1)
    }

    private fun setupSeekBarListener() {
        data.seekBar?.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags by the user seek the player; progress set by ProgressThread arrives
                // with fromUser false and does not seek again.
                if (fromUser) {
                    // 用户拖动进度条时，重置高亮状态
                    currentHighlightIndex = -1
                    bilingualAdapter.setHighlightPosition(-1)
                    
                    // 更新播放位置
                    mediaPlayer.seekTo(progress * 1000)
                    data.tvStartTime?.text = formatTime(progress)
                    
                    // 立即根据新位置更新高亮
                    highlightCurrentContent(progress * 1000L)
                }
            }
            
            override fun onStartTrackingTouch(seekBar: android.widget.SeekBar?) {
            }
            
            override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) {
            }
        })
    }

    private fun setupRecyclerView() {
        // Runs from both setupViews and initViews; each call builds a new adapter over the same
        // translationList and attaches it, so bilingualAdapter refers to the one built last.
        bilingualAdapter = BilingualTranslationAdapter(translationList)
        data.recyclerViewTranslations.apply {
            layoutManager = LinearLayoutManager(this@BilingualTranslationDetailActivity)
            adapter = bilingualAdapter
        }
    }

    private fun loadTranslationData() {
        // Each content's end time is offset plus duration, e.g. offset 1500 and duration 2500 give
        // startTimeMs 1500 and endTimeMs 4000.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 从传入的记录中获取完整的翻译数据
                val bilingualList = record.contents.map { content ->
                    BilingualContentItem(
                        originalText = content.originalContent,
                        translatedText = content.content,
                        startTimeMs = content.offset.toLong(),
                        endTimeMs = content.offset.toLong() + content.duration,
                        duration = content.duration,
                        offset = content.offset
                    )
                }
                
                // The list handed to the adapter is refilled in place on the main thread, then
                // notifyDataSetChanged redraws all rows.
                withContext(Dispatchers.Main) {
                    translationList.clear()
                    translationList.addAll(bilingualList)
                    bilingualAdapter.notifyDataSetChanged()
                    
                    Log.d(TAG, "加载了 ${bilingualList.size} 个翻译项")
                    bilingualList.forEachIndexed { index, item ->
                        Log.d(TAG, "项目 $index: offset=${item.offset}, duration=${item.duration}")
                    }
                }
                
            } catch (e: Exception) {
                Log.e(TAG, "加载翻译数据失败", e)
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort("加载数据失败")
                }
            }
        }
    }

    /**
     * deleteRecord runs only when the user confirms in the dialog.
     */
    private fun showDeleteDialog() {
        val dialog = CustomDialog(this, "确认删除", "确定要删除这条双语翻译记录吗？")
        dialog.setListener(object : CustomDialog.DialogInterface {
            override fun onSelect() {
                deleteRecord()
            }
        })
        dialog.show()
    }

    private fun deleteRecord() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 删除双语记录文件
                val recordFileName = "bilingual_translation_${record.time}.json"
                val recordFile = File(getTranslationDir(), recordFileName)
                if (recordFile.exists()) {
                    recordFile.delete()
                    Log.d(TAG, "删除文件: ${recordFile.absolutePath}")
                }

                // 删除音频文件
                val audioPath = record.audioPath
                if (!audioPath.isNullOrEmpty()) {
                    val audioFile = File(audioPath)
                    if (audioFile.exists()) {
                        audioFile.delete()
                        Log.d(TAG, "删除音频文件: ${audioFile.absolutePath}")
                    }
                }

                // The screen returns RESULT_OK and closes after both steps, whether or not either
                // file existed.
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort("删除成功")
                    setResult(RESULT_OK)
                    finish()
                }
            } catch (e: Exception) {
                Log.e(TAG, "删除记录失败", e)
                withContext(Dispatchers.Main) {
                   ToastUtils.showShort("删除失败")
                }

            }
        }
    }

    /**
     * Sends the text inline through EXTRA_TEXT, while shareText attaches a written file instead.
     */
    private fun shareTranslationText() {
        val shareText = generateShareText()

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareText)
            putExtra(Intent.EXTRA_SUBJECT, "双语翻译记录")
        }

        startActivity(Intent.createChooser(intent, "分享翻译记录"))
    }

    /**
     * Produces a header with the record time as yyyy-MM-dd HH:mm:ss and "from ↔ to", then for each
     * item its duration, offset, original and translation lines followed by a blank line.
     */
    private fun generateShareText(): String {
        val sb = StringBuilder()
        sb.append("双语翻译记录\n")
        sb.append("时间：${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(record.time))}\n")
        sb.append("语言：${record.fromName} ↔ ${record.toName}\n")
        
        translationList.forEach {
            sb.append("${it.duration.toString()}\n")
            sb.append("${it.offset.toString()}\n")
            sb.append("原文：${it.originalText}\n")
            sb.append("译文：${it.translatedText}\n")
            sb.append("\n")
        }
        
        return sb.toString()
    }

    /**
     * Falls back to "default" when no user is cached or its id is null, giving <external
     * files>/translations/user_default.
     */
    private fun getTranslationDir(): String {
        val baseDir = getExternalFilesDir(null)!!.absolutePath
        val userId = CacheUtil.getUser()?.user?.u_s_id ?: "default"
        return "$baseDir/translations/user_$userId"
    }

    /**
     * Stops the polling thread before releasing the player it reads; errors while releasing are
     * only logged.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            progressThread?.stopThread()
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
            mediaPlayer.release()
        } catch (e: Exception) {
            Log.e(TAG, "释放资源失败", e)
        }
    }

    private fun setupClickListeners() {
        // 返回按钮
        data.ivBack?.setOnClickListener {
            finish()
        }

        // 播放按钮
        data.btnIcon?.clNoRep {
            // Checks the file again at click time because playback needs the WAV that audioPath
            // points at.
            if (audioPath.isNotEmpty() && FileUtils.isFileExists(audioPath)) {
                playWavWithMediaPlayer()
            } else {
                ToastUtils.showShort("录音文件不存在")
            }
        }

        data.tvShare?.clNoRep {
            val dialog = SelectTypeDialog(this)
            dialog.selectWay(object : SelectTypeDialog.SelectInterface{
                override fun onSelect(code: Int) {
                   // Code 0 shares the audio file and 1 writes and shares a text file; any other
                   // code does nothing.
                   when(code){
                       0->{
                           shareAudio()
                       }
                       1->{
                           shareText()
                       }
                   }
                }

            })
            dialog.show()
        }
    }
  /**
   * Polls on its own thread but touches views only inside the Runnable posted to the main looper.
   */
  inner  class ProgressThread : Thread() {
        @Volatile
        private var isRunning = true

        override fun run() {
            while (isRunning && !isInterrupted) {
                try {
                    if (mediaPlayer.isPlaying) {
                        // Integer division truncates to whole seconds, so 4999 ms is reported as 4
                        // and highlighting uses 4000 ms.
                        val currentPosition = mediaPlayer.currentPosition / 1000 // 获取当前进度（单位：秒）
                        android.os.Handler(android.os.Looper.getMainLooper()).post {
                            data.seekBar?.progress = currentPosition
                            data.tvStartTime?.text = formatTime(currentPosition)
                            
                            // 调试日志
                            Log.d(TAG, "Current position: $currentPosition, calling highlightCurrentContent")
                            highlightCurrentContent(currentPosition * 1000L)
                        }
                    }
                    // The one-second sleep sets the update rate; an interrupt from stopThread
                    // wakes it with InterruptedException, which ends the loop.
                    sleep(1000)  // 每秒更新一次
                } catch (e: InterruptedException) {
                    // 线程被中断，退出循环
                    Log.d(TAG, "ProgressThread被中断，正常退出")
                    break
                } catch (e: Exception) {
                    Log.e(TAG, "ProgressThread error", e)
                    break
                }
            }
            Log.d(TAG, "ProgressThread已结束")
        }

        /**
         * Clearing the flag stops the loop between iterations, and the interrupt cuts a pending
         * sleep short.
         */
        fun stopThread() {
            isRunning = false
            interrupt()
        }
    }
    //分享音频
    @SuppressLint("SimpleDateFormat", "IntentReset")
    internal fun shareAudio() {
        try {
            // 创建格式化的时间字符串作为文件名
            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(System.currentTimeMillis())
            // Keeps the extension from the last dot, e.g. ".wav" after conversion; a path without
            // a dot makes substring throw, which lands in the catch and shows the failure toast.
            val extension = audioPath.substring(audioPath.lastIndexOf("."))
            val nName = "yff_audio_bilingual_${currentTime}${extension}"
            
            // 创建目标文件
            val targetFile = File(
                getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC),
                nName
            )

            // 复制音频文件
            FileUtils.copy(File(audioPath), targetFile)

            // 创建分享Intent
            val intent = Intent(Intent.ACTION_SEND).apply {
                putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        this@BilingualTranslationDetailActivity,
                        "$packageName.fileprovider",
                        targetFile
                    )
                )
                type = "audio/*"
                // The receiving app needs this read grant to open the content URI that the
                // FileProvider produces.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // 启动分享选择器
            startActivity(
                Intent.createChooser(intent, "分享至").apply {
                    // NEW_TASK is added to the chooser intent, not to the share intent inside it.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        } catch (e: Exception) {
            Log.e(TAG, "分享音频失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }

    //分享文本
    @SuppressLint("SimpleDateFormat")
    internal fun shareText() {
        try {
            // 创建格式化的时间字符串作为文件名
            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(System.currentTimeMillis())
            // The name has minute resolution, so two shares within the same minute use the same
            // path and createOrExistsFile reuses the existing file.
            val nName = "yff_bilingual_${currentTime}.txt"
            val filePath = getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC)!!.absolutePath + "/" + nName
            
            if (!FileUtils.createOrExistsFile(filePath)) {
                throw Exception("文件创建失败")
            }

            // 构建文本内容
            val content = buildString {
                // Builds from record.contents, not translationList: "Hello" with translation "你好"
                // becomes "Hello\n你好\n\n", and an empty translation leaves only the original and
                // the blank line.
                record.contents.forEach { item ->
                    append("${item.originalContent}")
                    if (item.content.isNotEmpty()) {
                        append("\n${item.content}")
                    }
                    append("\n\n")
                }
            }
            Log.d(TAG, "Text content: $content")

            // 写入文件
            if (!FileIOUtils.writeFileFromString(File(filePath), content)) {
                throw Exception("文件写入失败")
            }

            // 创建分享Intent
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        this@BilingualTranslationDetailActivity,
                        "$packageName.fileprovider",
                        File(filePath)
                    )
                )
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // 启动分享选择器
            startActivity(
                Intent.createChooser(intent, "分享文本")
            )
        } catch (e: Exception) {
            Log.e(TAG, "分享文本失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }
}
