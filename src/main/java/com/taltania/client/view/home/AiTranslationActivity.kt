/*
 * Hosts an AI translation chat screen where typed text goes through a membership check before it
 * is translated. Pressing send asks the view model for user info. The mineInfoData observer
 * decrypts and parses that info, then either calls sendText or shows a subscription dialog.
 * sendText streams the request through the SSE client and shows a loading row until the callback
 * replaces or removes it. Language pickers return through two result launchers and are refused
 * while isTranslationStarted is true. The drawer menus come from the view model, and the chat list
 * is saved on a new chat and on destroy.
 */
package com.taltania.client.view.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.AIMsgBean
import com.taltania.client.bean.AiTranslationRequest
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.bean.MsgType
import com.taltania.client.bean.UserInfo
import com.taltania.client.customadapter.AiMsgAdapter
import com.taltania.client.customadapter.ChatMenuTypeAdapter
import com.taltania.client.databinding.ActivityAiTranslationBinding
import com.taltania.client.network.AiTranslationCallback
import com.taltania.client.network.AiTranslationSSEClient
import com.taltania.client.utils.CacheUtil
import com.taltania.client.view.mine.RechargeActivity
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.views.clNoRep
import me.hgj.jetpackmvvm.ext.parseDataState
import org.json.JSONObject

/**
 * Ai翻译
 */
class AiTranslationActivity : BaseTranslationActivity<AiTranslationViewModel, ActivityAiTranslationBinding>() {
    private val TAG = "AiTranslationActivity"
    
    // 是否开启深度思考
    private var enableDeepThinking = false
    
    // 是否开启联网搜索
    private var enableWebSearch = false
    
    // 翻译进行中标志，进行中禁止切换语言
    private var isTranslationStarted = false
    
    // 语言选择 ActivityResultLauncher
    private lateinit var sourceLanguageLauncher: ActivityResultLauncher<Intent>
    /**
     * Both launchers are assigned in onCreate because registerForActivityResult must be called
     * before the activity is started; launching them from the click handlers relies on that.
     */
    private lateinit var targetLanguageLauncher: ActivityResultLauncher<Intent>

    // 聊天记录adapter
    private val mAdapter: AiMsgAdapter by lazy { AiMsgAdapter() }

    //ai语音菜单adapter
    private val mMenuYujAdapter: ChatMenuTypeAdapter by lazy { ChatMenuTypeAdapter() }

    //ai来源adapter
    private val mMenuLyAdapter: ChatMenuTypeAdapter by lazy { ChatMenuTypeAdapter() }

    // SSE翻译客户端
    private val sseClient: AiTranslationSSEClient by lazy { AiTranslationSSEClient() }

    // 源语言代码和目标语言代码
    private var sourceLanguageCode = "zh-CN"
    /**
     * Within this class these codes are only written and logged; each request carries the *Target
     * keys below instead.
     */
    private var targetLanguageCode = "en-US"

    // 源语言和目标语言的翻译键值
    private var sourceLanguageTarget = "zh"
    /**
     * These keys become source_language and target_language of every AiTranslationRequest, so
     * translation runs zh to en until a picker result replaces them.
     */
    private var targetLanguageTarget = "en"

    // 源语言和目标语言的名称
    private var sourceLanguageName = "中文"
    /**
     * Names are shown in the header labels, cut to five characters by updateLanguageDisplay.
     */
    private var targetLanguageName = "英语"
    /**
     * Starts as "daily" and is replaced by the domainType of the item tapped in mMenuYujAdapter;
     * it is sent as domain_type.
     */
    private var domainType= "daily"
    //输入内容
    private var inputText = ""

    //是否开启ai
    private var mAiFlg=false
    /**
     * Each result callback accepts only its own result code, 10001 for source and 10002 for
     * target. Any other code, including a cancelled picker, leaves the languages unchanged. The
     * translation flag is checked again on return because it may have changed while the picker was
     * open.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 注册源语言选择回调
        sourceLanguageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 10001) {
                // 检查翻译是否正在进行，如果是则禁止切换语言
                if (isTranslationStarted) {
                    ToastUtils.showShort("翻译正在进行，不允许切换语言")
                    return@registerForActivityResult
                }
                
                val data: Intent? = result.data
                data?.let {
                    // If the "language" extra is absent, the let block is skipped and no field
                    // changes.
                    val koreanLanguage = it.getParcelableExtra<LanguageResponse>("language")
                    koreanLanguage?.let { language ->
                        // 更新源语言显示
                        sourceLanguageCode = language.languageSource.toString()
                        sourceLanguageTarget = language.languageTarget.toString()
                        sourceLanguageName = language.languageName.toString()
                        Log.d("AiTranslationActivity", "选择源语言: ${language.languageName}")
                        Log.d("AiTranslationActivity", "源语言代码: $sourceLanguageCode")
                        Log.d("AiTranslationActivity", "源语言目标代码: $sourceLanguageTarget")
                        // Only the header labels are refreshed; the new keys take effect on the
                        // next sendText.
                        updateLanguageDisplay()
                    }
                }
            }
        }
        
        // 注册目标语言选择回调
        targetLanguageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 10002) {
                // 检查翻译是否正在进行，如果是则禁止切换语言
                if (isTranslationStarted) {
                    ToastUtils.showShort("翻译正在进行，不允许切换语言")
                    return@registerForActivityResult
                }
                
                val data: Intent? = result.data
                data?.let {
                    val koreanLanguage = it.getParcelableExtra<LanguageResponse>("language")
                    koreanLanguage?.let { language ->
                        // 更新目标语言显示
                        targetLanguageCode = language.languageSource.toString()
                        // This mirrors the source side: languageSource fills the code, and
                        // languageTarget fills the key that is actually sent.
                        targetLanguageTarget = language.languageTarget.toString() // 使用目标语言的翻译键值
                        targetLanguageName = language.languageName.toString()
                        Log.d("AiTranslationActivity", "选择目标语言: ${language.languageName}")
                        Log.d("AiTranslationActivity", "目标语言代码: $targetLanguageCode")
                        Log.d("AiTranslationActivity", "目标语言翻译键: $targetLanguageTarget")
                        updateLanguageDisplay()
                    }
                }
            }
        }
    }

    /**
     * Adapters are attached first and listeners registered before loadData, so the menu lists that
     * loadData requests reach the adapters through the observers.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        //设置聊天记录recycler
        data.recycler.adapter=mAdapter
        //设置菜单recycler
        data.layoutMenu.recyclerYu.adapter=mMenuYujAdapter
        data.layoutMenu.recyclerLy.adapter=mMenuLyAdapter
        initListener()
        loadData()
    }

    /**
     * Holds the JSON from the most recent intent delivered through onNewIntent.
     */
    private var msgJson=""
    /**
     * In this class msgJson is read only here, for intents that reach an already existing
     * instance. An empty or missing extra leaves the current chat untouched. Otherwise the JSON is
     * parsed as a list of AIMsgBean and replaces the whole chat list.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        msgJson= intent?.getStringExtra("msgJson")?:""
        if(msgJson.length>0){
            val gson = Gson()
            val listType = object : TypeToken<List<AIMsgBean>>() {}.type
            val list = gson.fromJson<List<AIMsgBean>>(msgJson, listType)
            mAdapter.setNewInstance(list.toMutableList())
        }
    }

    /**
     * 加载菜单数据
     */
    private fun loadData() {
        // Results arrive asynchronously through menuLyListLiveData and menuYujListLiveData, not as
        // return values.
        viewModel.loadMenuLy()
        viewModel.loadMenuYuj()
    }
    /**
     * 设置监听
     */
    private fun initListener() {
        // Every emission replaces the whole adapter list with a mutable copy.
        viewModel.menuYujListLiveData.observe(this@AiTranslationActivity){data->
            mMenuYujAdapter.setNewInstance(data.toMutableList())
        }
        viewModel.menuLyListLiveData.observe(this@AiTranslationActivity){data->
            mMenuLyAdapter.setNewInstance(data.toMutableList())
        }
        // While mAiFlg is true, taps are ignored. Otherwise the tapped item is marked checked, and
        // its domainType and title become the active preset and the screen title.
        mMenuYujAdapter.setOnItemClickListener{ _, _, position->
            if(mAiFlg){
                return@setOnItemClickListener
            }
            mMenuYujAdapter.setCheck(position)
            domainType = mMenuYujAdapter.getItem(position).domainType
            data.tvTitle.text=mMenuYujAdapter.getItem(position).title
        }
        // The same mAiFlg lock applies, but here only the checked state changes; nothing else in
        // this class reads this selection.
        mMenuLyAdapter.setOnItemClickListener{ _, _, position->
            if(mAiFlg){
                return@setOnItemClickListener
            }
            mMenuLyAdapter.setCheck(position)
        }
        //左侧菜单回到主界面
        data.layoutMenu.btnHome.clNoRep {
            // Leaving by finish still reaches onDestroy, which saves the conversation.
            finish()
        }
        //左侧菜单
        data.btnMenu.clNoRep {
            // A single button toggles the drawer by checking its current open state.
            if(data.drawerLayout.isDrawerOpen(Gravity.START)){
                data.drawerLayout.closeDrawer(Gravity.START)
            }else{
                data.drawerLayout.openDrawer(Gravity.START)
            }
        }
        data.layoutMenu.btnSwitch.setOnClickListener {
            // Flipping the flag locks or unlocks both menu lists; setMenuStatus updates the
            // visuals to match.
            mAiFlg = !mAiFlg
            setMenuStatus()
        }
        //开启深度思考
        data.layoutMazing.setOnClickListener {
            // The view's selected state is the source of truth and the field copies it afterwards.
            // For example, an unselected layout becomes selected after a tap, shows
            // chat_mazing_select and sets enableDeepThinking to true.
            data.layoutMazing.isSelected = !data.layoutMazing.isSelected
            if (data.layoutMazing.isSelected) {
                data.ivMazing.setImageResource(R.drawable.chat_mazing_select)
                data.tvMazing.isSelected=true
            } else {
                data.ivMazing.setImageResource(R.drawable.chat_mazing)
                data.tvMazing.isSelected=false
            }
            enableDeepThinking=data.layoutMazing.isSelected
        }

        //开启网络搜索
        data.layoutIntent.setOnClickListener {
            // The web search toggle works the same way, with the view state copied into
            // enableWebSearch.
            data.layoutIntent.isSelected = !data.layoutIntent.isSelected
            if (data.layoutIntent.isSelected) {
                data.ivIntent.setImageResource(R.drawable.chat_intnet_select)
                data.tvIntent.isSelected=true

            } else {
                data.ivIntent.setImageResource(R.drawable.chat_intnet)
                data.tvIntent.isSelected=false
            }
            enableWebSearch=data.layoutIntent.isSelected
        }

        //开启新会话
        data.layoutChat.clNoRep{
            //会话之前保存一下
            viewModel.saveCurrentConversation(mAdapter.data)
            // The list is saved before it is cleared. A request still running loses its loading
            // row, and on completion its answer is appended to the new chat.
            mAdapter.setNewInstance(null)
            data.edit.setText("")
            inputText=""
        }

        // 源语言选择监听器
        data.tvSourceLanguage.clNoRep {
            // 检查翻译是否正在进行，如果是则禁止切换语言
            if (isTranslationStarted) {
                ToastUtils.showShort("翻译正在进行，不允许切换语言")
                return@clNoRep
            }
            
            // Extra type 13 marks a source pick; the result comes back through
            // sourceLanguageLauncher.
            val intent = Intent(this@AiTranslationActivity, SelectLanguageActivity::class.java)
            intent.putExtra("type", 13) // 表示源语言选择
            sourceLanguageLauncher.launch(intent)
        }

        // 目标语言选择监听器
        data.tvTargetLanguage.clNoRep {
            // 检查翻译是否正在进行，如果是则禁止切换语言
            if (isTranslationStarted) {
                ToastUtils.showShort("翻译正在进行，不允许切换语言")
                return@clNoRep
            }
            
            // Extra type 14 marks a target pick; the result comes back through
            // targetLanguageLauncher.
            val intent = Intent(this@AiTranslationActivity, SelectLanguageActivity::class.java)
            intent.putExtra("type", 14) // 表示目标语言选择
            targetLanguageLauncher.launch(intent)
        }
        
        //发送
        data.btnSend.clNoRep {
            //判断是否会员
            viewModel.getMeInfo()
        }
        //输入法enter回车键监听
        data.edit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                //判断是否会员
                viewModel.getMeInfo()
                // Returning true consumes only the send action; other IME actions return false so
                // the default handling still runs.
                true
            } else {
                false
            }
        }
        //跳转到历史记录
        data.layoutMenu.btnRecord.clNoRep {
            // The drawer is closed first, so it is shut when the user comes back from history.
            data.drawerLayout.closeDrawer(Gravity.START)
            AiTranslationHisActivity.newInstance(this)
        }
        //复制
        mAdapter.setOnItemChildClickListener{ _, view, position->
            if(view.id==R.id.btn_copy){
                // Only taps on btn_copy copy text; other child clicks in a row do nothing.
                copyToClipboard(mAdapter.getItem(position).content)
                ToastUtils.showShort("已复制到剪切板")
            }
        }
        // The send flow continues here. The view model's data is an AES-encrypted string that is
        // decrypted, parsed into a JSONObject, cached through CacheUtil.setUser and mapped to
        // UserInfo by Gson. A null payload does nothing. Otherwise is_vip decides between sendText
        // and the subscription dialog. The text is read only when the answer arrives, not when
        // send was pressed.
        viewModel.mineInfoData.observe(this@AiTranslationActivity) { resultState ->
            parseDataState(resultState, { data->
                if(data!=null){
                    Log.d("TAG", "createObserver: " + data)
                    val json = AesUtils.aesDecrypt(data)
                    val jsonObject = JSONObject(json)
                    Log.d("TAG", "paresResult: " + jsonObject)
                    //解析json
                    val jsonnew = jsonObject.toString()
                    var resp: UserInfo = Gson().fromJson(jsonnew, UserInfo::class.java)
                    CacheUtil.setUser(jsonObject)
                    if (resp.user.membership.is_vip) {
                        //已经是会员
                        sendText()
                    }else{
                        showSubscriptionDialog()
                    }
                }
            }, {
                Log.e("TAG", "------Mine:" + it + " ")
            })
        }

        // This observer decrypts the payload and reads is_member with a default of false, so a
        // missing key counts as non-member and opens the dialog. A parse failure only shows a
        // toast and neither sends nor opens the dialog.
        viewModel.vipStatusData.observe(this@AiTranslationActivity) {
            parseDataState(it, { data ->
                val json = AesUtils.aesDecrypt(data)
                Log.d("AiTranslationActivity", "vipStatusData: $json")
                try {
                    val jsonObject = org.json.JSONObject(json)
                    val isMember = jsonObject.optBoolean("is_member", false)

                    if (isMember) {
                        // 会员，继续翻译
                        sendText()
                    } else {
                        // 非会员，显示订阅弹窗
                        showSubscriptionDialog()
                    }
                } catch (e: Exception) {
                    Log.e("AiTranslationActivity", "解析会员状态失败: ${e.message}")
                    ToastUtils.showShort("获取会员状态失败")
                }
            })
        }
    }
    /**
     * Input is trimmed, so "  hi " is sent as "hi". Blank input adds no message and starts no
     * request. The local inputText shadows the field, which is why the assignment uses this.
     */
    private fun sendText(){
        val inputText = data.edit.text.toString().trim()
        if (inputText.length > 0) {
            this.inputText=inputText
            mAdapter.addData(AIMsgBean(MsgType.USER_SEND, content = inputText))
            // Posting delays the scroll until the inserted row is laid out; the last index is
            // count minus one.
            data.recycler.post {
                data.recycler.smoothScrollToPosition(mAdapter.getItemCount()-1)
            }
            // The request uses whatever keys, preset and toggles are current at this moment.
            aiTranslationRequest(sourceLanguageTarget,targetLanguageTarget,inputText,domainType,enableDeepThinking,enableWebSearch)
            data.edit.setText("")
            // The box is cleared after the request is queued, since the text was already captured
            // in the local value.
            KeyboardUtils.hideSoftInput(this)
        }
    }
    private fun copyToClipboard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is plain text labelled "Copied Text" and replaces the current primary clip.
        val clip = ClipData.newPlainText("Copied Text", text)
        clipboard.setPrimaryClip(clip)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs whenever this instance is destroyed, so the list at that moment is saved again
        // after a new-chat save.
        viewModel.saveCurrentConversation(mAdapter.data)
    }
    /**
     * 更新语言显示
     */
    private fun updateLanguageDisplay() {
        // Names longer than five characters keep their first five plus "...". For example,
        // "Portuguese" (10 characters) shows as "Portu...", while "中文" is shown whole.
        data.tvSourceLanguage.text = if(sourceLanguageName.length>5){
            sourceLanguageName.substring(0,5)+"..."
        } else{
            sourceLanguageName
        }
        data.tvTargetLanguage.text = if(targetLanguageName.length>5){
            targetLanguageName.substring(0,5)+"..."
        }else{
            targetLanguageName
        }
    }
    private fun setMenuStatus(){
        // When true, the switch shows menu_swich, the labels turn grey and both adapters get
        // mAiFlg true. When false, it shows menu_swich_un, the labels turn blue and the adapter
        // flags are cleared. Adapters are fully redrawn because the flag affects every row's
        // binding.
        if(mAiFlg){
            //开启ai获取情况
            data.layoutMenu.btnSwitch.setImageResource(R.drawable.menu_swich)
            data.layoutMenu.tvYuj.setTextColor(Color.parseColor("#8F8F8F"))
            data.layoutMenu.tvLy.setTextColor(Color.parseColor("#8F8F8F"))
            mMenuYujAdapter.mAiFlg = true
            mMenuLyAdapter.mAiFlg = true
            mMenuYujAdapter.notifyDataSetChanged()
            mMenuLyAdapter.notifyDataSetChanged()
        }else{
            //没有ai的情况
            data.layoutMenu.btnSwitch.setImageResource(R.drawable.menu_swich_un)
            data.layoutMenu.tvYuj.setTextColor(Color.parseColor("#00B0FF"))
            data.layoutMenu.tvLy.setTextColor(Color.parseColor("#00B0FF"))
            mMenuYujAdapter.mAiFlg = false
            mMenuLyAdapter.mAiFlg = false
            mMenuYujAdapter.notifyDataSetChanged()
            mMenuLyAdapter.notifyDataSetChanged()
        }
    }

    /**
     * AI翻译请求 - 使用SSE客户端
     * @param sourceLanguage 源语言
     * @param targetLanguage 目标语言
     * @param text 要翻译的文本
     * @param domainType 选中的ai菜单预设
     * @param enableDeepThinking 深度思考
     * @param enableWebSearch  联网搜索
     */
    private fun aiTranslationRequest(sourceLanguage: String, targetLanguage: String, text: String,domainType: String, enableDeepThinking: Boolean, enableWebSearch: Boolean) {
        // Field names follow the request bean's snake_case properties, which become the body sent
        // by the SSE client.
        val translationRequest = AiTranslationRequest(
            source_language = sourceLanguage,
            target_language = targetLanguage,
            text = text,
            domain_type = domainType,
            enable_deep_thinking = enableDeepThinking,
            enable_web_search = enableWebSearch
        )

        // Each call creates its own callback with its own loadingMsg object. Comparing by identity
        // (===) finds that exact row even when other loading rows exist. UI work in every callback
        // is wrapped in runOnUiThread so it is safe whichever thread the client calls from.
        sseClient.translateText(translationRequest, object : AiTranslationCallback {
            // 本次请求自己的loading行
            private val loadingMsg = AIMsgBean(MsgType.LOADING, content = "")

            override fun onStart() {
                runOnUiThread {
                    // 设置翻译开始标志，禁止切换语言
                    isTranslationStarted = true
                    // 返回当前聊天正在加载状态
                    mAdapter.addData(loadingMsg)
                    data.recycler.post {
                        data.recycler.smoothScrollToPosition(mAdapter.getItemCount()-1)
                    }
                }
            }
            
            // Streamed chunks are ignored; the answer appears only once, from finalContent in
            // onComplete.
            override fun onContent(content: String) {
            }
            
            override fun onComplete(finalContent: String) {
                runOnUiThread {
                    // 释放翻译操作锁，允许切换语言
                    isTranslationStarted = false
                    // 删除loading状态，添加Ai翻译内容数据
                    // This request's own loading row is replaced by the answer. If the list was
                    // cleared by a new chat, nothing is removed and the answer is still appended.
                    val loadingIndex = mAdapter.data.indexOfFirst { it === loadingMsg }
                    if (loadingIndex >= 0) {
                        mAdapter.removeAt(loadingIndex)
                        // Inserting at the same index keeps the answer where its loading row was,
                        // even if later messages were appended after it.
                        mAdapter.addData(loadingIndex, AIMsgBean(MsgType.AI_RESPONSE, content = finalContent))
                    } else {
                        mAdapter.addData(AIMsgBean(MsgType.AI_RESPONSE, content = finalContent))
                    }
                    // The whole list is logged as JSON after each answer.
                    LogUtils.d("当前列表的数据==="+ GsonUtils.toJson(mAdapter.data))
                    // 滚动到底部
                    data.recycler.post {
                        data.recycler.smoothScrollToPosition(mAdapter.getItemCount()-1)
                    }
                    
                }
            }
            
            override fun onError(error: String) {
                runOnUiThread {
                    // 显示错误信息
                    ToastUtils.showShort("翻译失败：$error")
                    // 释放翻译操作锁，允许切换语言
                    isTranslationStarted = false
                    // 删除loading状态
                    // This removes only this request's own loading row, as on completion. On error
                    // no AI row is added, so the user message stays without a reply.
                    val loadingIndex = mAdapter.data.indexOfFirst { it === loadingMsg }
                    if (loadingIndex >= 0) {
                        mAdapter.removeAt(loadingIndex)
                    }
                }
            }
        })
    }

    /**
     * The dialog has no title and inflates a custom layout. Close only dismisses it. Subscribe
     * dismisses it and opens RechargeActivity with selected_tab 1. Nothing is translated from this
     * dialog; the user has to send again after subscribing.
     */
    private fun showSubscriptionDialog() {
        val dialog = android.app.Dialog(this)
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        val view = layoutInflater.inflate(com.taltania.client.R.layout.dialog_vip_subscription_new, null)
        dialog.setContentView(view)
        view.findViewById<View>(com.taltania.client.R.id.iv_close).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(com.taltania.client.R.id.btn_subscribe).setOnClickListener {
            dialog.dismiss()
            val intent = android.content.Intent(this@AiTranslationActivity, RechargeActivity::class.java)
            intent.putExtra("selected_tab", 1)
            startActivity(intent)
        }
        val window = dialog.window
        // A transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        val layoutParams = window?.attributes
        // Width is 85% of the screen width; for example, 1080 px becomes 918 px. Height wraps the
        // content, and the dialog is centered.
        layoutParams?.width = (resources.displayMetrics.widthPixels * 0.85).toInt()
        layoutParams?.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams?.gravity = android.view.Gravity.CENTER
        // Attributes are written back before show so the size and gravity apply on first display.
        window?.attributes = layoutParams
        dialog.show()
    }

    companion object {
        /**
         * The default empty msgJson opens a fresh chat, while a JSON list of AIMsgBean is restored
         * through onNewIntent when it reaches an existing instance.
         */
        fun newInstance(context: Context, msgJson: String="") {
            val intent = Intent(context, AiTranslationActivity::class.java)
            intent.putExtra("msgJson", msgJson)
            context.startActivity(intent)
        }
    }

    /**
     * This supplies the layout that the base class inflates into the data binding.
     */
    override fun setLayoutId(): Int = R.layout.activity_ai_translation
}
