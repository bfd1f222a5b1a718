/*
 * Drives the document screen through language picking, a system chooser round trip and the cost
 * dialog, then follows into the history and result screens. upload returns the cost dialog shown
 * for a picked file. openHistory waits for the screen to start the history activity after the
 * server's reply and builds it, so it must follow a tap on one of the dialog's buttons. The first
 * test translates an accepted document, records a declined one as cancelled, opens the translation
 * and deletes the declined record. The second test checks that accepting without enough points
 * leaves the user on the screen with a toast.
 */
package com.taltania.client.files

import com.taltania.client.logIn
import com.taltania.client.waitFor
import com.taltania.client.tap
import com.taltania.client.toast
import com.taltania.client.row
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.SPUtils
import com.taltania.client.AppServer
import com.taltania.client.R
import com.taltania.client.customadapter.TranslationHistoryAdapter
import com.taltania.client.view.DocumentPrecisionActivity
import com.taltania.client.view.home.DocResultActivity
import com.taltania.client.view.home.TranslationHistoryActivity
import com.taltania.client.widget.CustomDialog
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.grantPoints

@RunWith(RobolectricTestRunner::class)
class DocumentTranslationTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshInstall() = SPUtils.getInstance().clear() // utilcode keeps its preferences object across tests

    /** The user's document, offered by a content provider as the system picker does. */
    private fun document(name: String, text: String) =
        FileProvider.getUriForFile(app, "com.taltania.client.fileprovider", File(app.filesDir, name).apply { writeText(text) })

    /**
     * Writes the text to the app's files folder and offers it through the FileProvider, as the
     * picker would.
     */
    private fun upload(doc: DocumentPrecisionActivity, name: String, text: String) = upload(doc, document(name, text))

    private fun upload(doc: DocumentPrecisionActivity, file: Uri): CustomDialog {
        // Reset so the dialog waited for is the one this pick opens, not one left over from an
        // earlier upload.
        ShadowDialog.reset()
        tap(doc.data.documentTxtUpload)
        // Robolectric records a start-for-result in both started lists. The plain list is drained
        // as well, so later nextStartedActivity calls only see newer starts.
        val chooser = shadowOf(doc).nextStartedActivityForResult
        shadowOf(doc).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        // Hands the Uri back as the chooser's result, which makes the screen read the file and ask
        // the server for its cost.
        shadowOf(doc).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(file))
        waitFor { ShadowDialog.getLatestDialog() is CustomDialog }
        return ShadowDialog.getLatestDialog() as CustomDialog
    }

    private fun openHistory(doc: DocumentPrecisionActivity): TranslationHistoryActivity {
        // the app answers the server's reply by opening the history a second later
        waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); shadowOf(doc).peekNextStartedActivity() != null }
        val next = shadowOf(doc).nextStartedActivity
        assertEquals(TranslationHistoryActivity::class.java.name, next.component!!.className)
        // Document history is type 0; the audio and image tests open types 1 and 2.
        assertEquals(0, next.getIntExtra("type", -1))
        return Robolectric.buildActivity(TranslationHistoryActivity::class.java, next).setup().get()
    }

    /**
     * The adapter's live backing list, so polling it sees rows as they arrive.
     */
    private fun rows(his: TranslationHistoryActivity) = (his.data.historyList.adapter as TranslationHistoryAdapter).data

    @Test
    fun documentsAreTranslatedOnceTheChargeIsAcceptedAndTheirHistoryOpensAndDeletes() {
        logIn("13800000321")
        AppServer.server.grantPoints("13800000321", 500)
        val doc = Robolectric.buildActivity(DocumentPrecisionActivity::class.java, Intent(app, DocumentPrecisionActivity::class.java)).setup().get()
        // The description text comes from the server and is empty until it answers.
        waitFor { doc.data.tvDocDesc.text.isNotEmpty() }
        assertTrue(doc.data.tvDocDesc.text.contains("20MB"))
        tap(doc.data.documentTxtUpload)
        waitToast("请选择源语言")
        // The upload tap just before this was refused for lack of a source language, so the pair
        // is chosen here with its picker types and result codes.
        pick(doc, doc.data.translateFrom, 7, "中文", 10001)
        pick(doc, doc.data.translateTo, 8, "英语", 10002)
        // Without storage permission the upload would not go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // accepted: translated, then the history opens on it
        val tips = upload(doc, "会议纪要.txt", "第一段：项目进度。\n第二段：下周计划。")
        // The dialog states the expected consumption before anything is charged.
        assertTrue(tips.findViewById<TextView>(R.id.tv_content)!!.text.contains("预计消耗"))
        tap(tips.findViewById(R.id.tv_confirm)!!)
        var his = openHistory(doc)
        waitFor { rows(his).size == 1 }
        assertEquals("会议纪要.txt", rows(his)[0].original_filename)
        // The accepted document's row shows the finished status.
        assertEquals("完成", row(his.data.historyList, 0).findViewById<TextView>(R.id.tv_tran_status).text.toString())

        // declined: the server is told so and nothing is translated
        val declined = upload(doc, "报价单.txt", "报价有效期三十天。")
        // Cancelling tells the server, and the history opens just as it does after accepting.
        tap(declined.findViewById(R.id.tv_cancel)!!)
        his = openHistory(doc)
        waitFor { rows(his).size == 2 }
        // The newest record is listed first, so the declined file is at row 0 and the accepted one
        // at row 1.
        assertEquals(listOf("报价单.txt" to "cancelled", "会议纪要.txt" to "success"), rows(his).map { it.original_filename to it.status })

        // open the translated one
        tap(row(his.data.historyList, 1))
        val open = shadowOf(his).nextStartedActivity
        assertEquals(DocResultActivity::class.java.name, open.component!!.className)
        val result = Robolectric.buildActivity(DocResultActivity::class.java, open).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { result.data.tvContent.text.isNotEmpty() }
        // Each line of the document comes back prefixed with the target code, for example
        // "第一段：项目进度。" becomes "[en-US] 第一段：项目进度。".
        assertEquals("[en-US] 第一段：项目进度。\n[en-US] 第二段：下周计划。", result.data.tvContent.text.toString())
        assertEquals(View.GONE, result.data.loadingContainer.visibility)

        // delete the declined one after confirming
        ShadowDialog.reset()
        // A long click on row 0, the declined record, opens the delete confirmation.
        row(his.data.historyList, 0).performLongClick()
        val confirm = ShadowDialog.getLatestDialog() as CustomDialog
        tap(confirm.findViewById(R.id.tv_confirm)!!)
        waitFor { rows(his).size == 1 }
        assertEquals("会议纪要.txt", rows(his)[0].original_filename)
    }

    @Test
    fun acceptingTheChargeWithoutEnoughPointsSaysSoAndStaysOnTheScreen() {
        logIn("13800000322")
        // Stored preferences already hold a Chinese to Japanese pair, so no picking is needed.
        SPUtils.getInstance().put("documentTransformFrom", """{"languageName":"中文(普通话)","languageSource":"zh-CN"}""")
        SPUtils.getInstance().put("documentTransformTo", """{"languageName":"日语","languageSource":"ja-JP"}""")
        val doc = Robolectric.buildActivity(DocumentPrecisionActivity::class.java, Intent(app, DocumentPrecisionActivity::class.java)).setup().get()
        // The stored target is shown as soon as the screen is set up.
        assertEquals("日语", doc.data.translateTo.text.toString())
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // a file Uri: FileProvider keeps the first test's folders for the rest of the JVM
        val tips = upload(doc, Uri.fromFile(File(app.filesDir, "合同.txt").apply { writeText("甲方与乙方签订本合同。") }))
        // The account was given no points, so the cost dialog shows a zero balance.
        assertTrue(tips.findViewById<TextView>(R.id.tv_content)!!.text.contains("当前余额0.00点"))
        tap(tips.findViewById(R.id.tv_confirm)!!)
        waitFor { toast()?.startsWith("余额不足") == true }
        // No dialog is left showing after the refusal.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        // No history screen is opened, so the user stays on the document screen.
        assertEquals(null, shadowOf(doc).nextStartedActivity)
    }
}
