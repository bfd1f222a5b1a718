/*
 * Checks what the app does after a payment succeeds, for a membership bought on RechargeActivity
 * and for a group buy started from a web page. PaidPayTask is installed as a shadow, so the pay
 * dialog's tap yields a paid result with no Alipay app involved. Both tests end at the success
 * dialog. Its confirm button starts SimultaneousScreenSharingActivity, stores ai as the
 * translation type and finishes the paying screen. The group-buy test also checks that the page is
 * told of the result through its JavaScript callback.
 */
package com.taltania.client.recharge

import com.taltania.client.logIn
import com.taltania.client.tap
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltania.client.R
import com.taltania.client.WebActivity
import com.taltania.client.view.home.SimultaneousScreenSharingActivity
import com.taltania.client.view.mine.RechargeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** What the app does once Alipay answers that an order was paid (PaidPayTask, among the tests alone). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaidPayTask::class])
class AfterPaymentTest {

    @Test
    fun aPaidMembershipOffersToStartInterpretation() {
        logIn("13800000002")
        // The membership tab as AI translation's subscription dialog opens it.
        val intent = Intent(RuntimeEnvironment.getApplication(), RechargeActivity::class.java).putExtra("selected_tab", 1)
        val screen = Robolectric.buildActivity(RechargeActivity::class.java, intent).setup().get()
        // The page is read only once fragments[1] has resumed, so that requireView has a view to
        // return.
        waitFor("the membership tab") { screen.fragments[1].isResumed }
        val page = screen.fragments[1].requireView()
        val plans = page.findViewById<RecyclerView>(R.id.rv_membership)
        // The test waits until the second plan row exists so it can be tapped.
        waitFor("the membership plans") { plans.findViewHolderForAdapterPosition(1) != null }
        // The first plan is selected at first, giving ¥25.0. Tapping the second plan changes the
        // total to ¥228.0.
        assertEquals("¥25.0", page.findViewById<TextView>(R.id.tv_total_price).text.toString())
        waitFor("the members' benefits") { page.findViewById<View>(R.id.ll_quanyi_first).visibility == View.VISIBLE }
        tap(plans.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals("¥228.0", page.findViewById<TextView>(R.id.tv_total_price).text.toString())

        tap(page.findViewById(R.id.tv_recharge))
        // The pay button in the payment dialog triggers PaidPayTask's paid answer.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay))
        waitFor("the success dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val done = ShadowDialog.getLatestDialog()
        assertEquals("充值成功", done.findViewById<TextView>(R.id.tv_title).text.toString())
        tap(done.findViewById(R.id.btn_confirm))
        assertEquals(SimultaneousScreenSharingActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The success path stores ai under TRANSLATION_TYPE in TranslationPrefs before starting
        // the interpretation screen.
        assertEquals("ai", screen.getSharedPreferences("TranslationPrefs", 0).getString("TRANSLATION_TYPE", null))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aPaidGroupBuyOffersToStartInterpretation() {
        logIn("13800000006")
        // The group-buy row on the Mine tab opens WebActivity.
        val screen = open(mineTab(), R.id.item_tuangou, WebActivity::class.java)
        // The page's goPay call, with a product id, group-buy code and price, opens the same
        // payment dialog.
        pageCalls(screen, "goPay", "{\"productId\":\"131\",\"groupBuyCode\":\"G2024\",\"price\":\"19.9\"}")
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay))
        waitFor("the success dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // The page hears of the payment too, as it does of a failed or cancelled one.
        assertTrue(shadowOf(screen.findViewById<WebView>(R.id.webview)).lastEvaluatedJavascript?.contains("window.payCallback(true") == true)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm))
        assertEquals(SimultaneousScreenSharingActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals("ai", screen.getSharedPreferences("TranslationPrefs", 0).getString("TRANSLATION_TYPE", null))
        assertTrue(screen.isFinishing)
    }
}
