/*
 * Lists the stock phrases of one scene and speaks a phrase's translation when its voice icon is
 * tapped. Phrases are loaded by scene id and language code from the intent extras. The speech
 * synthesizer is created lazily: the first tap stores the text in pendingText and requests a
 * speech key, the key reply leads to initSynth, which builds the synthesizer with the scene's
 * voice and speaks the waiting text; a failed key reply drops that text.
 */
package com.taltania.client.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.blankj.utilcode.util.ToastUtils
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.SceneListBean
import com.taltania.client.customadapter.SceneContentAdapter
import com.taltania.client.databinding.ActivitySceneContentBinding
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep

/**
 * 场景翻译内容：场景下的常用语，点击播放译文
 */
class SceneContentActivity : BaseTranslationActivity<TranslationViewModel, ActivitySceneContentBinding>() {

    val mAdapter: SceneContentAdapter by lazy { SceneContentAdapterFactory() }
    private val mAiTranslationViewModel: AiTranslationViewModel by viewModels()

    var k_id = ""
    var speechSubscriptionKey = ""
    var serviceRegion = ""
    private var female = ""
    private var synthesizer: SpeechSynthesizer? = null
    // 语音未就绪时点击的译文，初始化完成后播放
    private var pendingText: String? = null

    /**
     * Starts the screen with the scene id, language code, name, icon, voice name and phrase list
     * as extras.
     */
    companion object {
        fun newInstance(
            context: Context, id: Int, code: String, name: String, iconRes: Int, female: String,
            list: List<SceneListBean>
        ) {
            val intent = Intent(context, SceneContentActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("code", code)
            intent.putExtra("name", name)
            intent.putExtra("iconRes", iconRes)
            intent.putExtra("female", female)
            intent.putExtra("list", ArrayList(list))
            context.startActivity(intent)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        female = intent.getStringExtra("female") ?: ""
        data.ivIcon.setImageResource(intent.getIntExtra("iconRes", R.drawable.scene5))
        data.recycler.adapter = mAdapter
        data.ivBack.clNoRep { finish() }
        // Only taps on the voice icon of a row trigger speech.
        mAdapter.addChildClickViewIds(R.id.iv_voice)
        mAdapter.setOnItemChildClickListener { _, _, position ->
            speak(mAdapter.getItem(position).translated_text)
        }
        mAiTranslationViewModel.categoriesContentData.observe(this) {
            parseDataState(it, SceneContentBeanHandler(this)) { e -> ToastUtils.showShort(e.errorMsg) }
        }
        viewModel.azKeyData.observe(this) {
            parseDataState(it, KeyResponseHandler(this)) { e ->
                pendingText = null
                ToastUtils.showShort(e.errorMsg)
            }
        }
        // Missing extras fall back to id 0 and code "en".
        mAiTranslationViewModel.getCategoriesContent(intent.getIntExtra("id", 0), intent.getStringExtra("code") ?: "en")
    }

    /**
     * Until a synthesizer exists, each tap overwrites pendingText and requests a key again, so
     * only the last tapped phrase is spoken once the key arrives.
     */
    private fun speak(text: String) {
        val synth = synthesizer
        if (synth == null) {
            // 首次播放时获取语音密钥
            pendingText = text
            viewModel.getAzKey()
        } else {
            synth.SpeakTextAsync(text)
        }
    }

    /**
     * 用获取到的密钥初始化语音合成（场景语言的女声）
     */
    fun initSynth() {
        val config = SpeechConfig.fromSubscription(speechSubscriptionKey, serviceRegion)
        config.speechSynthesisVoiceName = female
        synthesizer = SpeechSynthesizer(config)
        // The waiting phrase is spoken once and then cleared, so later key replies do not repeat
        // it.
        pendingText?.let { synthesizer?.SpeakTextAsync(it) }
        pendingText = null
    }

    override fun onDestroy() {
        // The synthesizer is set to null so no further speech is started on it.
        synthesizer?.close()
        synthesizer = null
        super.onDestroy()
    }

    override fun setLayoutId(): Int = R.layout.activity_scene_content
}
