/*
 * Drives the recharge flows end to end under Robolectric, with each test logging in a different
 * mobile number. A test opens a screen from the Mine tab or from Home, chooses a package, a points
 * item or the newcomer offer, and checks the description in SelectPayWayDialog before it taps pay
 * or close. Server answers arrive on other threads, so each check that follows a network step goes
 * through waitFor, which runs the main looper and its clock until the condition holds. The
 * group-buy test skips the page's JavaScript and calls the WebView bridge through pageCalls. It
 * then reads what the WebView shadow recorded as loaded or evaluated. assertUnpaid is the shared
 * ending after the pay button.
 */
package com.taltania.client.recharge

import com.taltania.client.logIn
import com.taltania.client.tap
import com.taltania.client.toast
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltania.client.MainActivity
import com.taltania.client.R
import com.taltania.client.WebActivity
import com.taltania.client.view.mine.PackageRechargeNewUIFragment
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.widget.SelectPayWayDialog
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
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
class RechargeTest {

    /** Alipay's answer for an order left unpaid (the user left its cashier), as the pages tell it. */
    private fun assertUnpaid() {
        // Polls the latest toast until it equals the cancelled-payment text, failing after
        // waitFor's default of 30000 ms.
        waitFor("Alipay's answer") { toast() == "支付已取消" }
    }

    @Test
    fun aChosenPackageIsOrderedAndHandedToAlipayWhichLeavesItUnpaid() {
        logIn("13800000001")
        // open taps btn_recharge, asserts that the started intent targets RechargeActivity and
        // builds that activity from the intent.
        val screen = open(mineTab(), R.id.btn_recharge, RechargeActivity::class.java)
        val page = (screen.fragments[0] as PackageRechargeNewUIFragment).requireView()
        val types = page.findViewById<RecyclerView>(R.id.rv_package_container)
        // The outer list holds package types, and its first row is bound only after the package
        // list comes back, so the test waits for position 0.
        waitFor("the package list") { types.findViewHolderForAdapterPosition(0) != null }
        // Each type row nests its own RecyclerView of packages; this type is expected to hold
        // exactly two.
        val items = types.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rv_package_items)
        assertEquals(2, items.adapter!!.itemCount)
        // Before any choice the total shows the first package's price.
        assertEquals("¥49.9", page.findViewById<TextView>(R.id.tv_total_price).text.toString())

        // Selecting the second package updates the total at once, so no wait is needed before
        // reading it.
        items.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.layout_package_item).performClick()
        // The total is written with one decimal (¥159.0), while the dialog below writes the same
        // price with two (¥159.00).
        assertEquals("¥159.0", page.findViewById<TextView>(R.id.tv_total_price).text.toString())
        tap(page.findViewById(R.id.tv_recharge))
        // getLatestDialog returns the most recent dialog, so the cast fails if any other dialog
        // opened after the recharge tap.
        val dialog = ShadowDialog.getLatestDialog() as SelectPayWayDialog
        assertEquals("您选择了 20小时时长包20小时 套餐,需支付 ¥159.00", dialog.findViewById<TextView>(R.id.tv_dialog_description).text.toString())
        tap(dialog.findViewById(R.id.tv_pay))

        assertUnpaid()
    }

    @Test
    fun pointsAreChosenFromTheGridAndAClosedPayDialogIsACancelledPayment() {
        logIn("13800000003")
        val screen = open(mineTab(), R.id.btn_recharge, RechargeActivity::class.java)
        // Waiting for the notice before switching tabs means the notice is already held when the
        // points page is created, which is what the comment below relies on.
        waitFor("the notice") { screen.viewModel.rechargeNoticeData.value != null }
        // Child 2 of the indicator's title container is the third tab, matching fragments[2].
        tap((screen.findViewById<MagicIndicator>(R.id.magic_indicator).navigator as CommonNavigator).titleContainer!!.getChildAt(2))
        // The page's view is read only after the fragment resumes, so requireView has a view to
        // return.
        waitFor("the points tab") { screen.fragments[2].isResumed }
        val page = screen.fragments[2].requireView()
        // the notice came before the page was made, and the page shows it
        assertEquals("充值后的点数和时长不支持退款，时长卡在有效期内使用。", page.findViewById<TextView>(R.id.tv_tip3).text.toString())
        val points = page.findViewById<RecyclerView>(R.id.rv_point)
        // Position 2 being bound means at least three point items are laid out, enough for the
        // three-element comparison below.
        waitFor("the points") { points.findViewHolderForAdapterPosition(2) != null }
        assertEquals(listOf("60点", "330点", "1200点"), (0..2).map { points.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_value).text.toString() })

        tap(points.findViewHolderForAdapterPosition(1)!!.itemView)
        // Only the prefix is checked, so ¥30, ¥30.0 and ¥30.00 all pass.
        assertTrue(page.findViewById<TextView>(R.id.tv_total_price).text.startsWith("¥30"))
        tap(page.findViewById(R.id.tv_recharge))
        val dialog = ShadowDialog.getLatestDialog() as SelectPayWayDialog
        assertEquals("您选择了330点，需支付¥30.00", dialog.findViewById<TextView>(R.id.tv_dialog_description).text.toString())
        // Closing the dialog counts as a cancelled payment: the toast is checked without waiting
        // and the dialog must already be dismissed.
        tap(dialog.findViewById(R.id.iv_close))
        assertEquals("已取消支付", toast())
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun homesNewUserPopupLeadsToTheNewcomerOfferWhichIsOrdered() {
        logIn("13800000004")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // latestPopupWindow is tracked for the whole application, so this is Home's popup only as
        // long as nothing else opened a popup window first.
        waitFor("Home's new-user popup") { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.performClick()
        // Clicking the popup starts RechargeActivity; it is built from MainActivity's next started
        // intent.
        val screen = Robolectric.buildActivity(RechargeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val page = screen.fragments[0].requireView()
        val offer = page.findViewById<View>(R.id.img_new_once_buy)
        // The offer image becomes visible only once the page has loaded, so the test waits for it
        // before tapping.
        waitFor("the newcomer offer") { offer.visibility == View.VISIBLE }
        tap(offer)
        val dialog = ShadowDialog.getLatestDialog() as SelectPayWayDialog
        assertEquals("您选择了 新人同传时长包2小时 套餐,需支付 ¥9.90", dialog.findViewById<TextView>(R.id.tv_dialog_description).text.toString())
        tap(dialog.findViewById(R.id.tv_pay))
        assertUnpaid()
    }

    @Test
    fun aGroupBuyPagePaysThroughTheBridgeAndHearsThatItIsUnpaid() {
        logIn("13800000005")
        val screen = open(mineTab(), R.id.item_tuangou, WebActivity::class.java)

        // The group-buy page loads from the test server with a token query appended to the history
        // path.
        assertTrue(shadowOf(screen.findViewById<WebView>(R.id.webview)).lastLoadedUrl.startsWith(server.baseUrl + "/groupBuy/groupBuyHistory?token="))
        // pageCalls looks up the bridge registered as "android", invokes goPay with this JSON by
        // reflection and then idles the main looper.
        pageCalls(screen, "goPay", "{\"productId\":\"131\",\"groupBuyCode\":\"G2024\",\"price\":\"19.9\"}")
        val dialog = ShadowDialog.getLatestDialog() as SelectPayWayDialog
        assertEquals("团购商品支付，需支付 ¥19.90", dialog.findViewById<TextView>(R.id.tv_dialog_description).text.toString())
        tap(dialog.findViewById(R.id.tv_pay))
        // The payment result reaches the page as evaluated JavaScript, so the test waits until any
        // script has been evaluated.
        waitFor("the page to hear the result") { shadowOf(screen.findViewById<WebView>(R.id.webview)).lastEvaluatedJavascript != null }
        assertTrue(shadowOf(screen.findViewById<WebView>(R.id.webview)).lastEvaluatedJavascript.contains("window.payCallback(false, \"用户取消支付\")"))

        // Truncated JSON cannot be parsed; the toast is read at once because pageCalls already
        // idled the looper.
        pageCalls(screen, "goPay", "{productId")
        assertEquals("支付参数解析失败", toast())

        // a link to another host leaves the page, and its bridge, for the browser
        val view = screen.findViewById<WebView>(R.id.webview)
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "https://elsewhere.example/page"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).nextStartedActivity.action)
        // A URL on the test server is also intercepted, but it is loaded into this same WebView
        // instead of being handed to another activity.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, server.baseUrl + "/groupBuy/details?code=A1"))
        assertEquals(server.baseUrl + "/groupBuy/details?code=A1", shadowOf(view).lastLoadedUrl)
    }
}
