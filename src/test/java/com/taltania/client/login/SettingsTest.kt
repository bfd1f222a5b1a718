/*
 * Covers the logged-in SettingActivity: the agreement, privacy and about pages, clearing the
 * cache, the update check, deleting the account and logging out. settings logs a fixed number in
 * and opens the screen from the Mine tab's settings button. confirm waits for a CustomDialog and
 * taps its confirm button. Outcomes are read from started intents, toasts, CacheUtil and the cache
 * directory.
 */
package com.taltania.client.login

import com.taltania.client.logIn
import com.taltania.client.waitFor
import android.webkit.WebView
import android.widget.TextView
import com.taltania.client.R
import com.taltania.client.view.home.HomeFragment
import com.taltania.client.WebActivity
import com.taltania.client.login.Ui.server
import com.taltania.client.tap
import com.taltania.client.utils.CacheUtil
import com.taltania.client.view.login.LoginNewActivity
import com.taltania.client.view.mine.SettingActivity
import com.taltania.client.widget.CustomDialog
import com.taltania.client.widget.UpdateMethodDialog
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    init { Ui.server } // the app talks to the server stand-in from its first request

    /** Logged in, the Mine tab's settings button opens SettingActivity. */
    private fun settings(): SettingActivity {
        logIn("13600000001")
        val main = Ui.mineTab()
        tap(main.get().findViewById(R.id.iv_setting))
        return Ui.start(main.get(), SettingActivity::class.java).get()
    }

    /**
     * Waits until the latest dialog is a showing CustomDialog, taps its tv_confirm and returns it.
     * It must be called after the action that opens the dialog.
     */
    private fun confirm(): CustomDialog {
        waitFor("dialog") { (ShadowDialog.getLatestDialog() as? CustomDialog)?.isShowing == true }
        return (ShadowDialog.getLatestDialog() as CustomDialog).also { tap(it.findViewById(R.id.tv_confirm)) }
    }

    @Test
    fun agreementPrivacyAndAboutPagesOpenAtTheirAddresses() {
        val settings = settings()
        tap(settings.findViewById(R.id.mine_click_xieyi))
        val web = Ui.start(settings, WebActivity::class.java).get()
        assertEquals("用户协议", web.findViewById<TextView>(R.id.about_title).text)
        // Only the user agreement is followed into WebActivity and its WebView. For the other
        // rows, only the url extra of the launched intent is checked against server.baseUrl plus
        // the path.
        assertEquals(server.baseUrl + "/media/agreement/user_agreement.html", shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)

        for ((row, path) in listOf(R.id.mine_click_yinsi to "/media/agreement/privacy_policy.html", R.id.ll_about to "/about")) {
            tap(settings.findViewById(row))
            assertEquals(server.baseUrl + path, shadowOf(settings).nextStartedActivity.getStringExtra("url"))
        }
    }

    @Test
    fun clearTheCache() {
        val settings = settings()
        // A 2048-byte file gives the cache a nonzero size for the dialog to report, and something
        // for the clear to delete.
        File(settings.cacheDir, "old.bin").writeBytes(ByteArray(2048))
        tap(settings.findViewById(R.id.ll_clear))
        // The dialog is read right after the tap, without waiting, and must already show the cache
        // size.
        val dialog = ShadowDialog.getLatestDialog() as CustomDialog
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.startsWith("当前缓存大小："))
        confirm()
        Ui.waitToast("缓存清理成功")
        assertFalse(File(settings.cacheDir, "old.bin").exists())
    }

    @Test
    fun checkForAnUpdateOfferedAndUpToDate() {
        HomeFragment.hasCheckedUpdate = true // the Home tab's own update offer on return is another job
        val settings = settings()
        tap(settings.findViewById(R.id.ll_update))
        // With the installed version, the server's answer produces the new-version dialog.
        waitFor("update dialog") { (ShadowDialog.getLatestDialog() as? CustomDialog)?.isShowing == true }
        assertEquals("发现新版本", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text)
        confirm()
        val method = ShadowDialog.getLatestDialog() as UpdateMethodDialog
        tap(method.findViewById(R.id.ll_market))
        // Picking the market option launches a market details URI for the app's package.
        assertEquals("market://details?id=com.taltania.client", shadowOf(settings).nextStartedActivity.dataString)

        val app = RuntimeEnvironment.getApplication()
        // Once the installed versionName is raised to 2.1.0, a freshly built SettingActivity's
        // check ends in the up-to-date toast.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "2.1.0"
        val current = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        tap(current.findViewById(R.id.ll_update))
        Ui.waitToast("当前已是最新版本")
    }

    @Test
    fun deleteTheAccount() {
        val settings = settings()
        tap(settings.findViewById(R.id.mine_click_zhuxiao))
        confirm()
        Ui.waitToast("账号已注销")
        assertFalse(CacheUtil.isLogin())
        // Deleting the account logs out, opens LoginNewActivity and finishes settings.
        assertEquals(LoginNewActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun logOut() {
        val settings = settings()
        tap(settings.findViewById(R.id.tv_logout))
        confirm()
        assertFalse(CacheUtil.isLogin())
        // After logout the token reads as an empty string rather than null.
        assertEquals("", CacheUtil.getToken())
        assertEquals(LoginNewActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }
}
