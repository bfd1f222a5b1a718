/*
 * Shows one saved translation record, read from a per-user JSON file, as a scrollable list of text
 * and image lines that can be played back against its audio. initViews loads the record, converts
 * PCM audio to WAV when needed, and wires the player, the seek bar and the buttons; a background
 * ProgressThread moves the seek bar, and each seek bar change highlights the matching line. The
 * share buttons copy the audio or write a plain text file and hand it out through a FileProvider
 * URI. The AI summary and mind map buttons either reopen a task whose ID is stored in the record
 * file, or upload a timed text file and save the returned task ID back into that file.
 */
package com.taltania.client.view.record

import android.app.Dialog
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.taltania.client.R
import com.taltania.client.WebActivity
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.baseview.DefaultTranslationViewModel
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.AnnotationHistoryAdapter
import com.taltania.client.customadapter.VoiceLrcAdapter
import com.taltania.client.databinding.ActivityHistoryDetailBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.PcmToWavUtil
import com.taltania.client.widget.AiSummaryConfirmDialog
import com.taltania.client.widget.SelectTypeDialog
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class HistoryDetailActivity : BaseTranslationActivity<DefaultTranslationViewModel, ActivityHistoryDetailBinding>() {


    /**
     * Set from the decrypted features response in createObserver; that response, not the record
     * type, decides the final visibility of the AI section.
     */
    var is_show_aizj = false
    /**
     * Created only once the audio player has been prepared; it stays null when there is no
     * playable audio, so the seek bar callbacks that dereference it are only registered alongside
     * it.
     */
    private var progressThread: ProgressThread? = null

    /**
     * The record's own time, used by convertToStandardTxt as the origin so exported timestamps
     * begin at zero.
     */
    private var startTime: Long = 0

    var time: Long = 0
    private val sdf = SimpleDateFormat("HH:mm:ss", Locale.CHINA)

    var TAG = "HistoryDetailActivity"
    var isFromSimultaneous = true

    private var audioPath = ""
    /**
     * Index into contents of the line currently highlighted, or -1 for none; the match loop skips
     * the line already highlighted.
     */
    private var highLine = -1
    /**
     * One player for the activity's lifetime; it is only prepared in setupAudioPlayer and is
     * released in onDestroy after the progress thread has stopped.
     */
    private val mediaPlayer = MediaPlayer()
    /**
     * Holds the same text and image items, in the same order, as the adapter's list, so an index
     * here is also an adapter position for highlighting and scrolling.
     */
    var contents = mutableListOf<ContentItem>()

    /**
     * 当前类型
     */
    private var translationType = "pj"

    /**
     * Shows the record lines; its pos field marks the highlighted row and
     * onAnnotationIconClickListener opens the note history dialog.
     */
    private val mAdapter: VoiceLrcAdapter by lazy {
        VoiceLrcAdapter()
    }


    /**
     * Builds a read-only dialog listing every note in one annotation group, sized to 90% of the
     * screen width and 40% of its height; on a 1080x2400 screen that is 972x960 pixels. With no
     * notes a toast is shown and no dialog is created.
     */
    private fun showAnnotationHistoryDialog(
        annotationGroupId: String,
        allContents: List<ContentItem>
    ) {
        val historyList = getAnnotationHistoryByGroup(annotationGroupId, allContents)

        if (historyList.isEmpty()) {
            ToastUtils.showShort("暂无备注记录")
            return
        }

        val dialogView = layoutInflater.inflate(R.layout.dialog_annotation_history_readonly, null)
        val rvAnnotationHistory = dialogView.findViewById<RecyclerView>(R.id.rv_annotation_history)

        val dialog = Dialog(this, R.style.CustomDialog)
        dialog.setContentView(dialogView)

        // Set dialog window properties
        dialog.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(window.attributes)
            layoutParams.width = (resources.displayMetrics.widthPixels * 0.9).toInt()
            layoutParams.height = (resources.displayMetrics.heightPixels * 0.4).toInt()
            layoutParams.gravity = Gravity.CENTER
            window.attributes = layoutParams
        }

        val annotationHistoryAdapter = AnnotationHistoryAdapter()
        rvAnnotationHistory.layoutManager = LinearLayoutManager(this)
        rvAnnotationHistory.adapter = annotationHistoryAdapter

        annotationHistoryAdapter.setNewInstance(historyList.toMutableList())
        dialog.show()
    }

    /**
     * Collects the notes of one group from the full, unfiltered content list, so items of type
     * annotation_content count as well as text items. Each note carries the item's endTime as its
     * timestamp. Two entries with the same text and timestamp collapse into one, because the key
     * joins both into one string, and the rest are ordered oldest first.
     */
    private fun getAnnotationHistoryByGroup(
        annotationGroupId: String,
        allContents: List<ContentItem>
    ): List<AnnotationHistoryAdapter.AnnotationHistoryItem> {
        val historyList = mutableListOf<AnnotationHistoryAdapter.AnnotationHistoryItem>()

        // Find all annotation items that belong to this group
        val groupAnnotationItems = allContents.filter { item ->
            (item.contentType == "text" || item.contentType == "annotation_content") &&
                    item.annotationGroupId == annotationGroupId &&
                    !item.annotation.isNullOrEmpty()
        }

        // Extract all annotation records from this group
        groupAnnotationItems.forEach { item ->
            item.annotation?.let { annotation ->
                historyList.add(
                    AnnotationHistoryAdapter.AnnotationHistoryItem(
                        annotation,
                        item.endTime
                    )
                )
            }
        }

        // Remove duplicates and sort by timestamp
        return historyList.distinctBy { "${it.annotation}${it.timestamp}" }
            .sortedBy { it.timestamp }
    }

    /**
     * Reads the record named by the time extra, fills the list and title, prepares audio and click
     * handlers, and then asks the view model for feature flags. A missing time extra, a missing
     * file or unparsable JSON each end the activity early; any other exception is caught by the
     * outer try and also finishes it.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        // 设置返回功能
        getData().back.setOnClickListener {
            finish()
        }

        try {
            val timestamp = intent.getLongExtra("time", 0)
            if (timestamp == 0L) {
                Log.e(TAG, "Invalid time parameter")
                finish()
                return
            }

            // 获取intent中的类型
            val type = intent.getStringExtra("type")
            // 获取intent中的isFromSimultaneous参数
            isFromSimultaneous = intent.getBooleanExtra("isFromSimultaneous", true)
            // 从实际存储目录读取记录数据
            val fileName = "translation_${timestamp}.json"
            // The file name is built only from the timestamp, inside the directory of the current
            // user, so the same time under another user points to another file.
            val file = File(getTranslationDir(), fileName)

            Log.d(TAG, "Loading file: ${file.absolutePath}")

            if (!file.exists()) {
                Log.e(TAG, "File not found: ${file.absolutePath}")
                ToastUtils.showShort("记录文件不存在")
                finish()
                return
            }

            val record = try {
                val jsonStr = file.readText()
                Gson().fromJson(jsonStr, TranslateHisModel::class.java)
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing file", e)
                ToastUtils.showShort("记录文件损坏")
                finish()
                return
            }

            Log.d(TAG, "record.type: ${record.type}")
            getData().llAi.visibility = if (isFromSimultaneous && record.type != "pj" || record.type != "pj") {
                View.VISIBLE
            } else {
                View.GONE
            }

            // 初始化数据
            audioPath = record.audioPath
            getData().rvTranslate.adapter = mAdapter
            // For records whose type is not sy the adapter is given the record's mode; sy records
            // pass sy itself.
            mAdapter.type = if (record.type != "sy") record.mode else "sy"
            // Only text and image items are shown; annotation items stay in record.contents for
            // the note dialog.
            val filteredContents = record.contents.filter {
                it.contentType == "text" || it.contentType == "image"
            }
            mAdapter.setList(filteredContents)

            // 设置备注图标点击事件
            mAdapter.onAnnotationIconClickListener = { annotationGroupId ->
                showAnnotationHistoryDialog(annotationGroupId, record.contents)
            }

            startTime = record.time
            Log.d(TAG, "initViews: ${record.title}")

            // Without a title the header falls back to the source and target language names joined
            // by a dash.
            if (record.title == null) {
                getData().aboutTitle.text = record.fromName + "-" + record.toName

            } else {
                getData().aboutTitle.text = record.title
            }

            contents = record.contents.filter {
                it.contentType == "text" || it.contentType == "image"
            }.toMutableList()

            // PCM audio is converted once to a WAV file named by the current time, and the record
            // file is rewritten with the new path, so later openings find a WAV path and skip this
            // step.
            if (audioPath.endsWith(".pcm")) {
                val audioFile = getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!
                val newFileName = audioFile.absolutePath + "/" + "${System.currentTimeMillis()}" + ".wav"
                // 调用 PcmToWavUtil 将 PCM 转换为 WAV
                PcmToWavUtil.getInstance().pcmToWav(audioPath, newFileName)
                audioPath = newFileName
                // 更新 record 对象的 audioPath
                record.audioPath = audioPath
                // 将修改后的 record 重新保存到文件中
                val updatedJsonStr = Gson().toJson(record)
                file.writeText(updatedJsonStr)

            }



            // Without a playable file the player is never prepared, and the share entry is hidden.
            if (audioPath.isNotEmpty() && FileUtils.isFileExists(audioPath)) {
                setupAudioPlayer()
            } else {
                Log.w(TAG, "Audio file not found: $audioPath")
                getData().tvShare.visibility = View.GONE
            }

            setupClickListeners()
            // 如果有type参数，直接执行操作
            type?.let {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!isFinishing && !isDestroyed) {
                        showAiSummaryDialog(it)
                    }
                }, 1000)

            }

        } catch (e: Exception) {
            Log.e(TAG, "Error initializing views", e)
            ToastUtils.showShort("加载记录失败")
            finish()
        }

        // Runs even when the record failed to load and finish was already called.
        getViewModel().getFeaturesFun()


    }

    /**
     * Decrypts the feature response and reads is_show_aizj, which overrides the AI section
     * visibility set in initViews. A response that cannot be decrypted or parsed as JSON leaves
     * the section visible.
     */
    override fun createObserver() {
        getViewModel().featuresData.observe(this) {
            parseDataState(it,
                onSuccess = {
                    val msg = AesUtils.aesDecrypt(it)
                    Log.d(TAG, "subscribeVipData: $msg")
                    try {
                        val jsonObject = JSONObject(msg)
                        is_show_aizj = jsonObject.optBoolean("is_show_aizj", false)
                        if (is_show_aizj) {
                            getData().llAi.visibility = View.VISIBLE
                        } else {
                            getData().llAi.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "解析结果失败: ${e.message}")
                        getData().llAi.visibility = View.VISIBLE

                    }
                })

        }
    }

    /**
     * Prepares the player synchronously and links it with the seek bar, whose unit is whole
     * seconds. Labels show elapsed time by adding seconds to timeZero, local midnight, and
     * formatting it as HH:mm:ss: progress 75 gives 75000 ms past midnight, shown as 00:01:15. Any
     * failure hides the share entry and leaves the player unprepared.
     */
    private fun setupAudioPlayer() {
        try {
            mediaPlayer.setDataSource(audioPath)
            mediaPlayer.setOnCompletionListener { }
            mediaPlayer.prepare()
            progressThread = ProgressThread()
            progressThread!!.start()

            // Duration is in milliseconds and the bar counts whole seconds, so 125400 ms gives a
            // maximum of 125.
            getData().seekBar.max = mediaPlayer.duration / 1000
            // End in ms of the line last highlighted; a line only matches when the position lies
            // past this value and before that line's own end.
            var lastEnd = 0
            getData().seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(p0: SeekBar, progress: Int, user: Boolean) {
                    getData().tvStartTime.text = sdf.format(progress * 1000 + timeZero)
                    // A drag by the user or a return to zero resets lastEnd and highLine, so the
                    // scan below starts again from the first line. Setting pos to -1 clears the old
                    // highlight before the new position is matched.
                    if (user || progress == 0) {
                        lastEnd = 0
                        highLine = -1
                        mAdapter.pos = -1
                        mAdapter.notifyDataSetChanged()
                    }

                    // Goes through the lines in order and highlights the first whose end (offset
                    // plus duration) lies ahead of the position. Once one matches, lastEnd becomes
                    // that line's end, which is beyond the current position, so no later line can
                    // pass the check in this call. Example: at progress 12 (12000 ms) with lines
                    // ending at 5000 and 15000, the second line is highlighted and lastEnd becomes
                    // 15000.
                    contents.forEachIndexed { index, it ->
                        if (highLine != index && progress * 1000 > lastEnd && progress * 1000 < it.offset + it.duration) {
                            lastEnd = it.offset + it.duration
                            Log.d(TAG, "Highlighting line: $index")

                            // Update highlighting
                            val oldPosition = mAdapter.pos
                            mAdapter.pos = index

                            // Refresh RecyclerView item at corresponding position
                            mAdapter.notifyItemChanged(index)
                            // Redraws the row that lost the highlight; on the first match this is
                            // -1 after a reset.
                            mAdapter.notifyItemChanged(oldPosition)

                            // Scroll to current item
                            getData().rvTranslate.smoothScrollToPosition(index)
                            highLine = index
                            return@forEachIndexed
                        }
                    }
                }

                // While the thumb is being dragged the progress thread stops writing to the bar,
                // so it does not pull the thumb back to the playing position.
                override fun onStartTrackingTouch(p0: SeekBar) {
                    progressThread!!.setPlaying(false)
                }

                override fun onStopTrackingTouch(p0: SeekBar) {
                    // The bar holds seconds and seekTo takes milliseconds, hence the factor 1000.
                    mediaPlayer.seekTo(p0.progress * 1000)
                    progressThread!!.setPlaying(true)
                }
            })
            // Replaces the empty completion listener set above; at the end of playback the bar
            // returns to 0, which also resets the highlight state in onProgressChanged.
            mediaPlayer.setOnCompletionListener {
                getData().seekBar.progress = 0
                getData().btnIcon.setImageResource(R.drawable.home_audio_play)
            }

            Log.d(TAG, "mediaPlayer.duration: ${mediaPlayer.duration}")
            Log.d(TAG, "timeZero: $timeZero")

            // The end label shows total length the same way as the start label, as an offset from
            // midnight.
            getData().tvEndTime.text = sdf.format(mediaPlayer.duration + timeZero)
        } catch (e: Exception) {
            Log.e(TAG, "Error setting up audio player", e)
            ToastUtils.showShort("音频播放器初始化失败")
            getData().tvShare.visibility = View.GONE
        }
    }

    private fun setupClickListeners() {
        // The file is checked again on each tap, since it may have been removed after the screen
        // was opened.
        getData().btnIcon.clNoRep {
            if (audioPath.isNotEmpty() && FileUtils.isFileExists(audioPath)) {
                playWavWithMediaPlayer()
            } else {
                ToastUtils.showShort("录音文件不存在")
            }
        }

        // The chooser reports 0 for audio and 1 for text; any other code does nothing.
        getData().tvShare.clNoRep {
            val dialog = SelectTypeDialog(this)
            dialog.selectWay(object : SelectTypeDialog.SelectInterface {
                override fun onSelect(code: Int) {
                    when (code) {
                        0 -> {

                            shareAudio()
                        }

                        1 -> {
                            shareText()
                        }
                    }
                }

            })
            dialog.show()

        }

        getData().btnAiSummary.clNoRep {
            // 检查是否已有taskId
            val existingTaskId = getExistingTaskId()
            if (existingTaskId.isNotEmpty()) {
                // 如果已有taskId，直接打开WebActivity
                var fileLen = 0
                // fileLen is the total character count of original and translated text over all
                // shown lines, the same figure the confirm dialog shows.
                contents.forEach {
                    fileLen += (it.originalContent.length + it.content.length)
                }
                val intent = Intent(this, WebActivity::class.java).apply {
                    var url = serverUrl("https://summary.example/AiSummary?token=${CacheUtil.getToken()}&taskId=${existingTaskId}&fileLen=${fileLen}")
                    Log.d(TAG, "setupClickListeners: taskId=$existingTaskId")
                    putExtra("url", url)
                }
                startActivity(intent)
            } else {
                // 如果没有taskId，显示提示对话框
                showAiSummaryDialog("summary")
            }
        }

        // AI思维导图按钮：若已有mind_taskId则直接打开思维导图页，否则弹出费用提示
        getData().llAiMindmap?.clNoRep {
            // Works like the summary button but uses the separately stored mind map task ID and
            // opens the mind map page.
            val existing = getExistingMindTaskId()
            if (existing.isNotEmpty()) {
                var fileLen = 0
                contents.forEach { fileLen += (it.originalContent.length + it.content.length) }
                val intent = Intent(this, WebActivity::class.java).apply {
                    putExtra("url", serverUrl("https://summary.example/mindMap?token=${CacheUtil.getToken()}&taskId=${existing}&fileLen=${fileLen}"))
                }
                startActivity(intent)
            } else {
                showAiSummaryDialog("mindmap")
            }
        }
    }

    /**
     * Copies the audio to a new file in the app's music directory, named with the current minute
     * and the original extension, then shares it through a chooser. If the path has no dot,
     * lastIndexOf returns -1, substring throws, and the catch shows a failure toast.
     */
    fun shareAudio() {
        try {
            val timeStamp = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(System.currentTimeMillis())
            val fileExtension = audioPath.substring(audioPath.lastIndexOf("."))
            val fileName = "yff_audio_simultaneous_${timeStamp}$fileExtension"

            // 创建临时文件
            val tempFile = File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), fileName)
            FileUtils.copy(File(audioPath), tempFile)

            // 构建发送意图
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        this@HistoryDetailActivity,
                        "${packageName}.fileprovider",
                        tempFile
                    )
                )
                type = "audio/*"
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)  // 必须加读取权限
            }.let {
                Intent.createChooser(it, "分享至")
            }.apply {
                // The chooser is started with a new task flag on top of the read grant given to
                // the inner intent.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            startActivity(shareIntent)
        } catch (e: Exception) {
            Log.e(TAG, "分享音频失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }

    /**
     * Writes the adapter's lines to a text file named with the current minute and shares it; a
     * second share within the same minute writes over the same file.
     */
    fun shareText() {
        try {
            val timeStamp = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(System.currentTimeMillis())
            val fileName = "yff_simultaneous_${timeStamp}.txt"
            val filePath = getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.absolutePath + "/$fileName"

            // 确保文件存在
            if (!FileUtils.createOrExistsFile(filePath)) {
                throw Exception("文件创建失败")
            }

            val content = buildString {
                // For each line the original is followed by one newline and the translation by
                // two; blank parts are left out, so a line with only an original gets no blank
                // separator.
                mAdapter.data.forEach {
                    if (!it.originalContent.isNullOrBlank()) {
                        append(it.originalContent)
                        append("\n")
                    }
                    if (!it.content.isNullOrBlank()) {
                        append(it.content)
                        append("\n\n") // 两个换行分隔不同条目
                    }
                }
            }

            Log.d(TAG, "Text content: $content")

            // 创建文件（覆盖模式）
            val success = FileIOUtils.writeFileFromString(
                File(filePath),
                content
            )

            if (!success) {
                throw Exception("文件写入失败")
            }

            // 分享文本文件
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        this@HistoryDetailActivity,
                        "${packageName}.fileprovider",
                        File(filePath)
                    )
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
     * 上传用于AI总结的文件
     */
    fun uploadForAISummary(type: String = "summary") {
        try {
            // 1. 复用现有方法生成内容
            val txtContent = convertToStandardTxt()
            // convertToStandardTxt yields an empty string only when there are no lines, since each
            // line adds at least its time range.
            if (txtContent.isEmpty()) {
                ToastUtils.showShort("没有可总结的内容")
                return
            }

            // 2. 创建带BOM的UTF-8文件
            val fileName = "summary_${System.currentTimeMillis()}.txt"
            val file = File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName).apply {
                if (!parentFile!!.exists()) parentFile?.mkdirs()
                FileOutputStream(this).use {
                    // 添加UTF-8 BOM
                    it.write(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()))
                    it.write(txtContent.toByteArray(StandardCharsets.UTF_8))
                }
            }
            ToastUtils.showShort("正在上传文件...")

            if (type == "summary") {
                // Earlier observers are removed first so a second upload does not fire the earlier
                // handler a second time.
                getViewModel().summaryUploadData.removeObservers(this)
                // LiveData sends its current value to a new observer straight away; keeping that
                // value and skipping it by identity means only the response to this upload is
                // handled.
                val staleState = getViewModel().summaryUploadData.value
                getViewModel().uploadSummary(file)
                getViewModel().summaryUploadData.observe(this) {
                    if (it === staleState) return@observe
                    //无论成功还是失败都应该 关闭加载框
                    dismissLoadingDialog()
                    parseDataState(it, onSuccess = {
                        try {
                            val msg = AesUtils.aesDecrypt(it)
                            val jsonObject = JSONObject(msg)
                            Log.d(TAG, "uploadSummary response: $jsonObject")

                            // getString throws when task_id is missing, which ends in the parse
                            // failure toast rather than the invalid ID branch.
                            val taskId = jsonObject.getString("task_id")

                            val status = jsonObject.optString("status", "")
                            val message = jsonObject.optString("message", "")

                            if (taskId.isNotEmpty()) {
                                // 保存taskId到文件
                                saveTaskIdToFile(taskId)
                                var fileLen = 0
                                contents.forEach {
                                    fileLen += (it.originalContent.length + it.content.length)
                                }
                                // 打开WebActivity并传递taskId
                                val intent = Intent(this, WebActivity::class.java).apply {
                                    var url = serverUrl("https://summary.example/AiSummary?token=${CacheUtil.getToken()}&taskId=${taskId}&fileLen=${fileLen}")
                                    putExtra("url", url)
                                }
                                startActivity(intent)
                            } else {
                                ToastUtils.showShort("上传失败：无效的任务ID")
                            }
                        } catch (e: Exception) {
                            Log.e(TAG, "解析上传响应失败", e)
                            ToastUtils.showShort("上传失败：数据解析错误")
                        } finally {
                            file.delete() // 清理临时文件
                        }
                    })


                }
            } else {
                if (type == "mindmap") {
                    // Same flow as the summary branch, but with the mind map upload data and the
                    // mind_taskId field.
                    getViewModel().mindUploadData.removeObservers(this)
                    val staleState = getViewModel().mindUploadData.value
                    getViewModel().uploadMindMap(file)
                    // The same stale value check as above keeps the replayed earlier response from
                    // being handled.
                    getViewModel().mindUploadData.observe(this) {
                        if (it === staleState) return@observe
                        //无论成功还是失败都应该 关闭加载框
                        dismissLoadingDialog()
                        parseDataState(it, onSuccess = {
                            try {
                                val msg = AesUtils.aesDecrypt(it)
                                val jsonObject = JSONObject(msg)
                                Log.d(TAG, "uploadSummary response: $jsonObject")

                                val taskId = jsonObject.getString("task_id")

                                val status = jsonObject.optString("status", "")
                                val message = jsonObject.optString("message", "")

                                if (taskId.isNotEmpty()) {
                                    // 保存taskId到文件
                                    saveMindTaskIdToFile(taskId)
                                    var fileLen = 0
                                    contents.forEach {
                                        fileLen += (it.originalContent.length + it.content.length)
                                    }
                                    // 打开WebActivity并传递taskId
                                    val intent = Intent(this, WebActivity::class.java).apply {
                                        var url =
                                            serverUrl("https://summary.example/mindMap?token=${CacheUtil.getToken()}&taskId=${taskId}&fileLen=${fileLen}")
                                        putExtra("url", url)
                                    }
                                    startActivity(intent)
                                } else {
                                    ToastUtils.showShort("上传失败：无效的任务ID")
                                }
                            } catch (e: Exception) {
                                Log.e(TAG, "解析上传响应失败", e)
                                ToastUtils.showShort("上传失败：数据解析错误")
                            } finally {
                                file.delete() // 清理临时文件
                            }
                        })


                    }
                }

            }

        } catch (e: Exception) {
            Log.e(TAG, "准备上传失败", e)
            ToastUtils.showShort("准备上传失败：${e.message}")
        }
    }


    /**
     * Writes each line as a time range followed by the original and the translation, then a blank
     * line. The start is endTime minus duration and both ends are measured from the record time:
     * with record time 1000000, endTime 1005000 and duration 2000 it writes 00:00:03.000 -->
     * 00:00:05.000.
     */
    private fun convertToStandardTxt(): String {
        val sb = StringBuilder()

        contents.forEach {

            val startTime = it.endTime - it.duration
            val endTime = it.endTime

            // Timestamps start from 0
            val formattedStart = formatTimestamp(startTime - this.startTime)
            val formattedEnd = formatTimestamp(endTime - this.startTime)

            sb.appendLine("$formattedStart --> $formattedEnd")
            sb.appendLine(it.originalContent)
            sb.appendLine(it.content)
            sb.appendLine() // 空行分隔

        }

        return sb.toString()
    }


    /**
     * Splits milliseconds into fields padded to two and three digits: 3723456 gives 01:02:03.456.
     * Hours are not wrapped, so 25 hours prints as 25.
     */
    private fun formatTimestamp(timeMs: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(timeMs)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(timeMs) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(timeMs) % 60
        val milliseconds = timeMs % 1000

        // 使用String.format来确保毫秒部分有三位数字
        return String.format(
            "%02d:%02d:%02d.%03d",
            hours,
            minutes,
            seconds,
            milliseconds
        )
    }

    override fun setLayoutId(): Int = R.layout.activity_history_detail

    /**
     * Keeps records apart per user under translations/user_<id>, with default used when no user is
     * cached.
     */
    private fun getTranslationDir(): String {
        val baseDir = getExternalFilesDir(null)!!
        val userDir = "${baseDir.absolutePath}/translations/user_${getCurrentUserId()}"
        Log.d(TAG, "Translation directory: $userDir")
        return userDir
    }

    private fun getCurrentUserId(): String {
        return CacheUtil.getUser()?.user?.u_s_id ?: "default"
    }


    /**
     * The icon is set before toggling, from the old state: a playing player shows the play icon
     * and is then paused. Exceptions are swallowed, for example when the player was never
     * prepared.
     */
    private fun playWavWithMediaPlayer() {

        try {
            getData().btnIcon.setImageResource(if (mediaPlayer.isPlaying) R.drawable.home_audio_play else R.drawable.home_audio_pause)
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
            } else {
                mediaPlayer.start()
            }
        } catch (e: Exception) {
            return
        }
    }

    /**
     * Order matters: playback stops, the thread's loop flag is cleared, join waits for the thread
     * to leave its loop, and only then is the player released, so the thread never reads a
     * released player.
     */
    override fun onDestroy() {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        progressThread?.breakThread = false
        progressThread?.join()
        mediaPlayer.release()
        super.onDestroy()
    }

    /**
     * Local midnight of the day the activity is created; adding a position in milliseconds and
     * formatting as HH:mm:ss shows elapsed time.
     */
    var timeZero: Long = getWeeOfToday()


    private fun getWeeOfToday(): Long {
        val cal = Calendar.getInstance()
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.timeInMillis
    }

    /**
     * Polls the player without pausing and copies its position, in whole seconds, to the seek bar.
     * The loop runs while breakThread is true; onDestroy sets it to false to end the thread. flag
     * is false while the user drags the thumb.
     */
    inner class ProgressThread : Thread() {
        private var flag = true
        @Volatile
        var breakThread = true
        override fun run() {
            super.run()
            while (breakThread) {
                if (flag && mediaPlayer.isPlaying) {
                    getData().seekBar.progress = (mediaPlayer.currentPosition / 1000)
                }
                PermissionUtils.getPermissions()
            }
        }

        fun setPlaying(flag: Boolean) {
            this.flag = flag
        }
    }

    /**
     * Shows the confirm dialog with character count, duration and estimated cost, and starts the
     * upload of the given type on confirm. Cost is the character count in thousands times 0.2 for
     * summary or 0.6 for mind map, at least 0.01, with up to two decimals: 2500 characters give
     * 0.5 for summary and 1.5 for mind map, and 10 characters give 0.01.
     */
    private fun showAiSummaryDialog(type:String = "summary") {
        // 计算字数
        var totalCharCount = 0
        contents.forEach {
            totalCharCount += (it.originalContent.length + it.content.length)
        }

        // 计算录音时长（毫秒）
        var audioDurationMs: Long = 0
        try {
            // With playable audio the player's duration is used; otherwise the largest line
            // endTime serves as the length. If reading fails the length stays 0.
            audioDurationMs = if (audioPath.isNotEmpty() && FileUtils.isFileExists(audioPath)) {
                mediaPlayer.duration.toLong()
            } else {
                // 兜底：用最后一段结束时间
                contents.maxOfOrNull { it.endTime } ?: 0L
            }
        } catch (e: Exception) {
        }

        // Whole minutes and remaining seconds: 125000 ms gives 02分05秒.
        val minutes = (audioDurationMs / 1000 / 60).toInt()
        val seconds = ((audioDurationMs / 1000) % 60).toInt()
        // 预计消耗：按字数估算，字数越多消耗越多；保留两位小数
        val perThousandChars = if (type == "mindmap") 0.6 else 0.2
        val estimatedCost = maxOf(0.01, (totalCharCount.toDouble() / 1000.0) * perThousandChars)
        val costText = "预计消耗" + DecimalFormat("0.##").format(estimatedCost) + "点"

        val primaryText = if (type == "mindmap") "AI思维导图" else "AI总结"

        val dialog = AiSummaryConfirmDialog(this)
        dialog.setInfo(totalCharCount, String.format("%02d分%02d秒", minutes, seconds))
        dialog.setEstimate(costText, true)
        dialog.setPrimaryText(primaryText)
        dialog.setOnConfirmListener {
            dialog.dismiss()
            uploadForAISummary(type)
        }
        dialog.show()
    }

    /**
     * 获取已存在的taskId
     */
    private fun getExistingTaskId(): String {
        // Reads the record file on each call and returns its summary task ID, or an empty string
        // when the time extra is missing, the file is absent, the field is null or reading fails.
        return try {
            val timestamp = intent.getLongExtra("time", 0)
            if (timestamp == 0L) return ""

            val fileName = "translation_${timestamp}.json"
            val file = File(getTranslationDir(), fileName)

            if (!file.exists()) return ""

            val jsonStr = file.readText()
            val record = Gson().fromJson(jsonStr, TranslateHisModel::class.java)
            record.ai_taskId ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "Error getting existing taskId", e)
            ""
        }
    }

    /**
     * Same lookup as getExistingTaskId, returning the mind map task ID instead.
     */
    private fun getExistingMindTaskId(): String {
        return try {
            val timestamp = intent.getLongExtra("time", 0)
            if (timestamp == 0L) return ""

            val fileName = "translation_${timestamp}.json"
            val file = File(getTranslationDir(), fileName)

            if (!file.exists()) return ""

            val jsonStr = file.readText()
            val record = Gson().fromJson(jsonStr, TranslateHisModel::class.java)
            record.mind_taskId ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "Error getting existing taskId", e)
            ""
        }
    }

    /**
     * 保存taskId到文件
     */
    fun saveTaskIdToFile(taskId: String) {
        // Reads the whole record, sets the summary task ID and writes the full JSON back, keeping
        // every other field. It does nothing when the time extra or the file is missing, and
        // errors are only logged.
        try {
            val timestamp = intent.getLongExtra("time", 0)
            if (timestamp == 0L) return

            val fileName = "translation_${timestamp}.json"
            val file = File(getTranslationDir(), fileName)

            if (!file.exists()) return

            val jsonStr = file.readText()
            val record = Gson().fromJson(jsonStr, TranslateHisModel::class.java)
            record.ai_taskId = taskId

            // 保存更新后的记录
            val updatedJsonStr = Gson().toJson(record)
            file.writeText(updatedJsonStr)
            
            Log.d(TAG, "TaskId saved to file: $taskId")
        } catch (e: Exception) {
            Log.e(TAG, "Error saving taskId to file", e)
        }
    }

    /**
     * Same read, change and write of the whole record as saveTaskIdToFile, setting mind_taskId
     * instead.
     */
    fun saveMindTaskIdToFile(taskId: String) {
        try {
            val timestamp = intent.getLongExtra("time", 0)
            if (timestamp == 0L) return

            val fileName = "translation_${timestamp}.json"
            val file = File(getTranslationDir(), fileName)

            if (!file.exists()) return

            val jsonStr = file.readText()
            val record = Gson().fromJson(jsonStr, TranslateHisModel::class.java)
            record.mind_taskId = taskId

            // 保存更新后的记录
            val updatedJsonStr = Gson().toJson(record)
            file.writeText(updatedJsonStr)

            Log.d(TAG, "TaskId saved to file: $taskId")
        } catch (e: Exception) {
            Log.e(TAG, "Error saving taskId to file", e)
        }
    }

}
