/*
 * Checks the record screens reached from the Mine tab against data that each test first creates by
 * calling the app's API service directly. userWithCards subscribes to plan 1 and claims the weekly
 * card, giving two acquisitions. userWithRecords adds two interpretation sessions, each held open
 * a little over a second, so each is billed as 1s. listIn waits until a list has rows and its
 * first row is not the empty view. rows then reads only the rows that are laid out. The last test
 * covers a user with no data and a token the server rejects.
 */
package com.taltania.client.recharge

import com.taltania.client.logIn
import com.taltania.client.tap
import com.taltania.client.toast
import com.taltania.client.textIn
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltania.client.R
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.customadapter.AvailablePackageAdapter
import com.taltania.client.utils.BodyRequestUtil
import com.taltania.client.utils.CacheUtil
import com.taltania.client.view.mine.AvailablePackageActivity
import com.taltania.client.view.mine.BilRecordsActivity
import com.taltania.client.view.mine.ConsumeRecordActivity
import com.taltania.client.view.mine.DeductionStandardActivity
import com.taltania.client.view.mine.RechargeRecordActivity
import kotlinx.coroutines.runBlocking
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecordsTest {

    /**
     * A getter, so every call goes through whatever NetworkTranslationApi.service holds at that
     * moment.
     */
    private val api get() = NetworkTranslationApi.service
    /**
     * Every API call below takes its map in the form BodyRequestUtil.cRequest builds.
     */
    private fun body(m: Map<String, Any>) = BodyRequestUtil().cRequest(m)

    /** A user with two acquisitions: the free membership, then the weekly trial card. */
    private fun userWithCards(mobile: String) = runBlocking {
        // runBlocking keeps the calls in order on the test thread: subscription first, card
        // second. The list assertions below expect the card row before the membership row.
        logIn(mobile)
        api.subscribeVip(body(mapOf("plan_id" to "1")))
        api.getPJCardClaim()
    }

    /** The same, with two billed interpretation sessions of a second each. */
    private fun userWithRecords(mobile: String) = runBlocking {
        userWithCards(mobile)
        val session = mapOf("service_type" to "normal_simultaneous_interpretation", "simultaneous_type" to "pj", "source_name" to "中文", "target_name" to "英语")
        repeat(2) {
            api.startDeductBalance(body(session))
            // Sleeping 1100 ms between start and end makes each session last more than one second,
            // which the consumption rows show as "-1s".
            Thread.sleep(1100)
            // The end call sends the same session fields plus characters_used.
            api.endTranslate(body(session + ("characters_used" to "40")))
        }
    }

    /** The texts of view [id] in the rows laid out. */
    private fun rows(list: RecyclerView, id: Int) = (0 until list.adapter!!.itemCount).mapNotNull {
        // mapNotNull drops positions that have no bound view holder, so the result can be shorter
        // than itemCount.
        list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(id)?.text?.toString()
    }

    private fun listIn(root: View, what: String): RecyclerView {
        val list = root.findViewById<RecyclerView>(R.id.contact_us_list)
        // An adapter that shows its empty view still counts one item, so itemCount > 0 alone is
        // not enough; row 0 must also have no empty_view.
        waitFor(what) { list.adapter!!.itemCount > 0 && list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.empty_view) == null }
        return list
    }

    @Test
    fun billRecordsShowTheRechargesTheConsumptionAndTheFeePage() {
        userWithRecords("13800000101")
        val screen = open(mineTab(), R.id.item_bil_records, BilRecordsActivity::class.java)
        // All three pages are read up front, in tab order: recharges, consumption, fee page.
        val pages = screen.supportFragmentManager.fragments.map { it.requireView() }

        val recharges = listIn(pages[0], "the recharge records")
        assertEquals(listOf("普通同传周体验卡2小时", "每日168小时"), rows(recharges, R.id.tv_point))
        // The membership marker is hidden on the card row and shown on the membership row.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), (0..1).map { recharges.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.tv_membership).visibility })

        val titles = (screen.findViewById<MagicIndicator>(R.id.magic_indicator).navigator as CommonNavigator).titleContainer!!
        tap(titles.getChildAt(1))
        val consumption = listIn(pages[1], "the consumption records")
        assertEquals(listOf("普精同传", "普精同传"), rows(consumption, R.id.tv_title))
        assertEquals(listOf("-1s", "-1s"), rows(consumption, R.id.tv_point))

        tap(titles.getChildAt(2))
        // trimEnd('/') removes a trailing slash from the base URL, so the base and the path are
        // joined by a single slash.
        assertEquals(server.baseUrl.trimEnd('/') + "/media/fee_description/fee_description.html",
            shadowOf(pages[2].findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun theStandaloneScreensListRechargesAndConsumption() {
        userWithRecords("13800000102")
        val main = mineTab()
        val recharges = open(main, R.id.item_recharge_record, RechargeRecordActivity::class.java)
        // The standalone screen lists type names rather than titles, with the card again ahead of
        // the membership.
        assertEquals(listOf("普通同传周体验卡", "体验会员"), rows(listIn(recharges.window.decorView, "the recharge records"), R.id.tv_type))
        val consumption = open(main, R.id.item_consumption_detail, ConsumeRecordActivity::class.java)
        assertEquals(listOf("-1s", "-1s"), rows(listIn(consumption.window.decorView, "the consumption records"), R.id.tv_point))
        // view_tip must be hidden on the consumption screen.
        assertEquals(View.GONE, consumption.findViewById<View>(R.id.view_tip).visibility)
    }

    @Test
    fun availablePackagesListTheCardsAndTheMembership() {
        userWithCards("13800000103")
        val screen = open(mineTab(), R.id.ll_shi_chang, AvailablePackageActivity::class.java)
        val list = listIn(screen.window.decorView, "the cards")
        // listIn returns as soon as one row is there, so the test waits separately until the
        // adapter's data holds both cards.
        waitFor("both cards") { (list.adapter as AvailablePackageAdapter).data.size == 2 }
        assertEquals("普通同传周体验卡2小时", rows(list, R.id.tv_title)[0])
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.tv_membership).visibility })
    }

    @Test
    fun theDeductionStandardListsEveryBilledService() {
        logIn("13800000104")
        val screen = Robolectric.buildActivity(DeductionStandardActivity::class.java).setup().get()
        val list = listIn(screen.window.decorView, "the services")
        assertEquals("AI同传", rows(list, R.id.tv_time)[0])
        assertEquals("1.0/点/分钟", rows(list, R.id.tv_point)[0])
    }

    @Test
    fun aNewUserSeesTheEmptyViewAndAnExpiredLoginSeesTheServersMessage() {
        logIn("13800000105")
        val main = mineTab()
        val recharges = open(main, R.id.item_recharge_record, RechargeRecordActivity::class.java)
        val list = recharges.findViewById<RecyclerView>(R.id.contact_us_list)
        // The empty state is exactly one child whose text is "暂无数据".
        waitFor("the empty view") { list.childCount == 1 && textIn(list.getChildAt(0)) == "暂无数据" }

        // Replacing the cached token makes the next request carry a token the server refuses, and
        // the screen shows the server's message as a toast.
        CacheUtil.token = "expired"
        open(main, R.id.item_consumption_detail, ConsumeRecordActivity::class.java)
        waitFor("the server's refusal") { toast() == "登录已失效，请重新登录" }
    }
}
