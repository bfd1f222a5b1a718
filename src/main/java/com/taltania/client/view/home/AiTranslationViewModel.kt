/*
 * Backs a translation chat screen: it fetches categories, category content, user info and VIP
 * status over the network into result LiveData, builds two fixed menu tab lists, and keeps a
 * conversation history in MMKV. History is stored as one JSON array string under a key in the
 * "app" MMKV instance. Every write first reads the whole list through getConversationHistory,
 * edits it in memory and re-encodes the full array. Saving, deleting and renaming all match
 * records by title, so the title acts as a record's identity.
 */
package com.taltania.client.view.home

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import com.taltania.client.R
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.AIMsgBean
import com.taltania.client.bean.ChatMenuTabBean
import com.taltania.client.bean.CurrentConversationRecord
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultDState

//AI翻译 数据
class AiTranslationViewModel : BaseTranslationViewModel() {
    /**
     * Filled by loadMenuYuj and loadMenuLy respectively; each post replaces the whole list rather
     * than adding to it.
     */
    val menuYujListLiveData = MutableLiveData<List<ChatMenuTabBean>>()
    val menuLyListLiveData = MutableLiveData<List<ChatMenuTabBean>>()

    //对话数据
    val currentConversationLiveData = MutableLiveData<List<AIMsgBean>>()

    /**
     * Each of these four holds the outcome of one network call below, and observers read success
     * or failure from the ResultDState wrapper.
     */
    var getCategoriesStatusData = MutableLiveData<ResultDState<String>>()
    var categoriesContentData = MutableLiveData<ResultDState<String>>()
    var vipStatusData = MutableLiveData<ResultDState<String>>()
    var mineInfoData = MutableLiveData<ResultDState<String>>()
    fun getCategories(language: String) {
        request({ NetworkTranslationApi.service.categories(language) }, getCategoriesStatusData, false)
    }

    /**
     * The scene id is sent as its decimal string, so 12 becomes "12".
     */
    fun getCategoriesContent(sceneId: Int, language: String) {
        request(
            { NetworkTranslationApi.service.categoriesContent(sceneId.toString(), language) },
            categoriesContentData,
            false
        )
    }
    fun getMeInfo() {
        request({ NetworkTranslationApi.service.getMeInfo() }, mineInfoData, false)
    }
    fun checkVipStatus() {
        request({ NetworkTranslationApi.service.getVipStatus() }, vipStatusData, false)
    }

    /**
     * 将当前对话保存到历史记录中
     * 规则：
     * - 标题为首条消息内容（若空则用当前时间）
     * - 时间为当前时间
     */
    fun saveCurrentConversation(items: List<AIMsgBean>) {
        // An empty conversation is never stored.
        if (items.isEmpty()) return
        // Only the first message is considered; if its content is null or blank, the current time
        // string becomes the title instead.
        val title = items.firstOrNull()?.content?.takeIf { it.isNotBlank() } ?: TimeUtils.getNowString()
        val time = TimeUtils.getNowString()
        val record = CurrentConversationRecord(
            title = title,
            list = items,
            time = time
        )
        appendConversationToHistory(record)
    }

    /**
     * 读取历史记录列表（默认按时间降序存储，读取时按原始顺序返回）
     */
    fun getConversationHistory(historyKey: String = "conversation_history"): List<CurrentConversationRecord> {
        // Every history method opens this same "app" instance, so for a given key they all share
        // one stored array.
        val mmkv: MMKV = MMKV.mmkvWithID("app")
        val json = mmkv.decodeString(historyKey, "") ?: ""
        // A missing key decodes to the default empty string, which yields an empty list.
        if (json.isEmpty()) return mutableListOf()
        return try {
            // Elements are converted one by one so that a null result from Gson is skipped instead
            // of added.
            val arr = JsonParser.parseString(json).asJsonArray
            val gson = com.google.gson.Gson()
            val list = mutableListOf<CurrentConversationRecord>()
            for (el in arr) {
                val item = gson.fromJson(el, CurrentConversationRecord::class.java)
                if (item != null) list.add(item)
            }
            list
        } catch (_: Exception) {
            mutableListOf()
        }
    }

    private fun appendConversationToHistory(record: CurrentConversationRecord, historyKey: String = "conversation_history") {
        val mmkv: MMKV = MMKV.mmkvWithID("app")
        val current = getConversationHistory(historyKey)
        // Dropping every record with the same title first means re-saving a conversation whose
        // first message is "Hello" replaces the old "Hello" entry instead of duplicating it.
        val list = current.filter { it.title != record.title }.toMutableList()
        // Index 0 holds the newest record, so the stored array runs from newest to oldest.
        list.add(0, record)
        val json = com.google.gson.Gson().toJson(list)
        mmkv.encode(historyKey, json)
    }

    /**
     * 删除指定标题的历史会话记录
     */
    fun deleteConversationByTitle(title: String, historyKey: String = "conversation_history") {
        // A blank title is ignored; otherwise only the first record with that title is removed.
        if (title.isBlank()) return
        val mmkv: MMKV = MMKV.mmkvWithID("app")
        val current = getConversationHistory(historyKey)
        val list = current.toMutableList()
        val index = list.indexOfFirst { it.title == title }
        // The list is written back even when no title matched, which re-encodes the history
        // unchanged.
        if (index >= 0) list.removeAt(index)
        val json = com.google.gson.Gson().toJson(list)
        mmkv.encode(historyKey, json)
    }

    /**
     * 修改指定标题的历史会话标题
     */
    fun renameConversationTitle(oldTitle: String, newTitle: String, historyKey: String = "conversation_history") {
        // A blank title on either side stops the call before storage is touched.
        if (oldTitle.isBlank() || newTitle.isBlank()) return
        val mmkv: MMKV = MMKV.mmkvWithID("app")
        val current = getConversationHistory(historyKey)
        var changed = false
        // The changed flag limits the rename to the first record with the old title; later records
        // with that title keep it.
        val list = current.map { item ->
            if (!changed && item.title == oldTitle) {
                changed = true
                item.copy(title = newTitle)
            } else item
        }
        // Storage is rewritten only when a record was actually renamed.
        if (changed) {
            val json = com.google.gson.Gson().toJson(list)
            mmkv.encode(historyKey, json)
        }
    }

    /**
     * Builds four fixed tabs, ids "1" to "4", each pairing three icon drawables with a title and a
     * distinct domainType.
     */
    fun loadMenuYuj() {
        val menuYujList = mutableListOf<ChatMenuTabBean>()
        menuYujList.add(
            ChatMenuTabBean(
                "1",
                R.drawable.menu_msg,
                R.drawable.menu_msg_select,
                R.drawable.menu_msg_un,
                "日常沟通和社交",
                "daily"
            )
        )
        menuYujList.add(
            ChatMenuTabBean(
                "2",
                R.drawable.menu_work,
                R.drawable.menu_work_select,
                R.drawable.menu_work_un,
                "商务与工作",
                "business"
            )
        )
        menuYujList.add(
            ChatMenuTabBean(
                id ="3",
                icon = R.drawable.menu_book,
                iconCheck = R.drawable.menu_book_select,
                iconCheckUn = R.drawable.menu_book_un,
                title = "正式书面沟通",
                domainType = "formal"
            )
        )
        menuYujList.add(
            ChatMenuTabBean(
                id ="4",
                icon = R.drawable.menu_address,
                iconCheck = R.drawable.menu_address_select,
                iconCheckUn = R.drawable.menu_address_un,
                title = "本地俚语",
                domainType = "slang"
            )
        )
        // postValue lets this be called off the main thread, and observers still receive the list
        // on the main thread.
        menuYujListLiveData.postValue(menuYujList)
    }

    /**
     * Builds six fixed tabs, ids "5" to "10"; unlike the other menu, every entry here uses the
     * domainType "daily".
     */
    fun loadMenuLy() {
        val menuLyList = mutableListOf<ChatMenuTabBean>()
        //无限制
        menuLyList.add(
            ChatMenuTabBean(
                "5",
                R.drawable.menu_most,
                R.drawable.menu_most_select,
                R.drawable.menu_most_un,
                "无限制",
                "daily"
            )
        )
        //旅游
        menuLyList.add(
            ChatMenuTabBean(
                "6",
                R.drawable.menu_address,
                R.drawable.menu_address_select,
                R.drawable.menu_address_un,
                "旅游",
                "daily"
            )
        )
        //教育
        menuLyList.add(
            ChatMenuTabBean(
                "7",
                R.drawable.menu_teach,
                R.drawable.menu_teach_select,
                R.drawable.menu_teach_un,
                "教育",
                "daily"
            )
        )
        //法律
        menuLyList.add(
            ChatMenuTabBean(
                "8",
                R.drawable.menu_fal,
                R.drawable.menu_fal_select,
                R.drawable.menu_fal_un,
                "法律",
                "daily"
            )
        )
        //医学
        menuLyList.add(
            ChatMenuTabBean(
                "9",
                R.drawable.menu_doctor,
                R.drawable.menu_doctor_select,
                R.drawable.menu_doctor_un,
                "医学",
                "daily"
            )
        )
        //科学与人工智能
        menuLyList.add(
            ChatMenuTabBean(
                "10",
                R.drawable.menu_ai,
                R.drawable.menu_ai_select,
                R.drawable.menu_ai_un,
                "科学与人工智能",
                "daily"
            )
        )
        menuLyListLiveData.postValue(menuLyList)
    }
}
