/*
 * Covers the contact and feedback screens reached from the Mine tab. The tests check the contact
 * sheet's group QR save and its web page entry, feedback with two pictures, the fields feedback
 * requires, the server's contact lists with copying, and the question pages. Most steps go through
 * the Ui helpers for the Mine tab, typing and waiting for toasts, and through tap. Pictures are
 * handed straight to the picture selector's result listener rather than chosen in a picker.
 */
package com.taltania.client.login

import com.taltania.client.logIn
import com.taltania.client.waitFor
import com.taltania.client.toast
import android.Manifest
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.taltania.client.R
import com.taltania.client.WebActivity
import com.taltania.client.customadapter.ContactAdapter
import com.taltania.client.login.Ui.server
import com.taltania.client.tap
import com.taltania.client.login.Ui.type
import com.taltania.client.view.mine.ContactActivity
import com.taltania.client.view.mine.FeedbackActivity
import com.taltania.client.view.mine.QuestionActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ContactFeedbackTest {

    init { Ui.server } // the app talks to the server stand-in from its first request

    /**
     * Taps the contact item and returns the latest dialog, which is the sheet it opened.
     */
    private fun contactSheet(main: android.app.Activity): android.app.Dialog {
        tap(main.findViewById(R.id.item_contact_service))
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun contactUsSheetSavesTheWeChatGroupQrImage() {
        val main = Ui.mineTab().get()
        contactSheet(main).findViewById<View>(R.id.layout_group_chat).performClick()
        // The group chat entry opens a QR dialog. Saving the image shows a toast and closes that
        // dialog.
        val qr = ShadowDialog.getLatestDialog()
        tap(qr.findViewById(R.id.tv_save))
        Ui.waitToast("图片已保存到相册")
        waitFor("sheet closed") { !qr.isShowing }

        contactSheet(main).findViewById<View>(R.id.layout_xiaohongshu).performClick()
        // The other entry opens WebActivity with the page address in the url extra.
        val page = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals("https://www.xiaohongshu.example/yff", page.getStringExtra("url"))
    }

    @Test
    fun sendFeedbackWithTwoImages() {
        // This test logs in first, so the feedback is sent as a signed-in user.
        logIn("13500000001")
        val main = Ui.mineTab().get()
        contactSheet(main).findViewById<View>(R.id.layout_feedback).performClick()
        val feedback = Ui.start(main, FeedbackActivity::class.java).get()
        // Camera and storage permissions are granted before any image slot is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        for (n in 1..2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the picker ignores taps within 600 ms
            feedback.findViewById<View>(if (n == 1) R.id.image_1 else R.id.image_2).performClick()
            // Writes a real 30×30 JPEG so that the selected path points at a readable image.
            val picture = File(feedback.cacheDir, "shot$n.jpg").apply {
                outputStream().use { Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
            // Delivers the pick through the selector's result listener, which was set by tapping
            // the slot.
            SelectorProviders.getInstance().selectorConfig.onResultCallListener
                .onResult(arrayListOf(LocalMedia().apply { path = picture.path; realPath = picture.path; mimeType = "image/jpeg" }))
        }
        // After two pictures, the second slot shows its delete button and a third slot appears.
        assertEquals(View.VISIBLE, feedback.findViewById<View>(R.id.delete_2).visibility)
        assertEquals(View.VISIBLE, feedback.findViewById<View>(R.id.image_3).visibility)

        type(feedback.findViewById(R.id.edit_feedback), "录音转写偶尔丢字")
        type(feedback.findViewById(R.id.edit_contact), "13500000001")
        feedback.findViewById<View>(R.id.button_submit).performClick()
        Ui.waitToast("感谢您的反馈，我们会尽快处理")
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun feedbackNeedsTextAndContact() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // With both fields empty, submit first asks for the feedback text. Once text is typed, it
        // asks for the contact.
        feedback.findViewById<View>(R.id.button_submit).performClick()
        assertEquals("请填写反馈意见", toast())
        type(feedback.findViewById(R.id.edit_feedback), "问题")
        feedback.findViewById<View>(R.id.button_submit).performClick()
        assertEquals("请填写联系方式", toast())
    }

    @Test
    fun contactPageListsTheServersContactsAndCopiesOne() {
        val contact = Robolectric.buildActivity(ContactActivity::class.java).setup().get()
        val business = contact.findViewById<RecyclerView>(R.id.contact_us_list)
        val service = contact.findViewById<RecyclerView>(R.id.contact_us_list_second)
        // Both lists fill from the server asynchronously, and the test waits for the second one.
        waitFor("contacts") { (service.adapter as ContactAdapter).data.isNotEmpty() }
        assertEquals(listOf("Email: business@example.com", "QQ号: 10001"),
            (business.adapter as ContactAdapter).data.map { it.iconKey + ": " + it.content })
        assertEquals(listOf("Email", "微信号", "企业微信"), (service.adapter as ContactAdapter).data.map { it.iconKey })
        // Measures and lays out the list so that a view holder exists at position 1.
        business.measure(0, 0); business.layout(0, 0, 1000, 1000)
        business.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        Ui.waitToast("复制成功")
    }

    @Test
    fun questionPages() {
        val main = Ui.mineTab().get()
        tap(main.findViewById(R.id.item_wenti))
        // The FAQ page address is built from the server's base URL.
        assertEquals(server.baseUrl + "/media/faq/faq.html", shadowOf(main).nextStartedActivity.getStringExtra("url"))

        val question = Robolectric.buildActivity(QuestionActivity::class.java).setup().get()
        // Tapping back finishes the question page.
        tap(question.findViewById(R.id.iv_back))
        assertTrue(question.isFinishing)
    }
}
