/*
 * Tests cloud storage from the local record lists. The first test saves two records, opens the
 * Records tab and shows that a non-member is sent to RechargeActivity. After claiming membership
 * it uploads each record from its row sheet and follows the result dialog into
 * CloudRecordsActivity. There it downloads and opens one record, then deletes one record alone and
 * the rest through select-all. The second test shows that AllRecordActivity's sheet signals
 * membership by its title colour. It also shows that a free claim from that sheet switches the
 * colour, and that an expired token brings back the non-member colour. latest reads only a dialog
 * that is still showing, so every step waits on the sheet it expects.
 */
package com.taltania.client.record

import com.taltania.client.logIn
import com.taltania.client.waitFor
import com.taltania.client.tap
import com.taltania.client.toast
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taltania.client.MainActivity
import com.taltania.client.R
import com.taltania.client.customadapter.CloudRecordAdapter
import com.taltania.client.utils.CacheUtil
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.view.record.AllRecordActivity
import com.taltania.client.view.record.CloudRecordsActivity
import com.taltania.client.view.record.CustomUploadResultDialog
import com.taltania.client.view.record.TranslationCloudDetailActivity
import com.taltania.client.view.record.RecordFragment
import com.taltania.client.view.record.SimultaneousRecordFragment
import org.junit.Assert.assertEquals
import com.taltania.client.api.NetworkTranslationApi
import kotlinx.coroutines.runBlocking
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CloudUploadTest {

    /**
     * The Records tab's fragment is found by a tag made from the menu id, and its child page
     * appears later, so the page is searched again on each poll.
     */
    private fun openRecordsTab(): Pair<MainActivity, SimultaneousRecordFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_record2
        val tab = main.supportFragmentManager.findFragmentByTag(R.id.navigation_record2.toString()) as RecordFragment
        var page: SimultaneousRecordFragment? = null
        waitFor { page = tab.childFragmentManager.fragments.filterIsInstance<SimultaneousRecordFragment>().firstOrNull(); page?.view != null }
        return main to page!!
    }

    /**
     * A dismissed dialog yields null, so a wait on a button also waits for its sheet to open.
     */
    private fun latest(id: Int): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(id)

    @Test
    fun nonMemberIsOfferedMembershipAndAMemberUploadsRecordsThenDeletesThemInTheCloud() {
        logIn("13800000061")
        val app = RuntimeEnvironment.getApplication()
        val t1 = 1_700_000_600_000L
        // Each record gets its own timestamp, which readRecord uses later to look it up.
        val t2 = 1_700_000_700_000L
        saveRecord(app, "同声传译", t1, "周会纪要", "今天讨论发布计划" to "We discuss the release plan")
        saveRecord(app, "同声传译", t2, "客户访谈", "客户希望提前交付" to "The client wants it earlier")
        val (main, page) = openRecordsTab()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_record)
        waitFor { list.adapter!!.itemCount == 2 }

        // The cloud entry checks membership: a non-member is sent to subscribe.
        tap(page.requireView().findViewById(R.id.cloud_record_entry))
        // For a non-member the cloud entry shows a sheet with a subscribe button, and that button
        // starts RechargeActivity.
        waitFor { latest(R.id.btn_subscribe) != null }
        latest(R.id.btn_subscribe)!!.performClick()
        assertEquals(RechargeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        claimFreeMembership()
        // The same steps run for each row: open the edit sheet, check the member title colour,
        // upload and wait for the result dialog.
        for (position in 0..1) {
            tap(row(list, position).findViewById(R.id.img_edit))
            waitFor { latest(R.id.btn_cloud_summary) != null }
            assertEquals(Color.parseColor("#1B61F1"), (latest(R.id.tv_cloud_title) as TextView).currentTextColor)
            latest(R.id.btn_cloud_summary)!!.performClick()
            waitFor { ShadowDialog.getLatestDialog() is CustomUploadResultDialog }
        }
        // The uploads finish in the background; both saved records must be flagged as uploaded
        // before the result dialog is confirmed.
        waitFor { readRecord(app, t1).isUploaded && readRecord(app, t2).isUploaded }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        val cloudIntent = shadowOf(main).nextStartedActivity
        assertEquals(CloudRecordsActivity::class.java.name, cloudIntent.component!!.className)

        // In the cloud: both records, delete one from its sheet, then the rest at once.
        val cloud = Robolectric.buildActivity(CloudRecordsActivity::class.java, cloudIntent).setup().get()
        val adapter = cloud.mAdapter as CloudRecordAdapter
        waitFor { adapter.data.size == 2 }
        val rv = cloud.findViewById<RecyclerView>(R.id.recycler_view)
        // A first tap downloads the record (its text and audio) and keeps it; the next opens it.
        tap(row(rv, 0))
        val cloudDir = File(recordsDir(app), "cloud")
        // A download is done once the cloud folder holds a file named from the record's id
        // followed by "_translation_".
        waitFor { cloudDir.list()!!.any { it.startsWith("cloud_${adapter.data[0].id}_translation_") } }
        tap(row(rv, 0))
        val opened = shadowOf(cloud).nextStartedActivity
        assertEquals(TranslationCloudDetailActivity::class.java.name, opened.component!!.className)
        val shown = Robolectric.buildActivity(TranslationCloudDetailActivity::class.java, opened).setup()
        // One line is expected because each record was saved with a single text pair.
        assertEquals(1, shown.get().findViewById<RecyclerView>(R.id.rv_translate).adapter!!.itemCount)
        shown.destroy()

        // The row's more button opens a sheet; deleting from it asks for confirmation, then
        // removes the record from the list and shows a toast.
        row(rv, 0).findViewById<View>(R.id.iv_more).performClick()
        latest(R.id.btn_delete)!!.performClick()
        tap(latest(R.id.tv_confirm)!!)
        waitFor { adapter.data.size == 1 && toast() == "删除成功" }

        // Manage mode allows select-all, which deletes every remaining record after one
        // confirmation.
        tap(cloud.findViewById(R.id.tv_manage))
        cloud.findViewById<View>(R.id.tv_select_all).performClick()
        cloud.findViewById<View>(R.id.tv_delete).performClick()
        tap(latest(R.id.tv_confirm)!!)
        waitFor { adapter.data.isEmpty() }
        // Asking the server for page 1 of 10 confirms that the deletions reached it and not only
        // the adapter.
        val left = runBlocking { NetworkTranslationApi.service.getCloudRecordList(1, 10) }
        assertEquals(0, JSONObject(AesUtils.aesDecrypt(left.data)).getInt("count"))
    }

    @Test
    fun allRecordsChecksMembershipAndClaimsTheFreeMembershipOnce() {
        logIn("13800000062")
        val app = RuntimeEnvironment.getApplication()
        saveRecord(app, "同声传译", 1_700_000_800_000L, "周会纪要", "今天讨论发布计划" to "We discuss the release plan")
        val all = Robolectric.buildActivity(AllRecordActivity::class.java,
            Intent(app, AllRecordActivity::class.java).putExtra("recordType", 0)).setup().get()
        val list = all.findViewById<RecyclerView>(R.id.rv_record)
        waitFor { list.adapter!!.itemCount == 1 }

        // openSheet opens the row's sheet and returns its title, whose colour shows membership:
        // grey before a claim, blue after.
        fun openSheet(): TextView {
            tap(row(list, 0).findViewById(R.id.img_edit))
            waitFor { latest(R.id.btn_cloud_summary) != null }
            return latest(R.id.tv_cloud_title) as TextView
        }
        fun claim() {
            latest(R.id.btn_cloud_summary)!!.performClick()
            waitFor { latest(R.id.btn_free_get) != null }
            latest(R.id.btn_free_get)!!.performClick()
        }
        assertEquals(Color.parseColor("#B2B2B9"), openSheet().currentTextColor)
        claim()
        waitFor { toast() == "订阅成功" }
        assertEquals(Color.parseColor("#1B61F1"), openSheet().currentTextColor)
        // The sheet is closed so the next openSheet call sees a new dialog.
        latest(R.id.btn_cancel)!!.performClick()

        // A session the server no longer knows: its message reaches the user, the sheet opens as for a non-member.
        CacheUtil.token = "expired"
        // With the token refused, the sheet falls back to grey and the server's message is the
        // latest toast.
        assertEquals(Color.parseColor("#B2B2B9"), openSheet().currentTextColor)
        assertEquals("登录已失效，请重新登录", toast())
    }
}
