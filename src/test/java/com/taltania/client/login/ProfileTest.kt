/*
 * Exercises the logged-in profile screens: changing nickname, avatar and birthday in
 * UserInfoActivity, binding an email and a second phone, and the phone-length check before a code
 * is sent. Each test logs a number in with logIn, then reaches screens from MainActivity's Mine
 * tab through Ui.start. Codes are read back from the server to finish the binding flows. Dialogs
 * are fetched with ShadowDialog.getLatestDialog and cast, so the dialog wanted must be the last
 * one shown. The private find helpers walk a dialog's view tree to reach widgets that have no id
 * in the layout.
 */
package com.taltania.client.login

import com.taltania.client.logIn
import com.taltania.client.waitFor
import android.Manifest
import android.graphics.Bitmap
import android.os.Looper
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import com.github.gzuliyujiang.calendarpicker.CalendarPicker
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.taltania.client.R
import com.taltania.client.login.Ui.server
import com.taltania.client.tap
import com.taltania.client.login.Ui.type
import com.taltania.client.utils.CacheUtil
import com.taltania.client.view.mine.AccountBindActivity
import com.taltania.client.view.mine.AccountBindEmailActivity
import com.taltania.client.view.mine.AccountBindPhoneActivity
import com.taltania.client.view.mine.UserInfoActivity
import com.taltania.client.widget.ChangeNameDialog
import java.io.File
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    init { Ui.server } // the app talks to the server stand-in from its first request

    @Test
    fun seeAndChangeNicknameAvatarAndBirthday() {
        // logIn returns the server's login reply, and user.u_s_id is the value the profile screen
        // should show in mine_tv_id.
        val id = logIn("13700000001").getJSONObject("user").getString("u_s_id")
        val main = Ui.mineTab()
        // When logged in, the same header tap that opens login elsewhere opens UserInfoActivity.
        tap(main.get().findViewById(R.id.mine_head))
        val info = Ui.start(main.get(), UserInfoActivity::class.java).get()
        waitFor("profile") { info.findViewById<TextView>(R.id.mine_tv_id).text == id }

        tap(info.findViewById(R.id.mine_click_name))
        // The cast fails the test if the tap opened any other kind of dialog.
        val nameDialog = ShadowDialog.getLatestDialog() as ChangeNameDialog
        type(nameDialog.findViewById<EditText>(R.id.tv_content), "小译")
        tap(nameDialog.findViewById(R.id.tv_confirm))
        Ui.waitToast("用户信息更新成功")
        // Both the stored user and the on-screen label must carry the new name. The cache is
        // polled because the toast alone does not show that it has changed.
        waitFor("new name kept") { CacheUtil.getUser()?.user?.n_name == "小译" }
        assertEquals("小译", info.findViewById<TextView>(R.id.user_name).text)

        // the avatar: a picture the user picks in PictureSelector's gallery
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Idling the main looper for a second moves the clock past that window before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the picker ignores taps within 600 ms of the device's start
        tap(info.findViewById(R.id.user_change_head))
        // Writes a real 40 by 40 JPEG into the cache directory, so the upload has an actual image
        // file to send.
        val picture = File(info.cacheDir, "me.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val picked = LocalMedia().apply { path = picture.path; realPath = picture.path; mimeType = "image/jpeg" }
        // Rather than driving the gallery, this calls the result listener the tap above registered
        // on PictureSelector's shared config, handing it the picked picture as the gallery would.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(picked))
        // The avatar field of the stored user becomes non-empty only after the upload's reply is
        // saved.
        waitFor("avatar uploaded") { CacheUtil.getUser()?.user?.avatar?.isNotEmpty() == true }

        tap(info.findViewById(R.id.mine_click_color))
        val picker = ShadowDialog.getLatestDialog() as CalendarPicker
        // Ten days ahead differs from today, so the assertion shows the picked date took effect
        // and not a preset one.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 10) }
        // findId gives the DatePicker an id if it has none, since findViewById can only look it up
        // by id.
        picker.findViewById<DatePicker>(findId(picker.window!!.decorView, DatePicker::class.java))
            .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        (first(picker.window!!.decorView, Button::class.java)).performClick()
        val chosen = Calendar.getInstance().apply { timeInMillis = info.singleTimeInMillis }
        assertEquals(day.get(Calendar.DAY_OF_YEAR), chosen.get(Calendar.DAY_OF_YEAR))
    }

    @Test
    fun bindAnEmailAndAnotherPhoneWithCodes() {
        logIn("13700000002")
        val main = Ui.mineTab()
        tap(main.get().findViewById(R.id.item_account_bind))
        val accounts = Ui.start(main.get(), AccountBindActivity::class.java)
        val bind = accounts.get()
        // Until the rows load, the phone row does not show the logged-in number. Before binding,
        // the email row reads 未绑定.
        waitFor("accounts") { bind.findViewById<TextView>(R.id.tvPhone).text == "13700000002" }
        assertEquals("未绑定", bind.findViewById<TextView>(R.id.tvEmail).text)

        tap(bind.findViewById(R.id.layoutEmail))
        val email = Ui.start(bind, AccountBindEmailActivity::class.java).get()
        type(email.findViewById(R.id.et_email), "bound@example.com")
        tap(email.findViewById(R.id.tv_send_code))
        // The code is sent asynchronously, so the field is filled only once the server has
        // recorded a code for the address.
        waitFor("email code") { server.lastCode("bound@example.com") != null }
        type(email.findViewById(R.id.etVerifyCode), server.lastCode("bound@example.com")!!)
        tap(email.findViewById(R.id.btn_bind))
        Ui.waitToast("绑定邮箱成功")
        // The email screen finishes itself after a successful bind.
        assertTrue(email.isFinishing)

        tap(bind.findViewById(R.id.layoutPhone))
        val phone = Ui.start(bind, AccountBindPhoneActivity::class.java).get()
        type(phone.findViewById(R.id.et_phone), "13700000003")
        tap(phone.findViewById(R.id.tv_send_code))
        waitFor("sms code") { server.lastCode("13700000003") != null }
        type(phone.findViewById(R.id.etVerifyCode), server.lastCode("13700000003")!!)
        tap(phone.findViewById(R.id.btn_bind))
        Ui.waitToast("绑定手机号成功")

        // Pausing and resuming the account screen makes it load the bound accounts again.
        accounts.pause().resume()
        waitFor("rows refreshed") { bind.findViewById<TextView>(R.id.tvPhone).text == "13700000003" }
        assertEquals("bound@example.com", bind.findViewById<TextView>(R.id.tvEmail).text)
    }

    @Test
    fun aPhoneNumberOfTheWrongLengthIsRefusedBeforeSending() {
        logIn("13700000004")
        val phone = org.robolectric.Robolectric.buildActivity(AccountBindPhoneActivity::class.java).setup().get()
        type(phone.findViewById(R.id.et_phone), "1370000")
        tap(phone.findViewById(R.id.tv_send_code))
        Ui.waitToast("请输入正确的手机号")
        assertEquals(null, server.lastCode("1370000"))
    }

    /**
     * Like find, but throws a NullPointerException when no view of the class exists.
     */
    private fun <T : android.view.View> first(v: android.view.View, cls: Class<T>): T = find(v, cls)!!
    /**
     * Depth-first search in child order. It returns v itself if it matches, otherwise the first
     * match found among its descendants, or null.
     */
    private fun <T : android.view.View> find(v: android.view.View, cls: Class<T>): T? {
        if (cls.isInstance(v)) return cls.cast(v)
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), cls)?.let { return it }
        return null
    }
    /**
     * Returns the first matching view's id. If the view has NO_ID, it first assigns a generated id
     * to it.
     */
    private fun findId(v: android.view.View, cls: Class<out android.view.View>): Int =
        find(v, cls)!!.let { if (it.id == android.view.View.NO_ID) android.view.View.generateViewId().also { id -> it.id = id } else it.id }
}
