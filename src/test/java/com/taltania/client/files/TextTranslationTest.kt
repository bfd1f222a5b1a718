/*
 * Drives the precise text-translation screen under Robolectric. A logged-in user types text, picks
 * the source and target languages through pick (with a picker type and an expected result code),
 * and sends the text. Each reply carries a bracketed locale tag before the input, so the
 * assertions can tell which direction was used. Preferences are wiped before each test so a
 * language chosen earlier cannot carry over. Within one test, a second open() shows the choice
 * that was saved.
 */
package com.taltania.client.files

import com.taltania.client.logIn
import com.taltania.client.waitFor
import com.taltania.client.tap
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.taltania.client.view.home.TxtPrecisionActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextTranslationTest {

    /**
     * SPUtils.getInstance() hands back the same object in every test of the run, so clearing it
     * here gives each test an empty store.
     */
    @Before
    fun freshInstall() = SPUtils.getInstance().clear() // utilcode keeps its preferences object across tests

    /**
     * setup() runs create, start and resume before get(), so the returned screen is ready for
     * taps; each call builds a new instance.
     */
    private fun open(): TxtPrecisionActivity {
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(TxtPrecisionActivity::class.java, Intent(app, TxtPrecisionActivity::class.java)).setup().get()
    }

    @Test
    fun picksLanguagesTranslatesTypedTextAndCopiesIt() {
        logIn("13800000301")
        val txt = open()
        txt.data.etTranslationFrom.setText("早上好")
        tap(txt.data.btnTranslate)
        // Tapping translate with text but no source language must stop at the toast asking for
        // one.
        waitToast("请选择源语言")

        // Type 9 answers with 10001 for the source side and type 10 with 10002 for the target
        // side, the same split the AI picker test checks for these types.
        pick(txt, txt.data.translateFrom, 9, "中文", 10001)
        pick(txt, txt.data.translateTo, 10, "日语", 10002)
        assertEquals("日语", txt.data.translateTo.text.toString())

        tap(txt.data.btnTranslate)
        // The result frame only becomes visible once a reply has arrived, so waiting on it is
        // waiting on the request.
        waitFor { txt.data.flTranslate.visibility == View.VISIBLE }
        assertEquals("[ja-JP] 早上好", txt.data.tvTranslation.text.toString())

        tap(txt.data.ivCopy)
        waitToast("复制成功")
        val clip = (txt.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("[ja-JP] 早上好", clip.getItemAt(0).text.toString())

        // the swap sends the other way, and the choice is there again on the next visit
        tap(txt.data.ivFlag)
        tap(txt.data.btnTranslate)
        // Once the sides are swapped, the reply tag changes from ja-JP to zh-CN, which shows the
        // request went the other way.
        waitFor { txt.data.tvTranslation.text.startsWith("[zh-CN]") }
        // A new screen reads the saved choice; after the swap the former target, 日语, is the
        // source.
        val again = open()
        assertEquals("日语", again.data.translateFrom.text.toString())
    }

    @Test
    fun emptyTextIsRefusedBeforeAnyRequest() {
        logIn("13800000302")
        val txt = open()
        pick(txt, txt.data.translateFrom, 9, "英语", 10001)
        pick(txt, txt.data.translateTo, 10, "法语", 10002)
        tap(txt.data.btnTranslate)
        waitToast("请输入需要翻译的文本")
        // The frame stays GONE, so the empty-text check came before any result could be shown.
        assertEquals(View.GONE, txt.data.flTranslate.visibility)
    }
}
