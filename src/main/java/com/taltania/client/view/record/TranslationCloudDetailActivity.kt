/*
 * Shows one saved cloud translation record: it finds the record's JSON file by the "time" extra,
 * loads it into a lyric-style list, and plays its audio with a seek bar. Playback position moves
 * from ProgressThread to the seek bar, and from the seek bar's change callback to the highlighted
 * list line. The same MediaPlayer instance is shared by setup, the play button, the seek listener,
 * the thread and onDestroy. It must be prepared before its duration is read, and the thread must
 * be stopped before the player is released. Audio and text can be shared through a FileProvider
 * URI.
 */
package com.taltania.client.view.record

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.SeekBar
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.baseview.DefaultTranslationViewModel
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.VoiceLrcAdapter
import com.taltania.client.databinding.ActivityHistoryDetailBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.PcmToWavUtil
import com.taltania.client.widget.SelectTypeDialog
import me.hgj.jetpackmvvm.ext.views.clNoRep
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TranslationCloudDetailActivity : BaseTranslationActivity<DefaultTranslationViewModel, ActivityHistoryDetailBinding>() {
    private lateinit var progressThread: ProgressThread
    private var startTime: Long = 0
    var time: Long = 0
    /**
     * Local midnight today, so adding a millisecond count to it and formatting it as HH:mm:ss
     * gives an elapsed time; for example, 75 000 ms formats as 00:01:15.
     */
    var timeZero: Long = getWeeOfToday()
    /**
     * Copy of the record's lines that the seek callback scans; offsets and durations are in
     * milliseconds.
     */
    var contents: MutableList<ContentItem> = mutableListOf()
    private var sdf = SimpleDateFormat("HH:mm:ss", Locale.CHINA)
    private var TAG = "TranslationCloudDetailActivity"
    private var audioPath: String = ""
    /**
     * Index of the currently highlighted line, or -1 when none is highlighted.
     */
    private var highLine = -1
    private val mediaPlayer: MediaPlayer = MediaPlayer()
    private val mAdapter: VoiceLrcAdapter by lazy { VoiceLrcAdapter() }

    override fun setLayoutId(): Int = R.layout.activity_history_detail

    override fun initViews(savedInstanceState: Bundle?) {
        data.back.setOnClickListener { finish() }

        try {
            // 从Intent获取参数
            val t = intent.getLongExtra("time", 0L)
            if (t == 0L) {
                Log.e(TAG, "Invalid time parameter")
                finish()
                return
            }

            // 从云端记录目录中查找匹配的文件
            val cloudDir = getCloudTranslationDir()
            val directory = File(cloudDir)
            // listFiles returns null when the directory cannot be listed, and the isNullOrEmpty
            // check below treats that the same as finding no match.
            val files = directory.listFiles { file ->
                file.name.contains("_$t.json")
            }

            if (files.isNullOrEmpty()) {
                Log.e(TAG, "File not found for time: $t")
                ToastUtils.showShort("记录文件不存在")
                finish()
                return
            }

            // When several names contain the suffix, the first entry returned is used.
            val file = files[0]
            Log.d(TAG, "Loading file: ${file.absolutePath}")

            // 读取文件内容
            val translateModel = try {
                val json = file.readText()
                Gson().fromJson(json, TranslateHisModel::class.java)
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing file", e)
                ToastUtils.showShort("记录文件损坏")
                finish()
                return
            }

            // 设置界面数据
            audioPath = translateModel.audioPath
            data.rvTranslate.adapter = mAdapter
            mAdapter.type = translateModel.mode
            mAdapter.setList(translateModel.contents)
            startTime = translateModel.time

            Log.d(TAG, "initViews: ${translateModel.title}")
            // Gson can leave title null even though the model is read from JSON, so the language
            // pair is used as a fallback title.
            if (translateModel.title == null) {
                data.aboutTitle.text = "${translateModel.fromName}-${translateModel.toName}"
            } else {
                data.aboutTitle.text = translateModel.title
            }

            contents = translateModel.contents.toMutableList()

            //兼容处理————以前的pcm音频文件
            if (audioPath.endsWith(".pcm")) {
                val path = getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.absolutePath
                val newPath = path + "/" + System.currentTimeMillis() + ".wav"
                PcmToWavUtil.getInstance().pcmToWav(audioPath, newPath)
                audioPath = newPath
                translateModel.audioPath = newPath
                val json = Gson().toJson(translateModel)
                file.writeText(json)
            }
            // 检查音频文件
            if (audioPath.isNotEmpty() && FileUtils.isFileExists(audioPath)) {
                setupAudioPlayer()
            } else {
                Log.w(TAG, "Audio file not found: $audioPath")
                // Hiding tvShare removes both the audio and the text share options.
                data.tvShare.visibility = View.GONE
            }

            // 设置点击监听器
            setupClickListeners()

        } catch (e: Exception) {
            Log.e(TAG, "Error initializing views", e)
            ToastUtils.showShort("加载记录失败")
            finish()
        }
    }

    private fun setupAudioPlayer() {
        try {
            // setDataSource and prepare must come before duration is read below; a failure here
            // skips the thread start, which is why onDestroy checks isInitialized.
            mediaPlayer.setDataSource(audioPath)
            mediaPlayer.setOnCompletionListener { }
            mediaPlayer.prepare()

            // 启动播放进度更新线程
            progressThread = ProgressThread()
            progressThread.start()

            // 设置进度条
            data.seekBar.max = mediaPlayer.duration / 1000

            // 设置进度条监听器
            data.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // End time, in milliseconds, of the last highlighted line. A line is chosen only
                // once the position has passed this value, so the highlight moves forward one line
                // at a time.
                private var lastEnd = 0

                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    data.tvStartTime.text = sdf.format(progress * 1000 + timeZero)

                    if (fromUser || progress == 0) {
                        // A user drag or a return to zero can move backwards, so the highlight
                        // state is cleared and the scan restarts from the top.
                        lastEnd = 0
                        highLine = -1
                        mAdapter.pos = -1
                        mAdapter.notifyDataSetChanged()
                    }

                    for (i in contents.indices) {
                        if (highLine != i && progress * 1000 > lastEnd
                            && progress * 1000 < contents[i].offset + contents[i].duration
                        ) {
                            lastEnd = contents[i].offset + contents[i].duration
                            Log.d(TAG, "Highlighting line: $i")
                            val pos = mAdapter.pos
                            mAdapter.pos = i
                            mAdapter.notifyItemChanged(i)
                            // Redraws the previously highlighted row so that it loses its
                            // highlight.
                            mAdapter.notifyItemChanged(pos)
                            data.rvTranslate.smoothScrollToPosition(i)
                            highLine = i
                            break
                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // Stops the thread from writing progress while the user drags, so the thumb
                    // stays where the finger puts it.
                    progressThread.setPlaying(false)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // Converts seconds back to the player's milliseconds before the thread resumes
                    // updating.
                    mediaPlayer.seekTo(seekBar.progress * 1000)
                    progressThread.setPlaying(true)
                }
            })

            // 设置播放完成监听器
            mediaPlayer.setOnCompletionListener {
                // Setting progress to 0 fires onProgressChanged with progress 0, which clears the
                // highlight for the next play.
                data.seekBar.progress = 0
                data.btnIcon.setImageResource(R.drawable.home_audio_play)
            }

            // 显示音频时长
            Log.d(TAG, "mediaPlayer.duration: " + mediaPlayer.duration)
            Log.d(TAG, "timeZero: " + timeZero)
            // Shows the total duration as HH:mm:ss by adding it to midnight.
            data.tvEndTime.text = sdf.format(mediaPlayer.duration + timeZero)

        } catch (e: Exception) {
            Log.e(TAG, "Error setting up audio player", e)
            ToastUtils.showShort("音频播放器初始化失败")
            data.tvShare.visibility = View.GONE
        }
    }

    private fun setupClickListeners() {
        // 播放按钮点击
        data.btnIcon.clNoRep {
            if (audioPath.isNotEmpty() && FileUtils.isFileExists(audioPath)) {
                playWavWithMediaPlayer()
            } else {
                ToastUtils.showShort("录音文件不存在")
            }
        }

        // 分享按钮点击
        data.tvShare.clNoRep {
            val dialog = SelectTypeDialog(this).apply {
                selectWay(object : SelectTypeDialog.SelectInterface {
                    override fun onSelect(code: Int) {
                        when (code) {
                            0 -> shareAudio()  // 分享音频文件
                            1 -> shareText()  // 分享文本文件
                        }
                    }
                })
                show()
            }
        }
    }

    internal fun shareAudio() {
        try {
            // 获取当前时间字符串
            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(System.currentTimeMillis())

            // 获取原音频文件的扩展名
            val audioExtension = audioPath.substring(audioPath.lastIndexOf("."))

            // 生成文件名
            val audioFileName = "yff_audio_cloud_$currentTime$audioExtension"

            // 创建目标文件
            val destinationFile = File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), audioFileName)

            // 复制音频文件
            FileUtils.copy(File(audioPath), destinationFile)

            // 创建分享Intent
            val intent = Intent(Intent.ACTION_SEND).apply {
                // The authority must match the FileProvider declared as packageName.fileprovider.
                // The read grant lets the receiving app open the copied file.
                val contentUri = FileProvider.getUriForFile(
                    this@TranslationCloudDetailActivity,
                    "${packageName}.fileprovider",
                    destinationFile
                )
                putExtra(Intent.EXTRA_STREAM, contentUri)
                type = "audio/*"  // 设置MIME类型为音频
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            startActivity(Intent.createChooser(intent, "分享至").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })

        } catch (e: Exception) {
            Log.e(TAG, "分享音频失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }

    internal fun shareText() {
        try {
            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(System.currentTimeMillis())
            // The name has minute resolution, so two shares within the same minute use the same
            // file name.
            val textFileName = "yff_cloud_$currentTime.txt"
            val textFilePath = getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.absolutePath + "/" + textFileName

            // 创建文件
            val file = File(textFilePath)
            if (!FileUtils.createOrExistsFile(textFilePath)) {
                throw Exception("文件创建失败")
            }

            // 构建文本内容
            val stringBuilder = StringBuilder()
            mAdapter.data.forEach { item ->
                when (mAdapter.type) {
                    "同声传译" -> stringBuilder.append("${item.originalContent}${item.content}")
                    else -> stringBuilder.append(item.originalContent)
                }
            }

            // 写入文件
            Log.d(TAG, "Text content: $stringBuilder")
            if (!FileIOUtils.writeFileFromString(file, stringBuilder.toString())) {
                throw Exception("文件写入失败")
            }

            // 创建分享Intent
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                val contentUri = FileProvider.getUriForFile(
                    this@TranslationCloudDetailActivity,
                    "${packageName}.fileprovider",
                    file
                )
                putExtra(Intent.EXTRA_STREAM, contentUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            startActivity(Intent.createChooser(intent, "分享文本"))

        } catch (e: Exception) {
            Log.e(TAG, "分享文本失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }

    /**
     * Resolves the per-user cloud folder under the app's external files directory, creating it
     * when absent, so listFiles in initViews has a directory to read.
     */
    private fun getCloudTranslationDir(): String {
        // 获取应用专属目录
        val baseDir = getExternalFilesDir(null)!!.absolutePath
        // 构建翻译记录目录路径：/应用专属目录/translations/user_用户ID/cloud
        val cloudDir = "$baseDir/translations/user_${getCurrentUserId()}/cloud"

        // 确保目录存在
        val directory = File(cloudDir)
        if (!directory.exists()) {
            directory.mkdirs()
        }

        Log.d(TAG, "Cloud translation directory: $cloudDir")
        return cloudDir
    }

    // 获取用户ID
    private fun getCurrentUserId(): String {
        // When no user is cached, records are read from user_default.
        return CacheUtil.getUser()?.user?.u_s_id ?: "default"
    }

    private fun playWavWithMediaPlayer() {
        try {
            // The icon is chosen from the state before toggling: a playing clip shows the play
            // icon and is paused, and a paused one shows the pause icon and is started.
            data.btnIcon.setImageResource(
                if (mediaPlayer.isPlaying) R.drawable.home_audio_play
                else R.drawable.home_audio_pause
            )

            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
            } else {
                mediaPlayer.start()
            }
        } catch (e: Exception) {
            Log.e(TAG, "播放音频失败", e)
            ToastUtils.showShort("播放失败：${e.message}")
        }
    }

    override fun onDestroy() {
        // The loop is ended and joined before the player is released, so the thread never calls
        // isPlaying or currentPosition on a released player.
        if (::progressThread.isInitialized) {
            progressThread.breakThread = false
            progressThread.join()
        }
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        mediaPlayer.release()
        super.onDestroy()
    }

    /**
     * 进度条跟随音乐播放移动线程
     */
    inner class ProgressThread : Thread() {
        /**
         * False while the user is dragging the seek bar; set through setPlaying.
         */
        private var flag = true
        @Volatile
        var breakThread = true
        override fun run() {
            super.run()
            while (breakThread) {
                if (flag && mediaPlayer.isPlaying) {
                    data.seekBar.progress = mediaPlayer.currentPosition / 1000
                }
                PermissionUtils.getPermissions()
            }
        }

        fun setPlaying(flag: Boolean) {
            this.flag = flag
        }
    }

    /**
     * Returns today's local midnight in epoch milliseconds, used as the zero point for formatting
     * durations as clock times.
     */
    private fun getWeeOfToday(): Long {
        val cal = Calendar.getInstance()
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.timeInMillis
    }
}
