/*
 * Lets the user pick a language from a server-provided list, grouped under pinyin initial letters
 * with a block of recent picks on top, and returns the pick to the calling screen. initViews reads
 * the "type" extra, wires up the back button, search box and side bar, and asks the view model for
 * the list that matches that type. createObserver decrypts and parses the reply and hands it to
 * processLanguageData, which builds one flat list of header rows and item rows for SearchAdapter.
 * When the user taps a row, the pick is stored in SharedPreferences and the activity finishes with
 * a result. getRecentLanguages reads sharedPrefs, so initViews has to run before any data arrives.
 */
package com.taltania.client.view.home

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.baseview.DefaultTranslationViewModel
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.customadapter.SearchAdapter
import com.taltania.client.databinding.ActivitySelectLanguageBinding
import com.taltania.client.widget.SideBar
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.afterTextChange
import me.hgj.jetpackmvvm.ext.views.isEmpty
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType
import java.util.ArrayList
import java.util.Locale

class SelectLanguageActivity :
    BaseTranslationActivity<DefaultTranslationViewModel, ActivitySelectLanguageBinding>() {
    private var mAdapter: SearchAdapter? = null
    private lateinit var sharedPrefs: SharedPreferences
    /**
     * Picker kind, taken from the "type" extra. It chooses the loader, the title, the prefs key
     * suffix, whether recent picks are keyed on languageSource or languageTarget, and the result
     * code.
     */
    var type = 0
    var TAG = "SelectLanguageActivity"
    private val RECENT_LANGUAGES_KEY = "recent_languages"
    private val MAX_RECENT_LANGUAGES = 5

    override fun initViews(savedInstanceState: Bundle?) {
        // When the extra is absent, 11 is used, which loads through getLanguageList and counts as
        // a languageSource type.
        type = intent.getIntExtra("type", 11)

        data.back.setOnClickListener {
            finish()
        }

        // Recent picks are stored in this file under one key per type.
        sharedPrefs = getSharedPreferences("language_prefs", Context.MODE_PRIVATE)

        data.etSearch.afterTextChange {
            // Filtering is left to the adapter's Filter and receives the text with surrounding
            // whitespace trimmed.
            mAdapter?.filter?.filter(it.trim())
        }

        // target-language pickers
        when (type) {
            22, 18, 16, 14, 12,
            5, 6, 8, 10, 20 -> {
                data.aboutTitle.text = "目标语言"
                data.etSearch.hint = "目标语言"
            }
        }

        // 设置 SideBar 监听器
        data.sideBar.setOnTouchingLetterChangedListener(object : SideBar.OnChooseLetterChangedListener{
            override fun onChooseLetter(s: String?) {
                if (s.isNullOrEmpty()) return
                // Jumps only while the search box is empty, since the indices come from
                // originalList. Header rows carry the letter as languageName, so a match lands on
                // a group header. Every match triggers a scroll, so the last match decides the
                // final position.
                if (data.etSearch.isEmpty() && mAdapter != null) {
                    mAdapter!!.originalList.forEachIndexed { index, languageResponse ->
                        if (languageResponse.languageName == s) {
                            (data.languageList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index,0)
                        }
                    }
                }
            }

            override fun onNoChooseLetter() {
            }

        })

        // Any type not listed here requests nothing, so the list stays empty.
        when (type) {
            11, 12, 13, 14, 15, 16, 17, 18, 19 -> {
                viewModel.getLanguageList(type)
            }

            21, 22 -> {
                viewModel.getPJLanguageList(type)
            }

            9, 10->{
                viewModel.getTxtLanguageList(type)
            }

            7, 8->{
                viewModel.getDocLanguageList(type)
            }
            6->{
                viewModel.getAudioLanguageList(type)
            }
            4, 5->{
                viewModel.getImgLanguageList(type)
            }
            20->{
                viewModel.getSceneLanguages()
            }
        }
    }

    override fun createObserver() {
        viewModel.languageData.observe(this) { resultState ->
            parseDataState(resultState, onSuccess = {data->
                val dataJson = AesUtils.aesDecrypt(data)
                val languageList =
                    Gson().fromJson<ArrayList<LanguageResponse>>(
                        dataJson,
                        object : TypeToken<List<LanguageResponse>>() {}.type

                    )
                Log.d(TAG, "createObserver: $languageList")
                if(type == 20){
                    // Scene languages arrive in name/code fields; copying them lets the pinyin
                    // grouping, the adapter and the recent picks treat them like the other lists.
                    languageList.forEach { languageResponse ->
                        languageResponse.languageName = languageResponse.name
                        languageResponse.languageCode = languageResponse.code
                        languageResponse.languageTarget = languageResponse.code
                    }
                }
                processLanguageData(languageList)
            })
        }
    }

    fun processLanguageData(info: ArrayList<LanguageResponse>) {
        val pinyinFormat = HanyuPinyinOutputFormat().apply {
            toneType = HanyuPinyinToneType.WITHOUT_TONE
            vCharType = HanyuPinyinVCharType.WITH_V
            caseType = HanyuPinyinCaseType.LOWERCASE
        }
        // Server rows are reset to itemType 0 so none of them is treated as a header row (itemType
        // 1).
        info.forEach { it.itemType = 0 }
        info.forEach { item ->
            if (!item.languageName.isNullOrEmpty()) {
                val pinyinBuffer = StringBuffer()
                // Converts the name character by character, taking the first reading of each
                // Chinese character. Characters with no reading, or that throw, are copied as they
                // are, so "英语" becomes "yingyu" while "English" stays "English".
                for (i in item.languageName!!.indices) {
                    val ch = item.languageName!![i]
                    try {
                        val pinyinArray = PinyinHelper.toHanyuPinyinStringArray(ch, pinyinFormat)
                        if (pinyinArray != null) {
                            pinyinBuffer.append(pinyinArray[0])
                        } else {
                            pinyinBuffer.append(ch)
                        }
                    } catch (e: Exception) {
                        pinyinBuffer.append(ch)
                    }
                }
                item.pinyin = pinyinBuffer.toString()
            } else {
                item.pinyin = ""
            }
        }
        // The group key is the uppercased first pinyin letter of the name's first character: "英语"
        // gives "Y". A first character with no pinyin reading, such as a Latin letter, gives "#",
        // and a null name falls back to a space, which also gives "#". toSortedMap puts "#" before
        // "A" through "Z".
        val groupedInfo = info
            .groupBy { item ->
                val languageName = item.languageName
                val firstChar = languageName?.firstOrNull() ?: ' '
                try {
                    val pinyinArray = PinyinHelper.toHanyuPinyinStringArray(firstChar, pinyinFormat)
                    pinyinArray?.firstOrNull()?.first()?.toString()?.uppercase() ?: "#"
                } catch (e: Exception) {
                    firstChar.toString().uppercase()
                }
            }
            .toSortedMap()
        val finalProcessedLanguages = mutableListOf<LanguageResponse>()
        val recentLanguages = getRecentLanguages(info)
        // The recent-picks header is always the first row, even when there are no recent picks.
        finalProcessedLanguages.add(
            LanguageResponse(
                "",
                "",
                "近期常用语言",
                null, null, null, null, null, "", null, null,
                1
            )
        )
        if (recentLanguages.isNotEmpty()) {
            finalProcessedLanguages.addAll(recentLanguages)
        }
        // Each group is emitted as its header row (the letter as name and its lowercase form as
        // pinyin), followed by that group's items in server order.
        groupedInfo.entries.forEach { (firstLetter, languages) ->
            finalProcessedLanguages.add(
                LanguageResponse(
                    "",
                    "",
                    firstLetter,
                    null,
                    null,
                    null,
                    null,
                    null,
                    firstLetter.lowercase(),
                    null,
                    null,
                    1
                )
            )
            finalProcessedLanguages.addAll(languages)
        }
        // A new adapter and listener replace the old ones every time data arrives.
        mAdapter = SearchAdapter(this@SelectLanguageActivity, finalProcessedLanguages)
        data.languageList.apply {
            layoutManager =
                LinearLayoutManager(this@SelectLanguageActivity)
            adapter = mAdapter
        }
        mAdapter!!.setOnItemListener { item ->
            if(item.itemType!=1){
                saveRecentLanguage(item)
            }
            val result = Intent()
            result.putExtra("language", item)
            // 10001 is returned for the types that key recent picks on languageSource, and 10002
            // for all other types. The chosen LanguageResponse is sent in the "language" extra.
            setResult(
                when (type) {
                    21, 19, 17, 15, 13, 11,
                    4, 7, 9->
                        10001
                    else -> 10002
                }, result
            )
            finish()
        }
        Log.d(TAG, "processedLanguages size: ${finalProcessedLanguages.size}")
        Log.d(TAG, "First few items: ${finalProcessedLanguages.take(5)}")
    }

    /**
     * Builds a variant list sorted by pinyin: the header rows for each initial letter and the
     * items are mixed together, and sorting puts header "y" just before "yingyu". Header rows get
     * their lowercase letter as pinyin.
     */
    private fun processLanguagesWithPinyin(
        languages: ArrayList<LanguageResponse>,
        pinyinFormat: HanyuPinyinOutputFormat
    ): ArrayList<LanguageResponse> {
        val result = ArrayList<LanguageResponse>()
        val uniqueLanguages = mutableSetOf<LanguageResponse>()
            languages.forEach { item ->
                item.itemType = 0
        }
        val pinyinGrouped = languages.groupBy { item ->
            val languageName = item.languageName!!
            val firstChar = languageName.first()
            try {
                val pinyinArray = PinyinHelper.toHanyuPinyinStringArray(firstChar, pinyinFormat)
                pinyinArray?.firstOrNull()?.first()?.toString()?.uppercase() ?: "#"
            } catch (e: Exception) {
                firstChar.toString().uppercase()
            }
        }.toSortedMap()
        pinyinGrouped.entries.forEach { (firstLetter, _) ->
            uniqueLanguages.add(
                LanguageResponse(
                    languageCode = "",
                    languageSource = "",
                    languageName = firstLetter,
                    pinyin = firstLetter,
                    itemType = 1
                )
            )
        }
        result.addAll(languages)
        result.addAll(uniqueLanguages)
        result.forEach { item ->
            if (item.itemType != 1) {
                val pinyinBuffer = StringBuffer()
                for (i in item.languageName!!.indices) {
                    val char = item.languageName!![i]
                    try {
                        val pinyinArray = PinyinHelper.toHanyuPinyinStringArray(char, pinyinFormat)
                        if (pinyinArray != null) {
                            pinyinBuffer.append(pinyinArray[0])
                        } else {
                            pinyinBuffer.append(char)
                        }
                    } catch (e: Exception) {
                        pinyinBuffer.append(char)
                    }
                }
                item.pinyin = pinyinBuffer.toString()
            } else {
                item.pinyin = item.languageName?.lowercase()
            }
        }
        // sortBy is stable and compares strings, so uppercase pinyin copied from Latin names sorts
        // before all lowercase pinyin.
        result.sortBy { it.pinyin }
        return result
    }

    private fun getRecentLanguages(allLanguages: List<LanguageResponse>): List<LanguageResponse> {
        // The key is per type, for example "recent_languages_11"; a missing entry reads as an
        // empty list.
        val json = sharedPrefs.getString(RECENT_LANGUAGES_KEY+"_"+type, "[]")
        val recentLanguageCodes = Gson().fromJson<List<String>>(
            json,
            object : TypeToken<List<String>>() {}.type
        )
        val recentLanguages = mutableListOf<LanguageResponse>()
        val addedLanguageCodes = mutableSetOf<String>()
        // The stored order is kept, most recent first. Codes that no longer match any loaded
        // language are skipped here but stay in prefs. The addedLanguageCodes check stops a code
        // that is stored twice from adding the same language twice.
        recentLanguageCodes.forEach { languageCode ->
            val language = allLanguages.find { 
                when(type){
                    21, 19, 17, 15, 13, 11,
                    4, 7, 9->it.languageSource == languageCode && !addedLanguageCodes.contains(languageCode)
                    else -> it.languageTarget == languageCode && !addedLanguageCodes.contains(languageCode)
                }
            }
            if (language != null) {
                // A copy is added, so the recent row is a separate object from the same language's
                // row inside its letter group.
                recentLanguages.add(language.copy(itemType = 0))
                addedLanguageCodes.add(languageCode)
            }
        }
        return recentLanguages
    }

    private fun saveRecentLanguage(language: LanguageResponse) {
        val json = sharedPrefs.getString(RECENT_LANGUAGES_KEY+"_"+type, "[]")
        val recentLanguageCodes = Gson().fromJson<MutableList<String>>(
            json,
            object : TypeToken<MutableList<String>>() {}.type
        )
        // Uses the same source/target split as the result code and getRecentLanguages, so a saved
        // code can be found again for this type.
        val languageCode = when(type){
            21, 19, 17, 15, 13, 11,
            4, 7, 9->language.languageSource
            else -> language.languageTarget
        }
        // Moves the code to the front and trims the list to MAX_RECENT_LANGUAGES. For example,
        // [a,b,c,d,e] plus a pick of f becomes [f,a,b,c,d], and a pick of c becomes [c,a,b,d,e]. A
        // null code adds nothing.
        recentLanguageCodes.remove(languageCode)
        if (languageCode != null) {
            recentLanguageCodes.add(0, languageCode)
        }
        while (recentLanguageCodes.size > MAX_RECENT_LANGUAGES) {
            recentLanguageCodes.removeAt(recentLanguageCodes.size - 1)
        }
        sharedPrefs.edit()
            .putString(RECENT_LANGUAGES_KEY+"_"+type, Gson().toJson(recentLanguageCodes))
            .apply()
    }

    override fun setLayoutId() = R.layout.activity_select_language
}
