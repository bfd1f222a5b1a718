package com.taltania.client.files

import com.taltania.client.logIn
import com.taltania.client.waitFor
import com.taltania.client.toast
import android.content.Intent
import com.taltania.client.AppServer
import com.taltania.client.customadapter.TranslationHistoryAdapter
import com.taltania.client.view.home.TranslationHistoryActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.server.grantPoints

/** A class of its own: the adapter's list differ keeps the first test's main looper. */
@RunWith(RobolectricTestRunner::class)
class HistoryPagingTest {

    @Test
    fun historyLoadsTheNextPageAtTheEndOfTheListAndSaysWhenThereIsNoMore() {
        logIn("13800000332")
        AppServer.server.grantPoints("13800000332", 1000)
        repeat(12) { translatedRecording() }
        val his = Robolectric.buildActivity(TranslationHistoryActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TranslationHistoryActivity::class.java).putExtra("type", 1)).setup().get()
        val rows = (his.data.historyList.adapter as TranslationHistoryAdapter).data
        waitFor { rows.size == 10 }
        // scrolling to the end of the list asks for page 2, and at its end again says there is no more
        waitFor { his.data.historyList.scrollBy(0, 300); rows.size == 12 }
        waitFor { his.data.historyList.scrollBy(0, 300); toast() == "没有更多数据了" }
    }
}
