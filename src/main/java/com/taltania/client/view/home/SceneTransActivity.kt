/*
 * Shows scene categories translated into a chosen target language, and lets the user open one. The
 * screen fetches categories through AiTranslationViewModel for the current target language code.
 * The observer decrypts the reply, parses it as JSON into SceneListBean items, gives each item an
 * icon by its position and hands the list to the adapter. Picking a new language through the
 * launcher updates the three target fields, the label and the category list. Tapping an item
 * passes that item's id and icon, the current language fields and the whole list to
 * SceneContentActivity.
 */
package com.taltania.client.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.bean.SceneListBean
import com.taltania.client.customadapter.SceneAdapter
import com.taltania.client.databinding.ActivitySceneTransBinding
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import java.lang.reflect.Type

/**
 * 场景翻译
 */
class SceneTransActivity: BaseTranslationActivity<TranslationViewModel, ActivitySceneTransBinding>(){


    private lateinit var targetLanguageLauncher: ActivityResultLauncher<Intent>
    /**
     * The first fetch uses these defaults, and so does any item tap made before a language is
     * picked.
     */
    private var targetLanguageTarget: String = "en"
    private var targetLanguageName: String = "英语"
    private var targetFemale: String = "en-US-JennyNeural"
    private val mAiTranslationViewModel: AiTranslationViewModel by viewModels()
    /**
     * Built lazily on first access, which happens when initViews attaches it to the recycler.
     */
    val mAdapter: SceneAdapter by lazy { SceneAdapter() }


    companion object{
        private const val TAG = "SceneTransActivity"
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, SceneTransActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化选择目标语言的Launcher
        targetLanguageLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == 10002) {
                // Only result code 10002 with a "language" extra changes anything; any other
                // result keeps the current language. Null fields on the bean become the text
                // "null" through toString.
                result.data?.getParcelableExtra<LanguageResponse>("language")?.let { language ->
                    targetLanguageTarget = language.code.toString()
                    targetLanguageName = language.languageName.toString()
                    targetFemale = language.female.toString()
                    Log.d(TAG, "选择目标语言: ${language.languageName}")
                    Log.d(TAG, "目标语言翻译键: $targetLanguageTarget")
                    // Runs only after all three fields are set, so the refetch uses the new code.
                    updateLanguageDisplay()
                }
            }
        }
    }
    override fun initViews(savedInstanceState: Bundle?) {
        // 初始化其他视图
        data.recycler.adapter = mAdapter
        // 设置监听器
        initListener()

        // The first load uses whatever targetLanguageTarget holds at this point, which is "en"
        // unless a result has already come back.
        loadData()

    }

    private fun initListener() {
        // 返回按钮
        data.ivBack.clNoRep { finish() }


        // 选择目标语言
        data.tvLanguage.clNoRep {
            val intent = Intent(this, SelectLanguageActivity::class.java)
            intent.putExtra("type", 20)
            // Uses the launcher registered in onCreate, and the result comes back to the callback
            // there.
            targetLanguageLauncher.launch(intent)
        }
        // 添加点击事件
        mAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->

            SceneContentActivity.newInstance(
                this,
                mAdapter.data[position].id,
                targetLanguageTarget,
                targetLanguageName,
                mAdapter.data[position].iconRes,
                targetFemale,
                mAdapter.data
            )
        })

        // 类型
        mAiTranslationViewModel.getCategoriesStatusData.observe(this) {
            // Only the success branch is handled here. The payload goes through
            // AesUtils.aesDecrypt before Gson reads it as a list.
            this.parseDataState(it, onSuccess ={ data ->
                val decryptDataStr2 = AesUtils.aesDecrypt(data)
                val type: Type = object : TypeToken<List<SceneListBean?>?>() {}.type
                val sceneList: ArrayList<SceneListBean> = Gson().fromJson(decryptDataStr2, type)
                //赋值图标
                LogUtils.d("当前列表数据=== $sceneList")

                for ((index, bean) in sceneList.withIndex()) {
                    // Icons follow list position. If mIconList has 4 entries and 6 scenes arrive,
                    // indices 4 and 5 throw and get scene5 instead.
                    try {
                        val resId = getViewModel().mIconList[index]
                        bean.iconRes = resId
                    } catch (e: Exception) {
                        // 处理异常，设置默认图标
                        bean.iconRes = R.drawable.scene5
                    }
                }

                mAdapter.setNewInstance(sceneList)
            })
        }
    }

    /**
     * 加载场景分类
     */
    private fun loadData() {
       // The result arrives asynchronously through the getCategoriesStatusData observer that
       // initListener sets up.
       mAiTranslationViewModel.getCategories(targetLanguageTarget)
    }


    /**
     * 更新语言显示
     */
    private fun updateLanguageDisplay() {
        // Names longer than 5 characters are cut to 5 and get "..." added, so "Español" (7) shows
        // "Españ..." while "英语" shows in full.
        data.tvLanguage.text = if (targetLanguageName.length > 5) targetLanguageName.substring(0, 5) + "..." else targetLanguageName
        // 刷新场景分类
        mAiTranslationViewModel.getCategories(  targetLanguageTarget)
    }
    override fun setLayoutId(): Int {
       return R.layout.activity_scene_trans
    }
}
