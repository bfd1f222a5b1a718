/*
 * Drives MainActivity's home fragment. Each entry is tapped, and the next started intent shows
 * which screen it opens; some entries also store a translation type in the TranslationPrefs
 * preferences. start builds a new MainActivity, reassigns controller, main and home, and waits for
 * pjClick to be visible, so later helpers act on the latest start. hasCheckedUpdate is set before
 * each test so only the test that clears it sees the update dialog. Other tests cover the newbie
 * gift popup, the update offer, and scanning login codes and group-buy links.
 */
package com.taltania.client.home

import com.taltania.client.tap
import com.taltania.client.row
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.king.zxing.CameraScan
import com.taltania.client.AppServer
import com.taltania.client.MainActivity
import com.taltania.client.R
import com.taltania.client.WebActivity
import com.taltania.client.view.home.AiTranslationActivity
import com.taltania.client.view.home.BilingualTranslationActivity
import com.taltania.client.view.home.CustomCaptureActivity
import com.taltania.client.view.home.DialogTranslationActivity
import com.taltania.client.view.home.HeadphoneBroadcastingActivity
import com.taltania.client.view.home.HomeFragment
import com.taltania.client.view.home.ImgPrecisionActivity
import com.taltania.client.view.home.SceneTransActivity
import com.taltania.client.view.home.SimultaneousModelNewOldActivity
import com.taltania.client.view.home.SimultaneousScreenSharingActivity
import com.taltania.client.view.home.SingleSpeechRecognitionActivity
import com.taltania.client.view.home.TxtPrecisionActivity
import com.taltania.client.view.login.LoginNewActivity
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.utils.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    private lateinit var home: HomeFragment

    @Before
    fun reset() {
        // The flag sits on HomeFragment itself and keeps its value from one test to the next, so
        // it is set again before each one.
        HomeFragment.hasCheckedUpdate = true // the update check has its own test
    }

    private fun start() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        // single() expects the home fragment to be the only fragment attached right after setup.
        home = main.supportFragmentManager.fragments.single() as HomeFragment
        waitFor { home.mDatabind.pjClick.visibility == View.VISIBLE }
    }

    private fun opens(entry: View): Intent {
        tap(entry)
        // nextStartedActivity removes the start from the shadow's queue, so each check sees only
        // the start caused by its own tap.
        return shadowOf(main).nextStartedActivity
    }

    private fun assertOpens(screen: Class<*>, entry: View) =
        assertEquals(screen.name, opens(entry).component!!.className)

    /**
     * Returns null until some entry has written TRANSLATION_TYPE.
     */
    private fun translationType() = main.getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE).getString("TRANSLATION_TYPE", null)

    /** The page of the home banner at [index], laid out. */
    private fun bannerPage(index: Int): View {
        // Takes the first ViewPager2 child of the banner view and moves it to the page without
        // animation.
        val pager = (0 until home.mDatabind.homeBanner.childCount).map { home.mDatabind.homeBanner.getChildAt(it) }.first { it is ViewPager2 } as ViewPager2
        pager.setCurrentItem(index, false)
        // The pager's first child is its inner RecyclerView, so the page at index is read as that
        // list's row.
        return row((pager as ViewGroup).getChildAt(0) as RecyclerView, index)
    }

    @Test
    fun featuresShowEntriesAndEachEntryOpensItsScreen() {
        start()
        assertEquals(View.VISIBLE, home.mDatabind.cardAifanyizhushou.visibility)
        assertEquals("AI同传", home.mDatabind.tvAiTongchuan.text.toString())
        assertEquals(View.GONE, home.mDatabind.spaceZhanwei.visibility)
        // Before any login, the text-translation entry leads to the login screen instead.
        assertOpens(LoginNewActivity::class.java, home.mDatabind.viewClick2) // not logged in yet

        logIn("13800000301")
        // Pausing and resuming lets the home screen act on the login made after it started.
        controller.pause().resume()
        assertOpens(TxtPrecisionActivity::class.java, home.mDatabind.viewClick2)
        assertOpens(ImgPrecisionActivity::class.java, home.mDatabind.viewClick3)
        assertOpens(DialogTranslationActivity::class.java, home.mDatabind.viewClick9)
        assertOpens(BilingualTranslationActivity::class.java, home.mDatabind.viewClick10)
        assertOpens(HeadphoneBroadcastingActivity::class.java, home.mDatabind.viewClick11)
        // The headphone entry stores "ej", and next the speech-recognition entry stores "dysb".
        assertEquals("ej", translationType())
        assertOpens(SingleSpeechRecognitionActivity::class.java, home.mDatabind.btnVoiceRecognition)
        assertEquals("dysb", translationType())
        assertOpens(AiTranslationActivity::class.java, home.mDatabind.layoutAiTrans)
        assertOpens(SceneTransActivity::class.java, home.mDatabind.layoutScene)
        assertOpens(SceneTransActivity::class.java, home.mDatabind.layoutSceneLink)
        assertOpens(RechargeActivity::class.java, home.mDatabind.homeRecharge)

        // live interpretation asks about the floating window first; declining still goes on
        tap(home.mDatabind.homeFun2)
        // Declining the floating-window question still opens live interpretation, which stores
        // "gj".
        ShadowAlertDialog.getLatestDialog().findViewById<View>(R.id.btn_negative).performClick()
        assertEquals(SimultaneousScreenSharingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals("gj", translationType())
        tap(home.mDatabind.pjClick)
        ShadowAlertDialog.getLatestDialog().findViewById<View>(R.id.btn_negative).performClick()
        assertEquals(SimultaneousModelNewOldActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // banners: the first opens AI interpretation, the second the shop, the third the contact sheet
        waitFor { (home.mDatabind.homeBanner.getChildAt(0) as ViewPager2).adapter?.itemCount == 3 }
        assertOpens(SimultaneousScreenSharingActivity::class.java, bannerPage(0))
        // The first banner opens the same screen as the live entry but stores "ai" instead of
        // "gj".
        assertEquals("ai", translationType())
        assertOpens(RechargeActivity::class.java, bannerPage(1))
        bannerPage(2).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // The sheet is recognised by its group-chat row.
        assertNotNull(sheet.findViewById(R.id.layout_group_chat))
    }

    @Test
    fun newUserSeesTheNewbieGiftOnceADay() {
        logIn("13800000302")
        start()
        // The gift appears as a PopupWindow once the new user's home has loaded.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.performClick()
        assertEquals(RechargeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Tapping the gift opens recharge and closes the popup.
        assertTrue(!popup.isShowing)

        controller.pause().stop().destroy()
        start()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After a restart and two seconds of looper time, the latest popup is still the first one,
        // so the gift was not shown again.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow === popup)
    }

    @Test
    fun anOlderVersionIsOfferedTheUpdateOnReturnUntilAnswered() {
        // Clearing the flag makes this start check for an update.
        HomeFragment.hasCheckedUpdate = false
        start()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("修复已知问题\n提升稳定性", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        // Confirming starts a VIEW intent and sets the flag, so the offer counts as answered.
        tap(dialog.findViewById(R.id.tv_confirm))
        val market = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertTrue(HomeFragment.hasCheckedUpdate)

        controller.pause().resume()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After pause and resume, the latest dialog is still the same one, so no second offer
        // appeared.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun scanningConfirmsALoginCodeAndOpensAGroupBuyLink() {
        logIn("13800000303")
        start()
        // The test server issues a login token, which is used as the QR payload.
        val token = AppServer.server.issueQrLoginToken()

        tap(home.mDatabind.homeTitle)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val scan = shadowOf(main).nextStartedActivityForResult
        assertEquals(CustomCaptureActivity::class.java.name, scan.intent.component!!.className)
        val capture = Robolectric.buildActivity(CustomCaptureActivity::class.java, scan.intent).setup().get()
        // Calls the capture callback directly with a decoded QR result; the capture screen must
        // finish with RESULT_OK.
        capture.onScanResultCallback(Result(token, null, null, BarcodeFormat.QR_CODE))
        assertTrue(capture.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(capture).resultCode)
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).resultIntent)
        // The 扫码完成 toast is shown once the scanned login code has been handled.
        waitFor { toast() == "扫码完成" }

        // consent is kept: the second scan opens the camera at once
        tap(home.mDatabind.homeTitle)
        // No consent dialog this time: the tap starts the camera screen for a result right away.
        val again = shadowOf(main).nextStartedActivityForResult
        assertEquals(CustomCaptureActivity::class.java.name, again.intent.component!!.className)
        val link = "${AppServer.server.baseUrl}/groupBuy/details?code=A1"
        shadowOf(main).receiveResult(again.intent, Activity.RESULT_OK, Intent().putExtra(CameraScan.SCAN_RESULT, link))
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // A group-buy link on the app's own server opens in WebActivity, with the session token
        // appended after the existing code parameter using an ampersand.
        assertEquals("$link&token=${CacheUtil.getToken()}", web.getStringExtra("url"))

        // the same path on another host is no group-buy page of the app's: the token stays home
        tap(home.mDatabind.homeTitle)
        val third = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(third.intent, Activity.RESULT_OK,
            Intent().putExtra(CameraScan.SCAN_RESULT, "https://www.groupbuy.example/groupBuy/details?code=A1"))
        // generateSequence drains every queued start until none is left; none of them may be
        // WebActivity.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component?.className == WebActivity::class.java.name })
    }
}
