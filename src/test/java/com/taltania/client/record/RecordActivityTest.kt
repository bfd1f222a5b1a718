/*
 * Checks the standalone records screen: two saved records appear on its first page newest first,
 * the second tab title switches the pager to the image records page, and back finishes the
 * activity.
 */
package com.taltania.client.record

import com.taltania.client.logIn
import com.taltania.client.waitFor
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.taltania.client.R
import com.taltania.client.customadapter.AllRecordAdapter
import com.taltania.client.view.record.RecordActivity
import com.taltania.client.view.record.SimultaneousRecordFragment
import com.taltania.client.view.record.TranslationHistoryFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The older records screen: nothing in the app starts it, so it opens by its intent. */
@RunWith(RobolectricTestRunner::class)
class RecordActivityTest {

    @Test
    fun recordsScreenListsSavedRecordsAndSwitchesKindsByItsTabs() {
        // recordsDir is named by the logged-in user's id, so login comes before saving.
        logIn("13800000051")
        val app = RuntimeEnvironment.getApplication()
        // The modes differ, but saveRecord writes both with the translation_ prefix and this page
        // lists both.
        saveRecord(app, "同声传译", 1_700_000_400_000L, "季度复盘", "复盘第三季度" to "Review the third quarter")
        saveRecord(app, "语音识别", 1_700_000_500_000L, "产品评审", "评审新版本" to "")

        val screen = Robolectric.buildActivity(RecordActivity::class.java, Intent(app, RecordActivity::class.java)).setup().get()
        var page: SimultaneousRecordFragment? = null
        // The page fragment is added asynchronously; the wait ends once it has a view.
        waitFor { page = screen.supportFragmentManager.fragments.filterIsInstance<SimultaneousRecordFragment>().firstOrNull(); page?.view != null }
        val adapter = page!!.requireView().findViewById<RecyclerView>(R.id.rv_record).adapter as AllRecordAdapter
        waitFor { adapter.data.size == 2 }
        // The later time (…500_000) is listed first.
        assertEquals(listOf("产品评审", "季度复盘"), adapter.data.map { it.title })

        // The tab titles switch the pages, here to the image records.
        val pager = screen.findViewById<ViewPager2>(R.id.view_pager)
        val titles = (screen.findViewById<MagicIndicator>(R.id.magic_indicator).navigator as CommonNavigator).titleContainer!!
        // Child 1 of the title container is the second tab, which moves the pager to item 1.
        titles.getChildAt(1).performClick()
        waitFor { pager.currentItem == 1 && screen.supportFragmentManager.fragments.any { it is TranslationHistoryFragment && it.isResumed } }

        screen.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(screen.isFinishing)
    }
}
