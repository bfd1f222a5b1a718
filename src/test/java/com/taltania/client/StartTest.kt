/*
 * Robolectric tests of the app's first start. They cover the consent dialog on the splash screen,
 * the four bottom tabs after agreeing, and a later start that reaches MainActivity without asking.
 * Each test first clears SPUtils, so that preferences written by an earlier test cannot change
 * whether the dialog appears. Dialogs are found through ShadowDialog, and started activities are
 * read from the splash's shadow.
 */
package com.taltania.client

import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taltania.client.view.login.SplashActivity
import com.taltania.client.widget.FirstOpenDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun freshInstall() = SPUtils.getInstance().clear() // utilcode keeps its preferences object across tests

    @Test
    fun firstStartAsksConsentThenOpensTabsAndNextStartGoesStraightOn() {
        // setup() runs create, start, resume and visible, so any dialog shown during those steps
        // is already recorded.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is FirstOpenDialog && dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // nextStartedActivity pops the intent the splash started, which must open MainActivity.
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(splash.isFinishing)

        // Building MainActivity from that intent runs it as the app would after the splash.
        val tabs = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
            .findViewById<BottomNavigationView>(R.id.nav_view).menu
        assertEquals(listOf("首页", "记录", "服务", "我的"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })

        // Reset so that the assertNull below sees only dialogs from the second splash.
        ShadowDialog.reset()
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        // The sleep lets the Timer fire on its real thread; idling the main looper then runs what
        // it posted, which starts MainActivity.
        Thread.sleep(1500) // the splash holds for 800 ms on a Timer thread
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun decliningConsentClosesTheSplashAndNextStartAsksAgain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Taps cancel on the consent dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        // Null means the splash started no activity after declining.
        assertNull(shadowOf(splash).nextStartedActivity)

        ShadowDialog.reset()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The fresh splash shows the dialog again, so declining left nothing that skips it.
        assertTrue(ShadowDialog.getLatestDialog() is FirstOpenDialog && ShadowDialog.getLatestDialog().isShowing)
    }
}
