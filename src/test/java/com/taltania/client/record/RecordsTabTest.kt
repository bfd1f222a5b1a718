/*
 * Exercises the main screen's records tab through its first page, where saved records are listed.
 * Records are written to disk as the recorders save them; the tab is opened from the bottom
 * navigation and driven through search, the row action sheet (rename, delete, move into a group)
 * and opening each kind of record's detail. Robolectric only records started activities, so the
 * tests read the next started intent and build the target activity from it themselves.
 */
package com.taltania.client.record

import com.taltania.client.logIn
import com.taltania.client.waitFor
import com.taltania.client.tap
import com.taltania.client.toast
import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taltania.client.MainActivity
import com.taltania.client.R
import com.taltania.client.customadapter.AllRecordAdapter
import com.taltania.client.view.record.BilingualTranslationDetailActivity
import com.taltania.client.view.record.DialogHistoryDetailActivity
import com.taltania.client.view.record.GroupListActivity
import com.taltania.client.view.record.HistoryDetailActivity
import com.taltania.client.view.record.RecordFragment
import com.taltania.client.view.record.SimultaneousRecordFragment
import com.taltania.client.view.record.TranslationHistoryFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecordsTabTest {

    /**
     * Three increasing times, so newest-first lists show t3, t2, t1.
     */
    private val t1 = 1_700_000_100_000L
    private val t2 = 1_700_000_200_000L
    private val t3 = 1_700_000_300_000L

    private fun openRecordsTab(): Pair<MainActivity, SimultaneousRecordFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the item adds the tab's fragment, tagged with the item id as a string.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_record2
        val tab = main.supportFragmentManager.findFragmentByTag(R.id.navigation_record2.toString()) as RecordFragment
        var page: SimultaneousRecordFragment? = null
        // The page is a child fragment of the tab and gets its view asynchronously.
        waitFor { page = tab.childFragmentManager.fragments.filterIsInstance<SimultaneousRecordFragment>().firstOrNull(); page?.view != null }
        return main to page!!
    }

    private fun list(page: SimultaneousRecordFragment) = page.requireView().findViewById<RecyclerView>(R.id.rv_record)
    /**
     * A record without a title is shown by its language pair, so the titleless dialogue record
     * appears as 中文-英语.
     */
    private fun titles(page: SimultaneousRecordFragment) = (list(page).adapter as AllRecordAdapter).data.map { it.title ?: "${it.fromName}-${it.toName}" }

    /** Opens a row's action sheet through its edit icon (after the membership check) and taps [action] there. */
    private fun sheetAction(page: SimultaneousRecordFragment, position: Int, action: Int) {
        // row lays the list out first, so the view holder for that position exists.
        tap(row(list(page), position).findViewById(R.id.img_edit))
        // The sheet appears only after the membership check, so the test waits until the action's
        // view is in the latest dialog.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(action) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(action).performClick()
        waitFor { true }
    }

    @Test
    fun savedRecordsAreListedNewestFirstSearchedRenamedAndDeleted() {
        // recordsDir depends on the logged-in user, so login precedes saving.
        logIn("13800000041")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        saveRecord(app, "同声传译", t1, "周会纪要", "今天讨论发布计划" to "We discuss the release plan")
        saveRecord(app, "语音识别", t2, "客户访谈", "客户希望提前交付" to "")
        // saveRecord gives this mode the dialog_translation_ prefix; the record has no title.
        saveRecord(app, "对话翻译", t3, null, "你好" to "Hello")

        val (main, page) = openRecordsTab()
        waitFor { titles(page).size == 3 }
        // Newest first: t3's titleless record, then t2, then t1.
        assertEquals(listOf("中文-英语", "客户访谈", "周会纪要"), titles(page))

        // Search by title or language, then back to the whole list.
        main.findViewById<View>(R.id.img_search).performClick()
        main.findViewById<EditText>(R.id.et_search).setText("周会")
        // "周会" matches only t1's title.
        waitFor { titles(page) == listOf("周会纪要") }
        main.findViewById<View>(R.id.iv_back).performClick()
        waitFor { titles(page).size == 3 }

        // Rename from the action sheet: the record's file takes the new title; an empty name is refused.
        sheetAction(page, 1, R.id.btn_edit_title)
        val rename = ShadowAlertDialog.getLatestAlertDialog()
        // A blank-only name counts as empty: a toast appears and the dialog stays open.
        rename.findViewById<EditText>(R.id.et_rename).setText("  ")
        rename.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("名称不能为空", toast())
        assertTrue(rename.isShowing)
        rename.findViewById<EditText>(R.id.et_rename).setText("客户访谈（二）")
        rename.findViewById<View>(R.id.btn_confirm).performClick()
        // The rename is written to the record's JSON, and the list then shows the new title.
        waitFor { readRecord(app, t2).title == "客户访谈（二）" }
        waitFor { titles(page)[1] == "客户访谈（二）" }

        // Delete from the action sheet, confirmed: its file and audio go, the list follows.
        val audio = readRecord(app, t1).audioPath
        // Position 2 is t1, the oldest.
        sheetAction(page, 2, R.id.btn_delete)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        waitFor { titles(page).size == 2 }
        assertFalse(File(recordsDir(app), "translation_$t1.json").exists())
        assertFalse(File(audio).exists())

        // The image records tab: its own page, without the search.
        val titles = ((main.findViewById<MagicIndicator>(R.id.magic_indicator).navigator) as CommonNavigator).titleContainer!!
        // Child 1 is the image records tab, which hides the search icon.
        titles.getChildAt(1).performClick()
        assertEquals(View.GONE, main.findViewById<View>(R.id.img_search).visibility)
        val tab = main.supportFragmentManager.findFragmentByTag(R.id.navigation_record2.toString())!!
        // The second page is a different fragment type, resumed once the pager has switched.
        waitFor { tab.childFragmentManager.fragments.any { it is TranslationHistoryFragment && it.isResumed } }
    }

    @Test
    fun recordsAreMovedIntoAGroupMadeOnTheGroupPageAndOpenTheirDetail() {
        logIn("13800000042")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        saveRecord(app, "同声传译", t1, "周会纪要", "今天讨论发布计划" to "We discuss the release plan")
        val (main, page) = openRecordsTab()
        waitFor { titles(page).size == 1 }

        sheetAction(page, 0, R.id.btn_move)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(GroupListActivity::class.java.name, intent.component!!.className)
        // Built from the recorded intent, so it gets the extras the records tab put on it.
        val groups = Robolectric.buildActivity(GroupListActivity::class.java, intent).setup().get()
        val rv = groups.findViewById<RecyclerView>(R.id.rv_groups)
        // This user has no groups yet, so the empty view shows.
        waitFor { groups.findViewById<View>(R.id.empty_view).visibility == View.VISIBLE }

        fun addGroup(name: String) {
            groups.findViewById<View>(R.id.btn_add_group).performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            dialog.findViewById<EditText>(R.id.et_group_name).setText(name)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        // An empty name is refused with a toast.
        addGroup("")
        assertEquals("分组名称不能为空", toast())
        addGroup("项目A")
        waitFor { rv.adapter!!.itemCount == 1 }
        addGroup("客户B")
        waitFor { rv.adapter!!.itemCount == 2 }
        addGroup("项目A")
        // A repeated name is refused with its own toast.
        waitFor { toast() == "已存在同名分组" }

        // Row 1 is the second group created, 客户B.
        row(rv, 1).performClick()
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        waitFor { groups.isFinishing }
        // The group page returns RESULT_OK once the move is confirmed.
        assertEquals(Activity.RESULT_OK, shadowOf(groups).resultCode)
        val groupsFile = File(recordsDir(app), "groups/groups.json").readText()
        val moved = readRecord(app, t1).groupId
        // The record's new groupId must belong to the entry named 客户B; the check relies on groupId
        // being written directly before groupName.
        assertTrue(groupsFile.contains("\"groupId\":\"$moved\",\"groupName\":\"客户B\""))

        // Tapping the row opens its detail with the record's time.
        tap(row(list(page), 0).findViewById(R.id.drag_container))
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(HistoryDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(t1, detail.getLongExtra("time", 0))
        // These are the same extras HistoryDetailTest passes when it opens the screen itself.
        assertTrue(detail.getBooleanExtra("isFromSimultaneous", false))
    }

    @Test
    fun dialogueAndBilingualRecordsOpenTheirOwnDetailWithTheirLines() {
        logIn("13800000043")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Every source reports 4000 ms, the length of two 2000 ms lines.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
        val dialogue = saveRecord(app, "对话翻译", t1, "问路", "请问车站怎么走" to "How do I get to the station", "直走就到" to "Go straight")
        // The dialogue screen also keeps its turns as text, speaker by speaker.
        val turns = "上方 (源语种：中文)\n原文：请问车站怎么走\n时间：10:00:01\n下方 (源语种：英语)\n原文：Go straight\n时间：10:00:03\n"
        // Overwrites the file saveRecord wrote, with the same name and everything kept but
        // allContent.
        File(recordsDir(app), "dialog_translation_$t1.json").writeText(Gson().toJson(dialogue.copy(allContent = turns)))
        saveRecord(app, "双语翻译", t2, "发布会", "欢迎各位" to "Welcome, everyone", "现在开始" to "Let's begin")
        val (main, page) = openRecordsTab()
        waitFor { titles(page).size == 2 }

        // Row 1 is the older dialogue record; row 0 is the bilingual one.
        tap(row(list(page), 1).findViewById(R.id.drag_container))
        val dialogIntent = shadowOf(main).nextStartedActivity
        assertEquals(DialogHistoryDetailActivity::class.java.name, dialogIntent.component!!.className)
        val dialogDetail = Robolectric.buildActivity(DialogHistoryDetailActivity::class.java, dialogIntent).setup()
        val d = dialogDetail.get()
        assertEquals("问路", d.findViewById<TextView>(R.id.tv_title).text.toString())
        // One turn in each area, matching the 上方 and 下方 entries of the saved text.
        assertEquals(1, d.findViewById<RecyclerView>(R.id.recyclerViewUpperArea).adapter!!.itemCount)
        assertEquals(1, d.findViewById<RecyclerView>(R.id.recyclerViewLowerArea).adapter!!.itemCount)
        // Destroyed before the next detail screen is built.
        dialogDetail.destroy()

        tap(row(list(page), 0).findViewById(R.id.drag_container))
        val bilingualIntent = shadowOf(main).nextStartedActivity
        assertEquals(BilingualTranslationDetailActivity::class.java.name, bilingualIntent.component!!.className)
        val bilingualDetail = Robolectric.buildActivity(BilingualTranslationDetailActivity::class.java, bilingualIntent).setup()
        val b = bilingualDetail.get()
        assertEquals("发布会", b.findViewById<TextView>(R.id.tv_title).text.toString())
        // The bilingual rows load asynchronously; two lines give two rows.
        waitFor { b.findViewById<RecyclerView>(R.id.recycler_view_translations).adapter!!.itemCount == 2 }
        bilingualDetail.destroy()
    }
}
