/*
 * Covers the AI translation chat, its language picker and its history screen. Helpers open the
 * chat with an empty msgJson extra and send text until a user message and an AI reply are both
 * present. They pick a language by tapping a side, building the picker from the captured intent,
 * searching, and handing the picker's result back through receiveResult. Replies echo the input
 * behind a bracketed tag of target language, preset and mode flags, so each content assertion also
 * shows which options were sent. The first test moves one chat through history, rename, delete and
 * reopen, so its steps must run in order.
 */
package com.taltania.client.home

import com.taltania.client.tap
import com.taltania.client.row
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.taltania.client.R
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.bean.MsgType
import com.taltania.client.customadapter.AiHisAdapter
import com.taltania.client.customadapter.AiMsgAdapter
import com.taltania.client.customadapter.SearchAdapter
import com.taltania.client.view.home.AiTranslationActivity
import com.taltania.client.view.home.AiTranslationHisActivity
import com.taltania.client.view.home.SelectLanguageActivity
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.widget.CustomDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AiTranslationTest {

    /** Opens AI translation as its home entry does (HomeTest checks the entry). */
    private fun open(): ActivityController<AiTranslationActivity> =
        Robolectric.buildActivity(AiTranslationActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AiTranslationActivity::class.java).putExtra("msgJson", "")).setup()

    /**
     * Reads the adapter's live data list, so sizes taken before and after a send compare the same
     * list.
     */
    private fun messages(ai: AiTranslationActivity) = (ai.data.recycler.adapter as AiMsgAdapter).data

    private fun send(ai: AiTranslationActivity, text: String) {
        ai.data.edit.setText(text)
        val before = messages(ai).size
        tap(ai.data.btnSend)
        // A send adds two entries, so the wait holds until both the count has grown by two and the
        // last entry is the AI reply.
        waitFor { messages(ai).size == before + 2 && messages(ai).last().msgType == MsgType.AI_RESPONSE }
    }

    /** Picks the first row the picker shows after searching [search]; returns the name shown for it. */
    private fun pick(ai: AiTranslationActivity, side: View, type: Int, search: String, resultCode: Int) {
        tap(side)
        // nextStartedActivityForResult takes the start off the shadow's queue, so a later call
        // only sees later starts.
        val started = shadowOf(ai).nextStartedActivityForResult
        assertEquals(type, started.intent.getIntExtra("type", 0))
        val picker = Robolectric.buildActivity(SelectLanguageActivity::class.java, started.intent).setup().get()
        // The language list loads asynchronously; searching before rows exist would filter an
        // empty list.
        waitFor { (picker.data.languageList.adapter?.itemCount ?: 0) > 0 }
        picker.data.etSearch.setText(search)
        // Row 0 after the search is the top match; tapping it should finish the picker at once
        // with the side's result code.
        row(picker.data.languageList, 0).performClick()
        assertTrue(picker.isFinishing)
        assertEquals(resultCode, shadowOf(picker).resultCode)
        // Hands the picker's result code and intent to the chat screen, as a return from the
        // picker would.
        shadowOf(ai).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun memberPicksLanguagesAndPresetsThenTheStreamedTranslationIsShownAndKeptInHistory() {
        logIn("13800000101", vip = true)
        val controller = open()
        val ai = controller.get()

        // Type 13 is the chat's source picker and 14 its target picker. The long source name shows
        // cut to "英语(美国...", and the target search "riyu" still lands on 日语.
        pick(ai, ai.data.tvSourceLanguage, 13, "英语", 10001)
        assertEquals("英语(美国...", ai.data.tvSourceLanguage.text.toString())
        pick(ai, ai.data.tvTargetLanguage, 14, "riyu", 10002)
        assertEquals("日语", ai.data.tvTargetLanguage.text.toString())

        tap(ai.data.btnMenu)
        // Row 1 of the preset menu becomes the title and adds "business" to the reply tag.
        row(ai.data.layoutMenu.recyclerYu, 1).performClick()
        assertEquals("商务与工作", ai.data.tvTitle.text.toString())
        // layoutMazing toggles its selected state and adds "deep" to the tag.
        ai.data.layoutMazing.performClick()
        assertTrue(ai.data.layoutMazing.isSelected)

        send(ai, "明天上午开会")
        assertEquals("[ja|business|deep] 明天上午开会", messages(ai).last().content)
        // Three seconds of main-looper time let the reply bubble finish showing its text before it
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val bubble = row(ai.data.recycler, 1).findViewById<TextView>(R.id.tv_left)
        assertEquals("[ja|business|deep] 明天上午开会", bubble.text.toString())

        // a new chat keeps each conversation in the history
        tap(ai.data.layoutChat)
        // A new chat empties the message list, while the previous conversation is still listed in
        // history later.
        assertEquals(0, messages(ai).size)
        // layoutIntent adds "web"; the language and preset choices stay in force in the new chat.
        ai.data.layoutIntent.performClick()
        send(ai, "机场在哪里")
        assertEquals("[ja|business|deep|web] 机场在哪里", messages(ai).last().content)

        // Starting another new chat here means the second conversation is also listed before
        // history opens.
        tap(ai.data.layoutChat)
        tap(ai.data.layoutMenu.btnRecord)
        val hisIntent = shadowOf(ai).nextStartedActivity
        val his = Robolectric.buildActivity(AiTranslationHisActivity::class.java, hisIntent).setup().get()
        val records = (his.data.recycler.adapter as AiHisAdapter).data
        // History is newest first, and each record is titled by its chat's first message.
        assertEquals(listOf("机场在哪里", "明天上午开会"), records.map { it.title })

        // rename: an empty name is refused with the code's message, then a name is taken
        tap(row(his.data.recycler, 1).findViewById(R.id.btn_rename))
        val rename = ShadowAlertDialog.getLatestAlertDialog()
        // A name of spaces alone counts as empty, so the rename is refused.
        rename.findViewById<EditText>(R.id.et_rename).setText("  ")
        rename.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("名称不能为空", toast())
        rename.findViewById<EditText>(R.id.et_rename).setText("周会安排")
        rename.findViewById<View>(R.id.btn_confirm).performClick()
        // records is the adapter's own list, so the rename shows there without rereading.
        assertEquals("周会安排", records[1].title)

        // delete the other one after confirming
        tap(row(his.data.recycler, 0).findViewById(R.id.btn_delete))
        // Deleting asks for confirmation through a CustomDialog, the latest dialog shown.
        val confirm = ShadowDialog.getLatestDialog() as CustomDialog
        tap(confirm.findViewById(R.id.tv_confirm))
        assertEquals("删除成功", toast())
        assertEquals(listOf("周会安排"), records.map { it.title })
        // A new history screen from the same intent reads the stored list again, so the delete
        // must have persisted beyond the adapter.
        val reread = Robolectric.buildActivity(AiTranslationHisActivity::class.java, hisIntent).setup().get()
        assertEquals(listOf("周会安排"), (reread.data.recycler.adapter as AiHisAdapter).data.map { it.title })

        // reopen: the conversation comes back into the chat screen
        tap(row(reread.data.recycler, 0).findViewById(R.id.drag_container))
        val reopen = shadowOf(reread).nextStartedActivity
        assertEquals(AiTranslationActivity::class.java.name, reopen.component!!.className)
        // newIntent reuses the running chat activity, which must reload the reopened conversation:
        // the question and its reply.
        controller.newIntent(reopen)
        assertEquals(listOf("明天上午开会", "[ja|business|deep] 明天上午开会"), messages(ai).map { it.content })
    }

    @Test
    fun everyPickerTypeLoadsItsListAndAnswersForItsSideAndRemembersThePick() {
        // Holds the picker types that answer for the source side; every other type in the loop
        // answers for the target side.
        val sources = setOf(11, 13, 15, 17, 19, 21, 4, 7, 9)
        for (type in listOf(11, 12, 13, 14, 15, 16, 17, 18, 19, 21, 22, 9, 10, 7, 8, 6, 4, 5, 20)) {
            val intent = Intent(RuntimeEnvironment.getApplication(), SelectLanguageActivity::class.java).putExtra("type", type)
            val picker = Robolectric.buildActivity(SelectLanguageActivity::class.java, intent).setup().get()
            waitFor { picker.data.languageList.adapter != null }
            val list = (picker.data.languageList.adapter as SearchAdapter).originalList
            // itemType 0 marks a language row. first > 0 requires some other row ahead of the
            // first language, and more than one language row must exist.
            val first = list.indexOfFirst { it.itemType == 0 }
            assertTrue("type $type", first > 0 && list.count { it.itemType == 0 } > 1)
            assertEquals(if (type in sources) "源语言" else "目标语言", picker.data.aboutTitle.text.toString())
            row(picker.data.languageList, first).performClick()
            assertEquals("type $type", if (type in sources) 10001 else 10002, shadowOf(picker).resultCode)
            assertEquals(list[first].languageName, shadowOf(picker).resultIntent.getParcelableExtra<LanguageResponse>("language")!!.languageName)

            // the pick now heads the list under the recent languages
            val again = Robolectric.buildActivity(SelectLanguageActivity::class.java, intent).setup().get()
            waitFor { again.data.languageList.adapter != null }
            // Index 1 expects exactly one row ahead of the remembered pick in a new picker of the
            // same type.
            assertEquals(list[first].languageName, (again.data.languageList.adapter as SearchAdapter).originalList[1].languageName)
        }
    }

    @Test
    fun nonMemberIsOfferedTheMembershipInsteadOfATranslation() {
        logIn("13800000102")
        val ai = open().get()
        ai.data.edit.setText("你好")
        tap(ai.data.btnSend)
        // A non-member's send opens a dialog, and no message is added.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(0, messages(ai).size)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_subscribe).performClick()
        val recharge = shadowOf(ai).nextStartedActivity
        assertEquals(RechargeActivity::class.java.name, recharge.component!!.className)
        // Subscribing opens the recharge screen with its tab 1 selected.
        assertEquals(1, recharge.getIntExtra("selected_tab", 0))
    }
}
