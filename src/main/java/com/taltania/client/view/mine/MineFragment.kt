/*
 * Drives the account tab: it shows the cached user at start, then refreshes that user and the
 * contact links each time the fragment resumes, and redraws whenever the view model's results
 * arrive. Click handlers on the layout send logged-out users to LoginNewActivity and logged-in
 * users to other screens, web pages or bottom-sheet dialogs. The binding dialogs pass typed codes
 * to the view model, whose responses come back through the observers in createObserver. The
 * contact dialogs read the links that the contactUsData observer stores, and the QR sheet can save
 * its image to the public Pictures folder through MediaStore or a plain file, depending on the
 * platform version.
 */
package com.taltania.client.view.mine

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.taltania.client.MainActivity
import com.taltania.client.R
import com.taltania.client.WebActivity
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.bean.ContactUs
import com.taltania.client.bean.UserInfo
import com.taltania.client.databinding.FragmentMineNewBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.view.login.LoginNewActivity
import com.taltania.client.widget.CustomDialog
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

/**
 * The MeViewModel supplies the LiveData observed below, and FragmentMineNewBinding gives mDatabind
 * access to every view touched here.
 */
class MineFragment : BaseTranslationFragment<MeViewModel, FragmentMineNewBinding>() {

    /**
     * All three bottom-sheet dialogs set this flag to true and clear it in their dismiss
     * listeners, but only the two binding items read it before opening a dialog.
     */
    private var referrerDialogShowing = false
    /**
     * Glide crops the avatar to a circle with this option in setUserInfo.
     */
    private val options: RequestOptions = RequestOptions.circleCropTransform()
    private val TAG = "MineFragment"
    /**
     * These three links are filled in by the contactUsData observer and keep their initial values
     * until that response arrives; the contact dialog and the QR sheet read them when they open.
     */
    internal var enterprise_wechat_qr: String = ""
    internal var xiaohongshu_url: String = ""
    internal var douyin_url: String = ""

    /**
     * Builds the first state from the cache only, with no network call; onResume then asks for
     * fresh data and repeats the same visibility switch.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Drawing the cached user first means the header is filled before getMeInfo answers.
        setUserInfo(CacheUtil.getUser())
        // Two pairs of views swap with login state: the unlogged tip and recharge row are shown
        // when there is no login and hidden once logged in, and the logged-in pair does the
        // opposite.
        if (CacheUtil.isLogin()) {
            //有token
            mDatabind.tvTipsUnlogin.visibility = View.GONE
            mDatabind.relCongZhiUnlogin.visibility = View.GONE
            mDatabind.llTipsLogin.visibility = View.VISIBLE
            mDatabind.relCongZhiLogin.visibility = View.VISIBLE
        } else {
            mDatabind.tvTipsUnlogin.visibility = View.VISIBLE
            mDatabind.relCongZhiUnlogin.visibility = View.VISIBLE
            mDatabind.llTipsLogin.visibility = View.GONE
            mDatabind.relCongZhiLogin.visibility = View.GONE
        }


        // Most handlers below follow one pattern: if CacheUtil.isLogin() is false they open
        // LoginNewActivity, otherwise they open their own target, so every destination needs a
        // login except the service, price, FAQ and contact entries.
        mDatabind.relCongZhiUnlogin.clNoRep {
            startActivity(Intent(activity, LoginNewActivity::class.java))
        }
        mDatabind.mineHead.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                startActivity(Intent(activity, UserInfoActivity::class.java))
            }
        }

        // WebActivity takes a page title in the "title" extra and the address in the "url" extra;
        // the address passes through serverUrl first.
        mDatabind.itemServer.clNoRep {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("title", "更多服务")
            intent.putExtra(
                "url",
                serverUrl("https://service.example/agentServices")
            )
            startActivity(intent)
        }
        mDatabind.tvTipsUnlogin.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
            }
        }
        mDatabind.mineName.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                startActivity(Intent(activity, UserInfoActivity::class.java))
            }
        }

        // item点击事件
        mDatabind.itemTuangou.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                val intent = Intent(activity, WebActivity::class.java)
                // The cached token is joined to the query string by plain concatenation before
                // serverUrl sees it, so the web page gets the token in its address.
                intent.putExtra("url",
                    serverUrl("https://service.example/groupBuy/groupBuyHistory?token=" + CacheUtil.getToken()))
                startActivity(intent)
            }
        }

        mDatabind.itemMianFeiLing.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra("title", "精选活动")
                intent.putExtra(
                    "url",
                    serverUrl("https://service.example/media/free_server/free_server.html")
                )
                startActivity(intent)
            }
        }

        mDatabind.itemBilRecords.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                startActivity(Intent(activity, BilRecordsActivity::class.java))
            }
        }
        mDatabind.itemPriceIntro.clNoRep {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("title", "资费介绍")
            intent.putExtra(
                "url",
                serverUrl("https://service.example/media/fee_description/fee_description.html")
            )
            startActivity(intent)
        }

        // Opens AvailablePackageActivity for logged-in users.
        mDatabind.llShiChang.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                startActivity(Intent(activity, AvailablePackageActivity::class.java))
            }
        }

        mDatabind.btnRecharge.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                startActivity(Intent(activity, RechargeActivity::class.java))
            }
        }
        mDatabind.ivSetting.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                startActivity(Intent(activity, SettingActivity::class.java))
            }
        }
        mDatabind.itemRechargeRecord.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                startActivity(Intent(activity, RechargeRecordActivity::class.java))
            }
        }
        mDatabind.itemHistory.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                // Instead of starting an activity, this switches the host's bottom navigation to
                // navigation_record2; it does nothing when the host is not a MainActivity.
                val activity = activity
                if (activity != null && activity is MainActivity) {
                    activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId =
                        R.id.navigation_record2
                }
            }
        }
        mDatabind.itemConsumptionDetail.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                startActivity(Intent(activity, ConsumeRecordActivity::class.java))
            }
        }
        mDatabind.mineId.clNoRep {
            // The copied text is the whole label set in setUserInfo, prefix included, so the
            // clipboard holds the prefix together with u_s_id rather than the bare number.
            ClipboardUtils.copyText(mDatabind.mineId.text)
            ToastUtils.showShort("复制成功")
        }
        mDatabind.mineCopy.clNoRep {
            ClipboardUtils.copyText(mDatabind.mineId.text)
            ToastUtils.showShort("复制成功")
        }
        mDatabind.itemAccountBind.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                startActivity(Intent(activity, AccountBindActivity::class.java))
            }
        }
        // Both binding items share one dialog, which the type argument sets apart: 1 binds a
        // referrer and 2 redeems a card.
        mDatabind.itemAccountBind2.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                // The flag stays true until the current sheet is dismissed, so a second tap during
                // that time is ignored.
                if (referrerDialogShowing) {
                    return@clNoRep  // 防止重复弹窗
                }
                showBindReferrerDialog(1, "绑定推荐人", "请填写推荐人翻翻号")
            }
        }
        mDatabind.itemAccountBind3.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                if (referrerDialogShowing) {
                    return@clNoRep  // 防止重复弹窗
                }
                showBindReferrerDialog(2, "绑定学霸卡", "请填写学霸卡")
            }
        }

        mDatabind.itemContactService.clNoRep {
            showContactUsDialog()
        }

        mDatabind.itemWenti.clNoRep {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("title", "常见问题")
            intent.putExtra("url", serverUrl("https://service.example/media/faq/faq.html"))
            startActivity(intent)
        }


        // 测试取消订阅的点击事件
        mDatabind.tvCancel.clNoRep {
            // Only logged-in users reach the confirmation dialog; a logged-out tap goes to login.
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                showCancelSubscriptionDialog()
            }
        }



    }

    // 显示取消订阅确认弹窗
    private fun showCancelSubscriptionDialog() {
        // The view model is called only from onSelect, so closing the dialog any other way leaves
        // the subscription untouched.
        val dialog = CustomDialog(
            requireContext(),
            "测试取消订阅",
            "方便测试多个订阅入口"
        )
        dialog.setListener(object : CustomDialog.DialogInterface {
            override fun onSelect() {
                // 点击确定后调用取消订阅接口
                mViewModel.cancelSubscription()
            }
        })
        dialog.show()
    }

    // 显示推荐人绑定弹框
    private fun showBindReferrerDialog(type: Int, title: String, hint: String) {
        // The flag is set before the sheet is built and cleared only by the dismiss listener
        // attached further down.
        referrerDialogShowing = true
        val bottomSheetDialog = BottomSheetDialog(
            requireContext(),
            R.style.BottomSheetDialogStyle
        )
        // The layout is inflated with a null parent because the BottomSheetDialog becomes its
        // container through setContentView.
        val dialogView =
            layoutInflater.inflate(R.layout.dialog_bind_referrer, null)
        // 设置标题
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val etReferrerId = dialogView.findViewById<EditText>(R.id.et_referrer_id)
        val btnBind = dialogView.findViewById<View>(R.id.btn_bind)
        tvTitle.text = title
        etReferrerId.hint = hint
        btnBind.setOnClickListener {
            // The text is trimmed first, so input made only of spaces counts as empty.
            val inputId = etReferrerId.text.toString().trim()
            // On empty input the toast is shown and the listener returns before dismiss, so the
            // sheet stays open for another try.
            if (inputId.isEmpty()) {
                ToastUtils.showShort(if (type == 1) "请填写推荐人翻翻号" else "请填写学霸卡")
                return@setOnClickListener
            }
            // Type 1 sends only the code to bind_ambassador; type 2 also sends the cached user's
            // u_s_id to redeem; any other type sends nothing but still dismisses.
            if (type == 1) {
                mViewModel.bind_ambassador(inputId)
            } else if (type == 2) {
                Log.d("TAG", "showBindReferrerDialog: "+ CacheUtil.getUser()!!.user.u_s_id)
                // The cached user must be non-null here, because the !! operator throws otherwise.
                mViewModel.redeem(inputId,CacheUtil.getUser()!!.user.u_s_id)
            }
            // The sheet closes as soon as the request is sent, before any answer; the result is
            // shown later by the bindAmbassadorData or redeemData observer.
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setOnDismissListener { referrerDialogShowing = false }
        bottomSheetDialog.setContentView(dialogView)
        bottomSheetDialog.show()
    }

    // 显示客服主弹框（合并群聊、小红书、问题选择）
    private fun showContactUsDialog() {
        // This sets the same flag as the binding dialogs, so while this sheet is open the binding
        // items ignore taps.
        referrerDialogShowing = true
        val bottomSheetDialog = BottomSheetDialog(
            requireContext(),
            R.style.BottomSheetDialogStyle
        )
        val dialogView =
            layoutInflater.inflate(R.layout.dialog_contact_us, null)

        val btnClose = dialogView.findViewById<View>(R.id.btn_close)
        val layoutGroupChat = dialogView.findViewById<View>(R.id.layout_group_chat)
        val layoutXiaohongshu = dialogView.findViewById<View>(R.id.layout_xiaohongshu)
        val layoutFeedback = dialogView.findViewById<View>(R.id.layout_feedback)


        btnClose.setOnClickListener { bottomSheetDialog.dismiss() }
        // Each option dismisses this sheet before it acts, so at most one contact sheet is open at
        // a time.
        layoutGroupChat.setOnClickListener {
            bottomSheetDialog.dismiss()
            showEnterpriseWeChatDialog()
        }
        // The page opened is whatever xiaohongshu_url held when the tap happened, as filled in by
        // the contactUsData observer.
        layoutXiaohongshu.setOnClickListener {
            bottomSheetDialog.dismiss()
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("title", "联系我们")
            intent.putExtra("url", xiaohongshu_url)
            startActivity(intent)
        }
        layoutFeedback.setOnClickListener {
            bottomSheetDialog.dismiss()
            startActivity(Intent(activity, FeedbackActivity::class.java))
        }

        bottomSheetDialog.setOnDismissListener { referrerDialogShowing = false }
        bottomSheetDialog.setContentView(dialogView)
        bottomSheetDialog.show()
    }

    // 检查存储权限
    private fun checkStoragePermission(): Boolean {
        // Android 10+不需要权限也能保存到公共目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true
        }

        // Below Android 10 the answer depends only on whether WRITE_EXTERNAL_STORAGE has been
        // granted; for example, on API 28 without the grant this returns false and the caller asks
        // for it.
        return ContextCompat.checkSelfPermission(
            mActivity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    // 保存图片到系统相册
    private fun saveImage(imageUrl: String?, callback: (Boolean) -> Unit) {
        // Glide decodes the address into a Bitmap and hands it to onResourceReady; the callback is
        // run only from the two save paths, so nothing is reported unless a bitmap arrives.
        Glide.with(this)
            .asBitmap()
            .load(imageUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The platform check here matches the one in checkStoragePermission, so API 29
                    // and above use MediaStore and need no grant, while older versions write a
                    // file and need WRITE_EXTERNAL_STORAGE.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Android 10+ 使用MediaStore API
                        saveImageInQ(resource, callback)
                    } else {
                        // Android 9及以下使用传统文件存储
                        saveImageLegacy(resource, callback)
                    }
                }
            })
    }

    // Android 10+ 保存方案
    private fun saveImageInQ(bitmap: Bitmap, callback: (Boolean) -> Unit) {
        // The millisecond timestamp in the name gives each save a new file, so repeated saves add
        // images instead of replacing one.
        val fileName = "企业微信二维码_${System.currentTimeMillis()}.jpg"
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH puts the entry under the shared Pictures folder without any file path
            // or permission.
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = mActivity.contentResolver
        // insert returns null when the provider cannot create the row, and that is reported as a
        // failure before any write is tried.
        val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        if (imageUri == null) {
            ToastUtils.showShort("保存失败")
            callback(false)
            return
        }
        try {
            // use closes the stream after compress even if it throws; JPEG quality 100 is the
            // highest setting.
            resolver.openOutputStream(imageUri)?.use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                ToastUtils.showShort("图片已保存到相册")
                callback(true)
            } ?: run {
                ToastUtils.showShort("保存失败")
                callback(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("保存失败")
            callback(false)
        }
    }

    // Android 9及以下 传统保存方案
    private fun saveImageLegacy(bitmap: Bitmap, callback: (Boolean) -> Unit) {
        // Below Android 10 the file goes straight into the public Pictures folder, which is why
        // the write grant is needed.
        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val fileName = "企业微信二维码_${System.currentTimeMillis()}.jpg"
        val file = File(picturesDir, fileName)
        // The stream is opened in its own try so that a failure to create the file is reported and
        // returns before any compress is attempted.
        val outputStream: FileOutputStream
        try {
            outputStream = FileOutputStream(file)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("保存失败")
            callback(false)
            return
        }
        try {
            // use closes the file stream whether compress succeeds or throws, and the catch below
            // turns a throw into a failed callback.
            outputStream.use { stream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                ToastUtils.showShort("图片已保存到相册")
                callback(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("保存失败")
            callback(false)
        }
    }

    /**
     * This only reports the outcome; the save is not started again, so after granting the user
     * must tap save once more.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only results for STORAGE_PERMISSION_CODE are handled, and all other request codes pass
        // through super unchanged.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // An empty result array, for example when the request was interrupted, is treated like
            // a denial and shows the toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("TAG", "onRequestPermissionsResult: 权限获取成功，可以保存图片")
            } else {
                ToastUtils.showShort("需要存储权限才能保存图片")
            }
        }
    }

    /**
     * Uses the fragment's requestPermissions, so the answer arrives in this fragment's
     * onRequestPermissionsResult with code 1001.
     */
    private fun requestStoragePermission() {
        requestPermissions(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            STORAGE_PERMISSION_CODE
        )
    }


    // 显示企业微信对话框
    private fun showEnterpriseWeChatDialog() {
        // This sheet is reached from the contact dialog's group-chat option and uses the same
        // flag.
        referrerDialogShowing = true

        val bottomSheetDialog = BottomSheetDialog(
            requireContext(),
            R.style.BottomSheetDialogStyle
        )
        val dialogView =
            layoutInflater.inflate(R.layout.dialog_enterprise_wechat, null)

        val btnClose = dialogView.findViewById<View>(R.id.btn_close)
        val imgGroupChat = dialogView.findViewById<ImageView>(R.id.img_group_chat)
        val tvSave = dialogView.findViewById<TextView>(R.id.tv_save)

        // The save label is checked for null because findViewById returns null when the layout has
        // no tv_save view; without it the sheet just shows the image.
        if (tvSave != null) {
            tvSave.setOnClickListener {
                if (checkStoragePermission()) {
                    // The sheet is dismissed only when the save succeeds, so a failed save leaves
                    // it open for another try.
                    saveImage(enterprise_wechat_qr) { success ->
                        if (success) {
                            bottomSheetDialog.dismiss()
                        }
                    }
                } else {
                    // Without the grant, the system prompt is shown and nothing is saved.
                    requestStoragePermission()
                }
            }
        }

        btnClose.setOnClickListener { bottomSheetDialog.dismiss() }
        // The same enterprise_wechat_qr address is shown here and downloaded again by saveImage.
        Glide.with(this).load(enterprise_wechat_qr).into(imgGroupChat)

        // The dismiss listener is attached before show so that every way of closing clears the
        // flag.
        bottomSheetDialog.setOnDismissListener { referrerDialogShowing = false }
        bottomSheetDialog.setContentView(dialogView)
        bottomSheetDialog.show()
    }

    companion object {
        /**
         * This code links requestStoragePermission to its result handler, so both must use the
         * same value.
         */
        private const val STORAGE_PERMISSION_CODE = 1001
    }

    /**
     * The body is empty; the network loads happen in onResume.
     */
    override fun lazyLoadData() {}

    /**
     * Every observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed,
     * and each passes its state through parseDataState with an onSuccess lambda.
     */
    override fun createObserver() {
        // 取消订阅的状态监听
        mViewModel.cancelSubscriptionData.observe(viewLifecycleOwner) {
            // On success the badge is hidden at once and getMeInfo is called, whose mineInfoData
            // result then redraws the header through setUserInfo.
            parseDataState(it, onSuccess = { results ->
                val data: String = AesUtils.aesDecrypt(results)
                ToastUtils.showShort("取消订阅成功")
                // 刷新用户信息，重新获取会员状态
                mViewModel.getMeInfo()
                // 隐藏vip徽章
                mDatabind.ivVipBadge.visibility = View.GONE
            })
        }

        // A null payload is skipped, leaving the earlier links in place.
        mViewModel.contactUsData.observe(viewLifecycleOwner) {
            parseDataState(it, onSuccess = { r ->
                if (r != null) {
                    val data = AesUtils.aesDecrypt(r)
                    // The decrypted text is parsed into a JSONObject and written back out before
                    // Gson reads it, so malformed text throws JSONException here.
                    val jsonObject = JSONObject(data)
                    val jsonStr = jsonObject.toString()
                    val contactUs = Gson().fromJson(jsonStr, ContactUs::class.java)
                    // Only these fields are kept; the dialogs read them later, when they open.
                    enterprise_wechat_qr = contactUs.enterprise_wechat_qr
                    xiaohongshu_url = contactUs.xiaohongshu_url
                    douyin_url = contactUs.douyin_url
                }
            }, onError = { error ->
                Log.d("TAG", "createObserver: $error")
            })
        }
        // This is where every getMeInfo call ends, whether it came from onResume, a cancelled
        // subscription or a redeemed card.
        mViewModel.mineInfoData.observe(viewLifecycleOwner) {
            parseDataState(it, onSuccess = { r ->
                if (r != null) {
                    val data = AesUtils.aesDecrypt(r)
                    val jsonObject = JSONObject(data)
                    val jsonStr = jsonObject.toString()
                    val uInfo = Gson().fromJson(jsonStr, UserInfo::class.java)
                    // The cache gets the parsed JSONObject, so initView on a later start can show
                    // this user before the network answers.
                    CacheUtil.setUser(jsonObject)
                    setUserInfo(uInfo)
                }
            }, onError = { error ->
                Log.d("TAG", "createObserver: $error")
            })
        }

        // The payload is used with !!, so a null success payload throws; any non-null value is
        // logged and a toast confirms the bind.
        mViewModel.bindAmbassadorData.observe(viewLifecycleOwner) {
            parseDataState(it, onSuccess = { r ->
                Log.d("TAG", "bindAmbassadorData: $r")
                val data = AesUtils.aesDecrypt(r!!)
                val jsonObject = JSONObject(data)
                Log.d("TAG", "bindAmbassadorData: $jsonObject")
                ToastUtils.showShort("绑定推荐人成功")
            }, onError = { error ->
                Log.d("TAG", "bindAmbassadorData: $error")
            })
        }

        mViewModel.redeemData.observe(viewLifecycleOwner) {
            // After a successful redeem, getMeInfo is called so the balance and time fields are
            // refreshed.
            parseDataState(it, onSuccess = { r ->
                Log.d("TAG", "redeemData: $r")
                val data = AesUtils.aesDecrypt(r!!)
                val jsonObject = JSONObject(data)
                Log.d("TAG", "redeemData: $jsonObject")
                ToastUtils.showShort("绑定成功")
                mViewModel.getMeInfo()
            }, onError = { error ->
                Log.d("TAG", "redeemData: $error")
            })
        }
    }


    /**
     * Draws the header from a UserInfo that may be null; the other methods call it with the cached
     * user, with null after logout, and with the fresh result from mineInfoData.
     */
    fun setUserInfo(uInfo: UserInfo?) {
        val user = uInfo?.user
        // When the user or the avatar is null, Glide shows the default_head image set by error().
        Glide.with(this)
            .load(user?.avatar)
            .apply(options)
            .error(R.drawable.default_head)
            .into(mDatabind.mineHead)
        // Without a user, a fixed default name is shown in place of n_name.
        mDatabind.mineName.text = user?.n_name ?: "译翻翻"
        // The group id row is shown only when there is a user.
        mDatabind.mineGroupId.visibility = if (user != null) View.VISIBLE else View.GONE
        // 设置vip徽章显示
        if (user != null) {
            Log.d("MineFragment", "membership: ${user.membership}, is_vip: ${user.membership?.is_vip}")
            // The badge is shown only when membership is non-null and is_vip is exactly true, so a
            // null membership hides it.
            mDatabind.ivVipBadge.visibility = if (user.membership?.is_vip == true) View.VISIBLE else View.GONE
            // The id, points and time labels are written only in this branch, so a null user
            // leaves their last text in place.
            mDatabind.mineId.text = "翻翻号：${user.u_s_id}"
            mDatabind.tvPoints.text = "${user.balance}点"
            // The remaining total is divided by 60 before display, so 600 in cards_total_remaining
            // appears as 10 followed by the unit character.
            mDatabind.tvTime.text = "${user.cards_total_remaining/60}分"
        } else {
            mDatabind.ivVipBadge.visibility = View.GONE
        }

    }

    /**
     * Runs every time the tab comes back into view, so returning from login, settings or recharge
     * refreshes the header and the links.
     */
    override fun onResume() {
        super.onResume()
        // Contact links are fetched whether or not the user is logged in, since the contact entry
        // needs no login.
        mViewModel.getContactUs()
        // Logged-in users get a network refresh, while logged-out users have the header reset at
        // once through setUserInfo(null).
        if (CacheUtil.isLogin()) {
            mViewModel.getMeInfo()
        } else {
            setUserInfo(null)
        }
        // The same visibility switch as in initView, repeated so that a login or logout done on
        // another screen shows up here.
        if (CacheUtil.isLogin()) {
            //有token
            mDatabind.tvTipsUnlogin.visibility = View.GONE
            mDatabind.relCongZhiUnlogin.visibility = View.GONE
            mDatabind.llTipsLogin.visibility = View.VISIBLE
            mDatabind.relCongZhiLogin.visibility = View.VISIBLE
        } else {
            mDatabind.tvTipsUnlogin.visibility = View.VISIBLE
            mDatabind.relCongZhiUnlogin.visibility = View.VISIBLE
            mDatabind.llTipsLogin.visibility = View.GONE
            mDatabind.relCongZhiLogin.visibility = View.GONE
        }
    }

}
