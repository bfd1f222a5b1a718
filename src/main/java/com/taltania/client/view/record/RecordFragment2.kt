/*
 * Shows a history menu with eight entries, each opening a record screen. Two entries are shown or
 * hidden by server feature flags. initView requests the features, and createObserver decrypts the
 * AES payload, reads two booleans from the JSON and sets the entries' visibility. Every click goes
 * through navigateToRecordDetail: the image type opens TranslationHistoryActivity with type 2, and
 * every other type opens RecordDetailActivity with its constant and a title.
 */
package com.taltania.client.view.record

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.databinding.FragmentRecordNew2Binding
import com.taltania.client.view.home.TranslationHistoryActivity
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import org.json.JSONObject

/**
 * 新的记录列表Fragment
 * 支持8种记录类型：
 * 1. AI同传记录
 * 2. 双语翻译记录
 * 3. 高精同传记录
 * 4. 对话翻译记录
 * 5. 耳机播报记录
 * 6. 语音识别记录
 * 7. 普精同传记录
 * 8. 图片翻译记录
 */
class RecordFragment2 : BaseTranslationFragment<DashboardViewModel, FragmentRecordNew2Binding>() {

    /**
     * 记录类型常量
     */
    companion object {
        /**
         * These values are passed as the record_type extra; RECORD_TYPE_IMAGE is routed to a
         * different screen instead.
         */
        const val RECORD_TYPE_AI_SIMULTANEOUS = 0      // AI同传记录
        const val RECORD_TYPE_BILINGUAL = 1           // 双语翻译记录
        const val RECORD_TYPE_HIGH_PRECISION = 2       // 高精同传记录
        const val RECORD_TYPE_DIALOGUE = 3             // 对话翻译记录
        const val RECORD_TYPE_HEADPHONE = 4            // 耳机播报记录
        const val RECORD_TYPE_VOICE_RECOGNITION = 5    // 语音识别记录
        const val RECORD_TYPE_AUDIO_SIMULTANEOUS = 6 // 普精同传记录
        const val RECORD_TYPE_IMAGE = 7                // 图片翻译记录
    }

    val TAG = "RecordFragment2"

    override fun initView(savedInstanceState: Bundle?) {
        // 设置标题
        mDatabind.tvTitle.text = "历史记录"
        // The response arrives in featuresData, which createObserver watches.
        mViewModel.getFeaturesFun()


        // 云端同步按钮点击
        mDatabind.llCloudSync.setOnClickListener {
            navigateToCloudSync()
        }

        // 各功能项点击事件
        setupRecordTypeClickListeners()
    }

    override fun createObserver() {
        // Observed with the fragment itself as the lifecycle owner.
        mViewModel.featuresData.observe(this){
            // The success payload is decrypted with AesUtils.aesDecrypt before being parsed as
            // JSON.
            parseDataState(it,{
                val aesDecryptNew = AesUtils.aesDecrypt(it)
                Log.d(TAG, "subscribeVipData: $aesDecryptNew")
                try {
                    val jsonObject = JSONObject(aesDecryptNew)
                    // A missing key counts as false and hides the entry. For example,
                    // {"is_show_aizj":true} shows AI同传 and hides 普精同传.
                    val isShowAizj = jsonObject.optBoolean("is_show_aizj", false)
                    val isShowPjtc = jsonObject.optBoolean("is_show_pjtc", false)

                    // AI翻译：根据is_show_aizj显示/隐藏
                    if (isShowAizj) {
                        mDatabind.llAiTranslation.visibility = View.VISIBLE
                    } else {
                        mDatabind.llAiTranslation.visibility = View.GONE
                    }

                    // 普精同传：根据is_show_pjtc显示/隐藏
                    if (isShowPjtc) {
                        mDatabind.llAudioSimultaneous.visibility = View.VISIBLE
                    } else {
                        mDatabind.llAudioSimultaneous.visibility = View.GONE
                    }



                } catch (e: Exception) {
                    // On a parse failure the AI entry is shown and the 普精同传 entry keeps whatever
                    // visibility it had.
                    Log.e(TAG, "解析结果失败: ${e.message}")
                    // 解析失败时默认显示
                    mDatabind.llAiTranslation.visibility = View.VISIBLE;
                }


            })
        }
    }

    /**
     * 设置各记录类型点击事件
     */
    private fun setupRecordTypeClickListeners() {
        // AI同传记录
        mDatabind.llAiTranslation.setOnClickListener {
            // Each entry passes its type constant and the title the detail screen will show.
            navigateToRecordDetail(RECORD_TYPE_AI_SIMULTANEOUS, "AI同传")
        }

        // 双语翻译记录
        mDatabind.llBilingualTranslation.setOnClickListener {
            navigateToRecordDetail(RECORD_TYPE_BILINGUAL, "双语翻译")
        }

        // 高精同传记录
        mDatabind.llHighPrecisionTranslation.setOnClickListener {
            navigateToRecordDetail(RECORD_TYPE_HIGH_PRECISION, "高精同传")
        }

        // 对话翻译记录
        mDatabind.llDialogueTranslation.setOnClickListener {
            navigateToRecordDetail(RECORD_TYPE_DIALOGUE, "对话翻译")
        }

        // 耳机播报记录
        mDatabind.llHeadphoneTranslation.setOnClickListener {
            navigateToRecordDetail(RECORD_TYPE_HEADPHONE, "耳机播报")
        }

        // 语音识别记录
        mDatabind.llVoiceRecognition.setOnClickListener {
            navigateToRecordDetail(RECORD_TYPE_VOICE_RECOGNITION, "语音识别")
        }

        // 普精同传记录
        mDatabind.llAudioSimultaneous.setOnClickListener {
            navigateToRecordDetail(RECORD_TYPE_AUDIO_SIMULTANEOUS, "普精同传")
        }

        // 图片翻译记录
        mDatabind.llPhotoTranslation.setOnClickListener {
            navigateToRecordDetail(RECORD_TYPE_IMAGE, "图片翻译")
        }

    }

    /**
     * 跳转到记录详情页面
     * @param recordType 记录类型
     * @param title 页面标题
     */
    private fun navigateToRecordDetail(recordType: Int, title: String) {
        // 图片翻译使用 TranslationHistoryActivity，传递 type=2
        if (recordType == RECORD_TYPE_IMAGE) {
            // The type extra of 2 matches the value RecordFragment passes to
            // TranslationHistoryFragment for its image tab.
            val intent = Intent(requireContext(), TranslationHistoryActivity::class.java).apply {
                putExtra("type", 2) // type=2 表示图片翻译
            }
            startActivity(intent)
        } else {
            // 其他类型使用 RecordDetailActivity
            val intent = Intent(requireContext(), RecordDetailActivity::class.java).apply {
                // RecordDetailActivity receives the type under record_type and the title under
                // title.
                putExtra("record_type", recordType)
                putExtra("title", title)
            }
            startActivity(intent)
        }
    }

    /**
     * 跳转到云端同步页面
     */
    private fun navigateToCloudSync() {
        // Cloud sync opens CloudRecordsActivity with no extras.
        val intent = Intent(requireContext(), CloudRecordsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Nothing is loaded lazily; the feature request is made in initView.
     */
    override fun lazyLoadData() {
    }
}
