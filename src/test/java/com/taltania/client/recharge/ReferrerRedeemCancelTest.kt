/*
 * Covers the Mine tab's bind sheets for a referrer and for a card code, and the cancelling of a
 * subscription. sheet opens the dialog of a Mine item, types into et_referrer_id, taps btn_bind
 * and returns that dialog so a test can check that it stayed open. Results come from the server,
 * so they are awaited as toasts or as changed views.
 */
package com.taltania.client.recharge

import com.taltania.client.logIn
import com.taltania.client.tap
import com.taltania.client.toast
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.taltania.client.R
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.utils.BodyRequestUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.server.issueRedeemCode

@RunWith(RobolectricTestRunner::class)
class ReferrerRedeemCancelTest {

    /** Opens the Mine tab's bind sheet of [item], types [input] and taps its button. */
    private fun sheet(main: android.app.Activity, item: Int, input: String): android.app.Dialog {
        tap(main.findViewById(item))
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.et_referrer_id).setText(input)
        tap(sheet.findViewById(R.id.btn_bind))
        return sheet
    }

    @Test
    fun aReferrerIsBoundByTheirIdAndAnEmptyIdIsAskedFor() {
        // The first user only supplies the u_s_id to bind; the second login becomes the acting
        // user.
        val referrer = logIn("13800000201").getJSONObject("user").getString("u_s_id")
        logIn("13800000202")
        val main = mineTab()
        // A blank input is refused before any request: the toast is checked at once and the sheet
        // stays open.
        val empty = sheet(main, R.id.item_account_bind2, " ")
        assertEquals("请填写推荐人翻翻号", toast())
        assertTrue(empty.isShowing)
        // The empty sheet is dismissed so getLatestDialog in the next sheet call finds the new
        // dialog.
        empty.dismiss()

        sheet(main, R.id.item_account_bind2, referrer)
        waitFor("the binding") { toast() == "绑定推荐人成功" }
    }

    @Test
    fun aCardCodeIsRedeemedIntoTime() {
        logIn("13800000203")
        val main = mineTab()
        sheet(main, R.id.item_account_bind3, server.issueRedeemCode(10))
        waitFor("the redemption") { toast() == "绑定成功" }
        // The redeemed time shows up in tv_time on the Mine tab, which refreshes asynchronously.
        waitFor("the time of the card") { main.findViewById<TextView>(R.id.tv_time).text.toString() == "600分" }
    }

    @Test
    fun aSubscriptionIsCancelled() = runBlocking {
        logIn("13800000204")
        NetworkTranslationApi.service.subscribeVip(BodyRequestUtil().cRequest(mapOf("plan_id" to "1")))
        val main = mineTab()
        waitFor("the VIP badge") { main.findViewById<View>(R.id.iv_vip_badge).visibility == View.VISIBLE }
        tap(main.findViewById(R.id.tv_cancel))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        waitFor("the cancellation") { toast() == "取消订阅成功" }
        val renew = NetworkTranslationApi.service.getMeInfo()
        // getMeInfo's data is AES-encrypted; after decryption, auto_renew must be false.
        assertTrue(me.hgj.jetpackmvvm.AesUtils.aesDecrypt(renew.getResponseData()!!).contains("\"auto_renew\":false"))
    }
}
