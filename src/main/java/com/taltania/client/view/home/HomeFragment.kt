/*
 * Home screen: it fetches feature flags, banners and contact info from the view model, and routes
 * every entry tile either to login or to its feature screen. Each response arrives in a
 * createObserver handler, is decrypted with AesUtils, parsed as JSON and applied to the views or
 * to fields. The translation tiles write a type to the TranslationPrefs file before the
 * overlay-permission check. navigateToTranslationActivity later reads that type back, so the write
 * must come first. The static hasCheckedUpdate flag and the instance flag isDialogShowing decide
 * whether onResume asks for an update check and whether a second update dialog may open.
 */
package com.taltania.client.view.home

import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.chiclaim.android.downloader.DownloadListener
import com.chiclaim.android.downloader.DownloadRequest
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.king.zxing.CameraScan
import com.taltania.client.MainActivity
import com.taltania.client.R
import com.taltania.client.WebActivity
import com.taltania.client.api.isOwnPage
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.bean.BannerResponse
import com.taltania.client.bean.ContactUs
import com.taltania.client.bean.NewbieEligibility
import com.taltania.client.customadapter.HomeBannerAdapter
import com.taltania.client.databinding.FragmentHomeNewBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.ChannelUtils
import com.taltania.client.utils.MarketUtils
import com.taltania.client.view.login.LoginNewActivity
import com.taltania.client.view.mine.FeedbackActivity
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.widget.CustomDialog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep

import org.json.JSONObject

/**
 * The user name is appended to this prefix to form the key that stores the last date the new-user
 * popup was shown.
 */
private const val KEY_LAST_SHOWN_DATE_PREFIX = "last_shown_date"

/**
 * Preferences file that holds those per-user popup dates.
 */
private const val PREFS_NAME = "PopupPrefs"

/**
 * Request code sent when launching CustomCaptureActivity and matched in onActivityResult to pick
 * out scan results.
 */
val REQUEST_CODE_SCAN = 100

class HomeFragment : BaseTranslationFragment<HomeViewModel, FragmentHomeNewBinding>(), DownloadListener {

    /**
     * Incremented on each download progress callback and used only in the log line.
     */
    var callbackCount = 0
    val TAG = "HomeFragment"

    /**
     * These three URLs stay empty until the contactUsData observer fills them. The contact dialogs
     * read them at click time, so they use whatever has arrived by then.
     */
    var enterprise_wechat_qr = ""
    var xiaohongshu_url = ""
    var douyin_url = ""
    /**
     * True while the update dialog is open. It is reset when the dialog is dismissed, when parsing
     * the update response fails, and at the start of every onActivityResult. While it is true,
     * onResume skips chkAppUpd and the updateData observer returns early.
     */
    private var isDialogShowing = false
    /**
     * Holds the latest download request, which has this fragment registered as its listener.
     */
    private var request: DownloadRequest? = null

    // Sharedpreference name
    private val PREF_NAME = "PermissionPrefs"
    // Key for camera permission agreement
    private val CAMERA_PERMISSION_AGREED = "camera_permission_agreed"

    /**
     * hasCheckedUpdate is a static field shared by every instance for the life of the process. It
     * becomes true when the server reports "latest", when the market button is pressed, or when
     * the update dialog is dismissed. After that, onResume stops requesting update checks.
     */
    companion object {
        private const val PERMISSION_REQUEST_CODE = 100
        private const val INSTALL_PERMISSION_REQUEST_CODE = 101
        private const val OVERLAY_PERMISSION_REQUEST_CODE = 102
        @JvmField
        var hasCheckedUpdate = false
    }

    /**
     * 初始化视图并绑定各入口的点击事件。
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 状态栏透明，布局延伸到状态栏下
        val activity = activity
        // Lets the layout extend under a transparent status bar. If the fragment has no activity
        // yet, this step is skipped.
        activity?.window?.let { window ->
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.statusBarColor = Color.TRANSPARENT
        }

        // Feature flags and banners are requested here and again in every onResume. The observers
        // registered in createObserver handle both responses the same way.
        mViewModel.getFeaturesFun()

        mViewModel.getBannerData()

        // 调整 Banner 指示器的间距
        mDatabind.homeBanner.apply {
            // Only the bottom indicator margin is set, to dp_40.
            setIndicatorMargin(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.dp_40))
        }

        //扫描
        mDatabind.homeTitle.clNoRep {
            // Every entry below follows the same rule: a user who is not logged in goes to
            // LoginNewActivity, and only a logged-in user reaches the feature.
            if (!CacheUtil.isLogin()) {
                //进入登录页
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                // 检查是否已同意相机权限
                val sharedPrefs = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                // This flag records agreement to the in-app explanation dialog only. No runtime
                // camera permission request is made in this fragment.
                val isAgreedPermission = sharedPrefs.getBoolean(CAMERA_PERMISSION_AGREED, false)
                if (isAgreedPermission) {
                    ToastUtils.showShort("扫一扫")
                    //启动相机
                    val intent = Intent(activity, CustomCaptureActivity::class.java)
                    // The scan result comes back to onActivityResult under REQUEST_CODE_SCAN.
                    startActivityForResult(intent, REQUEST_CODE_SCAN)
                } else {
                    // 显示权限说明弹窗
                    AlertDialog.Builder(requireContext())
                        .setTitle("相机权限申请")
                        .setMessage(
                            "我们需要使用您的相机权限来进行二维码扫描，以便您使用扫一扫功能。"
                        )
                        .setPositiveButton("同意") { dialog, _ ->
                            dialog.dismiss()
                            //记录用户已同意
                            sharedPrefs.edit().putBoolean(CAMERA_PERMISSION_AGREED, true)
                                .apply()
                            // The agreement is saved before the camera is launched, so the next
                            // tap skips this dialog and opens the camera directly.
                            ToastUtils.showShort("扫一扫")
                            //启动相机
                            val intent = Intent(activity, CustomCaptureActivity::class.java)
                            startActivityForResult(intent, REQUEST_CODE_SCAN)
                        }
                        .setNegativeButton("拒绝") { dialog, _ ->
                            dialog.dismiss()
                            // Refusing saves nothing, so the explanation dialog appears again on
                            // the next tap.
                            ToastUtils.showShort("需要相机权限才能使用扫一扫功能")
                        }
                        .setCancelable(false)
                        .show()
                }
            }
        }

        // 充值
        mDatabind.homeRecharge.clNoRep {
            if (!CacheUtil.isLogin()) {
                //进入登录页
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                startActivity(Intent(activity, RechargeActivity::class.java))
            }
        }

        //进入文件精准识别
        mDatabind.viewClick2.clNoRep {
            if (!CacheUtil.isLogin()) {
                //进入登录页
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                //进入文件精准识别
                startActivity(Intent(activity, TxtPrecisionActivity::class.java))
            }
        }
        //进入图片精准识别
        mDatabind.viewClick3.clNoRep {
            if (!CacheUtil.isLogin()) {
                //进入登录页
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                //进入图片精准识别
                startActivity(Intent(activity, ImgPrecisionActivity::class.java))
            }
        }


        //进入ai
        mDatabind.homeFun1.clNoRep {
            // The type must be saved before checkOverlayPermission. The navigation at the end of
            // that flow reads the type from preferences instead of taking a parameter.
            if (!CacheUtil.isLogin()) {
                //进入登录页
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                
                // 保存翻译类型到SharedPreferences
                saveTranslationType("ai")
                
                // 检查悬浮窗权限
                checkOverlayPermission()
                
            }
        }

        //进入同传
        mDatabind.homeFun2.clNoRep {
            // navigateToTranslationActivity checks only for "pj", so "gj" opens
            // SimultaneousScreenSharingActivity, the same screen as "ai".
            if (!CacheUtil.isLogin()) {
                //进入登录页
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                // 保存翻译类型到SharedPreferences
                saveTranslationType("gj")
                
                // 检查悬浮窗权限
                checkOverlayPermission()
                
            }
        }

        //进入批量
        mDatabind.pjClick.clNoRep {
            // "pj" is the one stored type that routes to SimultaneousModelNewOldActivity.
            if (!CacheUtil.isLogin()) {
                //进入登录页
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                // 保存翻译类型到SharedPreferences
                saveTranslationType("pj")
                
                // 检查悬浮窗权限
                checkOverlayPermission()
            }
        }

        //双人同传进入双人模式
        mDatabind.viewClick9.clNoRep {
            if (!CacheUtil.isLogin()) {
                //进入登录页
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                //双人语音转其他语言
                startActivity(Intent(activity, DialogTranslationActivity::class.java))
            }
        }

        //单人同传
        mDatabind.viewClick10.clNoRep {
            if (!CacheUtil.isLogin()) {
                //进入登录页
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                startActivity(Intent(activity, BilingualTranslationActivity::class.java))

            }
        }

        //进入耳机播报
        mDatabind.viewClick11.clNoRep {
            // This tile overwrites the stored type with "ej" and opens its screen directly,
            // without the overlay check.
            if (!CacheUtil.isLogin()) {
                //进入登录页
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                // 保存翻译类型到SharedPreferences
                saveTranslationType("ej")

                // 进入耳机播报
                startActivity(Intent(activity, HeadphoneBroadcastingActivity::class.java))

            }
        }

        //进入单人语音识别
        mDatabind.btnVoiceRecognition.clNoRep {
            if (!CacheUtil.isLogin()) {
                //进入登录页
                startActivity(Intent(activity, LoginNewActivity::class.java))
            } else {
                // 保存翻译类型到SharedPreferences
                saveTranslationType("dysb")
                // As with "ej", this tile stores "dysb" and opens its screen without the overlay
                // check.
                startActivity(Intent(activity, SingleSpeechRecognitionActivity::class.java))
            }
        }

        // 直接调用检查新用户接口
        if (CacheUtil.isLogin()) {
            // Runs only for logged-in users and is posted 100 ms later on the main thread. The
            // answer arrives in the newbieEligibilityData observer.
            Handler(Looper.getMainLooper()).postDelayed({
                mViewModel.checkNewbieEligibility()
            }, 100)
        }

        // AI 团队翻译功能
        mDatabind.layoutAiTrans.clNoRep {
            // These AI team and scene entries open without any login check, unlike the tiles
            // above.
            AiTranslationActivity.newInstance(requireActivity())
        }

        // AI 分场景翻译功能
        mDatabind.layoutScene.clNoRep {
            SceneTransActivity.newInstance(requireActivity())
        }
        mDatabind.layoutSceneLink.clNoRep {
            SceneTransActivity.newInstance(requireActivity())
        }
    }
    
    /**
     * Writes TRANSLATION_TYPE into TranslationPrefs. If the fragment is not attached, or the write
     * throws, it only logs. The caller then carries on, and navigation reads whatever type was
     * stored before, or "ai".
     */
    private fun saveTranslationType(type: String) {
        try {
            // 确保Fragment已经attach到Activity
            if (!isAdded) {
                Log.e(TAG, "Fragment not attached to Activity")
                return
            }
            
            val prefs = requireContext().getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
            prefs.edit().putString("TRANSLATION_TYPE", type).apply()
            Log.d(TAG, "Translation type saved: $type")
        } catch (e: Exception) {
            Log.e(TAG, "Error saving translation type", e)
        }
    }
    
    private fun checkOverlayPermission() {
        // Without the overlay permission, the explanation dialog is shown. Both of its buttons
        // still end in navigateToTranslationActivity.
        if (!Settings.canDrawOverlays(requireContext())) {
            // 使用自定义对话框，告知用户权限的作用并引导其开启
            showOverlayPermissionDialog()
        } else {
            // 已有权限，直接进入翻译页面
            navigateToTranslationActivity()
        }
    }
    
    private fun navigateToTranslationActivity() {
        try {
            val prefs = requireContext().getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
            // Nothing stored yields "ai". Only "pj" opens the batch screen; every other value,
            // such as "gj", falls to SimultaneousScreenSharingActivity.
            val type = prefs.getString("TRANSLATION_TYPE", "ai") // 默认为"ai"
            
            if (type == "pj") {
                // 批量
                startActivity(Intent(activity, SimultaneousModelNewOldActivity::class.java))
            } else {
                // 默认进入ai
                startActivity(Intent(activity, SimultaneousScreenSharingActivity::class.java))
            }
        } catch (e: Exception) {
            // If reading the preferences fails, the user is still sent to the default AI screen.
            Log.e(TAG, "Error navigating to translation activity", e)
            // 发生异常时默认进入ai
            startActivity(Intent(activity, SimultaneousScreenSharingActivity::class.java))
        }
    }
    
    private fun showOverlayPermissionDialog() {
        // 创建自定义对话框
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_permission_request, null)
        // The dialog cannot be cancelled, so it closes only through one of its two buttons.
        val builder = AlertDialog.Builder(requireContext(), R.style.CustomAlertDialog)
        builder.setView(dialogView)
        builder.setCancelable(false)
        
        val dialog = builder.create()
        // A transparent window background lets the inflated layout's own background and shape
        // show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        
        // 设置内容
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_dialog_title)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tv_dialog_message)
        val btnPositive = dialogView.findViewById<TextView>(R.id.btn_positive)
        val btnNegative = dialogView.findViewById<TextView>(R.id.btn_negative)
        
        tvTitle.text = "权限申请"
        tvMessage.text = "需要您的同意才能开启【悬浮翻译】，悬浮窗权限用于翻译结果悬浮显示更直观。\n\n即使不开启，您仍可正常使用同声传译功能。"
        
        // 设置按钮点击事件
        btnPositive.setOnClickListener {
            dialog.dismiss()
            // 引导用户前往设置页面开启权限
            requestOverlayPermission()
        }
        
        // Declining the permission still opens the translation screen. The overlay only improves
        // how results are shown.
        btnNegative.setOnClickListener {
            dialog.dismiss()
            // 用户拒绝授权，继续跳转到对应功能页
            navigateToTranslationActivity()
        }
        
        dialog.show()
    }
    
    private fun requestOverlayPermission() {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + requireContext().packageName)
        )
        // The user comes back from system settings to onActivityResult with
        // OVERLAY_PERMISSION_REQUEST_CODE, and navigation continues there.
        startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE)
    }

    // 新用户弹窗
    fun showNewUserPopup() {
        // 获取当前用户信息
        val userName = CacheUtil.getUser()?.user

        // 检查今天是否已经显示过
        val prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The key is per user. For user "u1" it is "last_shown_dateu1"; a null user gives
        // "last_shown_datenull" through string interpolation.
        val lastShownKey = "$KEY_LAST_SHOWN_DATE_PREFIX$userName" // 按用户区分
        // The yyyy-MM-dd date in the default locale limits the popup to at most once per calendar
        // day per key.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

        // The date is stored before the popup is displayed.
        if (prefs.getString(lastShownKey, "") == today) {
            // 今天已经显示过，直接返回
            return
        }

        // 记录今天已经显示
        prefs.edit().putString(lastShownKey, today).apply()

        // 实现新用户弹窗逻辑
        val popupView = LayoutInflater.from(context).inflate(R.layout.dialog_new_user_popup, null)

        // 创建PopupWindow
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            true
        )

        // 设置背景为半透明
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))

        // 显示弹窗
        view?.let { popupWindow.showAtLocation(it, Gravity.CENTER, 0, 0) }

        // 点击弹窗关闭
        popupView.setOnClickListener {
            // 进入充值
            val intent = Intent(activity, RechargeActivity::class.java)
            // A tap anywhere on the popup opens recharge and then dismisses the full-screen,
            // focusable window.
            startActivity(intent)
            popupWindow.dismiss()
        }
    }

    /**
     * Bottom sheet with close, enterprise WeChat, Xiaohongshu and feedback actions. Each action
     * dismisses the sheet before doing its work.
     */
    fun showContactUsDialog() {
        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialogStyle)
        val view = layoutInflater.inflate(R.layout.dialog_contact_us, null)
        val btnClose = view.findViewById<View>(R.id.btn_close)
        val layoutGroupChat = view.findViewById<View>(R.id.layout_group_chat)
        val layoutXiaohongshu = view.findViewById<View>(R.id.layout_xiaohongshu)
        val layoutFeedback = view.findViewById<View>(R.id.layout_feedback)

        // 关闭按钮
        btnClose.setOnClickListener {
            dialog.dismiss()
        }

        // 企业微信点击
        layoutGroupChat.setOnClickListener {
            dialog.dismiss()
            // Opens a second bottom sheet that shows the QR image.
            showEnterpriseWeChatDialog()
        }

        // 小红书点击
        layoutXiaohongshu.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(
                activity,
                WebActivity::class.java
            )
            intent.putExtra("title", "联系我们")
            // This is the URL from the last contact-us response, or empty if none has arrived yet.
            intent.putExtra("url", xiaohongshu_url)
            startActivity(intent)
        }

        // 反馈点击
        layoutFeedback.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(activity, FeedbackActivity::class.java))  // 跳转到反馈页
        }

        dialog.setContentView(view)
        dialog.show()
    }

    private fun showEnterpriseWeChatDialog() {
        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialogStyle)
        val view = layoutInflater.inflate(R.layout.dialog_enterprise_wechat, null)
        val btnClose = view.findViewById<View>(R.id.btn_close)
        val imgGroupChat = view.findViewById<ImageView>(R.id.img_group_chat)

        // 关闭按钮
        btnClose.setOnClickListener {
            dialog.dismiss()
        }

        // Glide loads enterprise_wechat_qr into the image view, tied to this fragment's lifecycle.
        Glide.with(this).load(enterprise_wechat_qr).into(imgGroupChat)

        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Forwards to startDownload.
     */
    private fun startDown(url: String) {
        startDownload(url)
    }

    override fun onResume() {
        super.onResume()
        // An update check is requested on every resume until hasCheckedUpdate turns true. It is
        // skipped while the update dialog is open.
        if (!hasCheckedUpdate && !isDialogShowing) {
            mViewModel.chkAppUpd()
        }

        Log.d(TAG, "getChannel: ${ChannelUtils.getChannel(Utils.getApp())}")

        // Features, banners and contact data are requested again on each resume, so server changes
        // show up when the user returns.
        mViewModel.getFeaturesFun()

        mViewModel.getBannerData()

        mViewModel.getContactUs()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The flag is cleared for every returned result, whatever the request code.
        isDialogShowing = false

        // 处理二维码扫描结果
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            // 尝试多种可能的扫码结果获取方式
            val urlSamp = data?.getStringExtra(CameraScan.SCAN_RESULT)
                ?: data?.getStringExtra("scan_result")
                ?: data?.getStringExtra("SCAN_RESULT")
            // The result is read from CameraScan.SCAN_RESULT, then "scan_result", then
            // "SCAN_RESULT", taking the first one that is not null.
            Log.d(TAG, "onActivityResult: $urlSamp")
            if (!urlSamp.isNullOrEmpty()) {
                Log.d("TAG", "onActivityResult: $urlSamp")
                // A group-buy link from one of the app's own pages opens in WebActivity with the
                // token appended using "&". For example, "…/groupBuy/details?id=7" becomes
                // "…?id=7&token=<token>". The return skips QR verification.
                if (urlSamp.contains("groupBuy/details") && isOwnPage(urlSamp)) {
                    val intent = Intent(
                        activity,
                        WebActivity::class.java
                    )
                    // 拼接token
                    val shareCode = "${urlSamp}&token=${CacheUtil.getToken()}"
                    Log.d("TAG", "处理团购分享跳转: $urlSamp")
                    intent.putExtra("url", shareCode)
                    startActivity(intent)
                    return
                }
                // Any other non-empty result is sent to the server for QR verification.
                mViewModel.getVerifyQr(urlSamp)
            }
            // 观察验证结果
            mViewModel.verify_qr
                .observe(this) {
                    // This observer is attached on every RESULT_OK scan return, even when no
                    // verification was requested. On success it shows a long toast.
                    parseDataState(it, {
                        Log.d("TAG", "onActivityResult: $it")
                        ToastUtils.showLong("扫码完成")
                    })
                }
        }

        // 处理悬浮窗权限请求结果
        if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE) {
            // Both branches navigate; they differ only in the warning toast when permission was
            // not granted.
            if (Settings.canDrawOverlays(requireContext())) {
                // 权限已获取，进入翻译Activity
                navigateToTranslationActivity()
            } else {
                // 权限被拒绝，提示用户
                ToastUtils.showShort("未获得悬浮窗权限，部分功能可能受限")
                // 仍然可以进入翻译Activity，但悬浮窗功能可能不可用
                navigateToTranslationActivity()
            }
        }
    }

    /**
     * Uses the app name as the notification title and shows the system notification during the
     * download and after it completes.
     */
    private fun createCommonRequest(url: String): DownloadRequest {
        // 创建下载请求
        return DownloadRequest(mActivity, url, 0)
            .setNotificationTitle(resources.getString(R.string.app_name))
            .setNotificationContent(getString(com.chiclaim.android.downloader.R.string.downloader_notifier_description))
            .setIgnoreLocal(false)
            .setNeedInstall(true)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setNotificationSmallIcon(R.drawable.logo_round)
            .setShowNotificationDisableTip(true)
    }

    private fun startDownload(url: String) {
        Log.d(TAG, "startDownload: $url")
        // The request is stored and registers this fragment, so progress and completion arrive in
        // the onDownload callbacks below.
        request = createCommonRequest(url)
        request?.registerListener(this)
        request?.startDownload()
    }

    // 显示订阅会员的浮层
    fun showSubscriptionDialog(isFromCloudRecordEntry: Boolean) {
        // Untitled dialog with close and subscribe buttons. Subscribing dismisses it and opens the
        // recharge screen.
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogView = layoutInflater.inflate(R.layout.dialog_vip_subscription_new, null)
        dialog.setContentView(dialogView)

        // 关闭按钮
        dialogView.findViewById<View>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }

        // 订阅按钮
        dialogView.findViewById<View>(R.id.btn_subscribe).setOnClickListener {
            dialog.dismiss()
            // 处理订阅逻辑
            subscribeVip(isFromCloudRecordEntry)
        }

        // 设置对话框宽度
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = window.attributes
            val displayMetrics = resources.displayMetrics
            // The width is 85% of the screen. For example, 1080 px wide gives (1080 *
            // 0.85).toInt() = 918 px.
            params.width = (displayMetrics.widthPixels * 0.85).toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            window.attributes = params
        }

        dialog.show()
    }

    // 订阅会员：进入充值页
    private fun subscribeVip(isFromCloudRecordEntry: Boolean) {
        // The subscribe button lands here and opens RechargeActivity.
        val intent = Intent(requireContext(), RechargeActivity::class.java)
        startActivity(intent)
    }

    /**
     * 创建数据观察者
     * 在Fragment初始化时调用，设置各种LiveData的观察者
     * 处理联系我们、横幅、新用户资格检查等数据的响应
     */
    override fun createObserver() {
        // 观察联系我们客服数据
        mViewModel.contactUsData.observe(this) { state ->
            // 解析数据状态并处理成功和错误事件
            parseDataState(state, { contactUs ->
                contactUs?.let {
                    // 解密的字符串
                    val decrypted = AesUtils.aesDecrypt(it)
                    // 转 JSON 字符串
                    val jsonString = JSONObject(decrypted).toString()
                    // The decrypted text is first parsed by JSONObject, which requires an object,
                    // and then mapped onto ContactUs by Gson. The three URL fields are then
                    // replaced.
                    val result = Gson().fromJson(jsonString, ContactUs::class.java)
                    // 更新企业微信二维码URL
                    enterprise_wechat_qr = result.enterprise_wechat_qr
                    xiaohongshu_url = result.xiaohongshu_url
                    douyin_url = result.douyin_url
                }
            }, {
                // 处理错误情况, 打印错误日志
                Log.d(TAG, "contactUsData error: $it")
            })
        }

        // 观察横幅数据
        mViewModel.bannerData.observe(this) { state ->
            // 解析数据状态并处理成功事件, 直接更新UI.横幅数据不需要处理错误情况
            parseDataState(state, { bannerResponse ->
                // 解密的字符串
                val decrypted = AesUtils.aesDecrypt(bannerResponse)
                // Decryption happens outside the try. Only Gson parsing and banner setup failures
                // are caught below.
                Log.d("TAG", "bannerData: $decrypted")
                val gson = Gson()
                try {
                    val bannerResponse = gson.fromJson(decrypted, BannerResponse::class.java)
                    // 转换为 List<BannerData>
                    val bannerList = ArrayList(bannerResponse.banner_list)
                    Log.d("TAG", "bannerData: $bannerList")
                    val banner = mDatabind.homeBanner
                    banner.setAdapter(HomeBannerAdapter())
                    // Binds the banner to the fragment lifecycle.
                    banner.setLifecycleRegistry(lifecycle)
                    // 设置轮播图点击事件
                    banner.setOnPageClickListener { index ->
                        if (!CacheUtil.isLogin()) {
                            //进入登录页
                            startActivity(Intent(activity, LoginNewActivity::class.java))
                        } else {
                            // getOrNull ignores clicks whose index has no item in the list.
                            bannerList.getOrNull(index)?.let { bannerItem ->

                                when (bannerItem.link) {
                                    // 云端 (非会员弹出订阅浮层，会员切换到云端页)
                                    "cloudstorage" -> {
                                        mViewModel.checkVipStatus()
                                    }
                                    //商城列表
                                    "shops" -> {
                                        startActivity(Intent(activity, RechargeActivity::class.java))
                                    }
                                    //ai同传
                                    "simultaneous_interpretation_ai" -> {
                                        // 保存翻译类型到SharedPreferences
                                        saveTranslationType("ai")
                                        startActivity(Intent(activity, SimultaneousScreenSharingActivity::class.java))
                                    }
                                }

                                // 根据 link_type 处理链接类型：2 打开网页，3 显示联系我们
                                if (bannerItem.link_type == "2") {
                                    Log.d(TAG, "banner: ${bannerItem.link}")
                                    if (bannerItem.link.contains("goodsList")) {
                                        //进入商城列表
                                        val intent = Intent(activity, WebActivity::class.java)
                                        intent.putExtra("url", "${bannerItem.link}?token=${CacheUtil.getToken()}")
                                        startActivity(intent)
                                    } else {
                                        val intent = Intent(activity, WebActivity::class.java)
                                        intent.putExtra("title", "精选活动")
                                        intent.putExtra("url", serverUrl("https://activity.example/media/free_server/free_server.html"))

                                        startActivity(intent)
                                    }

                                } else if (bannerItem.link_type == "3") {
                                    showContactUsDialog()
                                }
                            }
                        }
                    }
                    // create runs after the adapter, lifecycle and click listener are set. A parse
                    // failure only logs and leaves the banner as it was.
                    banner.create(bannerList)
                } catch (e: Exception) {
                    Log.e("TAG", "Json解析失败: ${e.message}")
                }
            })
        }

        // 观察新用户资格检查数据
        mViewModel.newbieEligibilityData.observe(this) { state ->
            // 解析数据状态并处理成功事件, 新用户资格检查数据不需要处理错误情况
            parseDataState(state, { newbieEligibility ->
                // 解密的字符串
                val decrypted = AesUtils.aesDecrypt(newbieEligibility)
                Log.d("TAG", "newbieEligibilityData: $decrypted")
                val gson = Gson()
                try {
                    val newbieEligibility =
                        gson.fromJson(decrypted, NewbieEligibility::class.java)
                    Log.d("TAG", "newbieEligibilityData: $newbieEligibility")
                    // 显示新用户弹窗
                    if (newbieEligibility.eligible) {
                        // showNewUserPopup still applies its once-per-day check, so being eligible
                        // does not guarantee the popup appears.
                        showNewUserPopup()
                    }
                } catch (e: Exception) {
                    Log.e("TAG", "Json解析失败: ${e.message}")
                }
            })
        }

        // 观察会员状态数据
        mViewModel.vipStatusData.observe(this) { response ->
            parseDataState(response, { data ->
                // 解密的字符串
                val decrypted = AesUtils.aesDecrypt(data)
                Log.d(TAG, "vipStatusData: $decrypted")
                try {
                    // 解析JSON响应，提取is_member字段
                    val jsonObject = JSONObject(decrypted)
                    // A missing is_member field counts as not a member, so the subscription dialog
                    // is shown.
                    val isMember = jsonObject.optBoolean("is_member", false)

                    if (isMember) {
                        // 是会员，切换到底部导航栏第二个tab（navigation_record2）
                        val activity = activity
                        if (activity != null && activity is MainActivity) {
                            val navView =
                                activity.findViewById<BottomNavigationView>(R.id.nav_view)
                            // The tab switches only when the host is MainActivity; otherwise a
                            // member's click does nothing.
                            navView.selectedItemId = R.id.navigation_record2
                        }
                    } else {
                        // 不是会员，显示订阅弹窗
                        showSubscriptionDialog(false)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "解析会员状态失败: ${e.message}")
                    ToastUtils.showShort("获取会员状态失败")
                }
            })
        }

        // 观察订阅会员数据
        mViewModel.subscribeVipData.observe(this) { response ->
            parseDataState(response, { data ->
                // 解密的字符串
                val decrypted = AesUtils.aesDecrypt(data)
                Log.d(TAG, "subscribeVipData: $decrypted")
                try {
                    // 订阅成功，切换到底部导航栏第二个tab（navigation_record2）
                    ToastUtils.showShort("订阅成功")
                    val activity = activity
                    if (activity != null && activity is MainActivity) {
                        val navView = activity.findViewById<BottomNavigationView>(R.id.nav_view)
                        navView.selectedItemId = R.id.navigation_record2
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "解析订阅结果失败: ${e.message}")
                    ToastUtils.showShort("订阅处理失败")
                }
            })
        }


        // 观察版本更新检查结果
        mViewModel.updateData.observe(this) { response ->
            try {
                // A response that arrives while a dialog is open is dropped, and hasCheckedUpdate
                // stays unchanged.
                if (isDialogShowing) {
                    // 如果已经有对话框在显示，直接返回，不重复检查
                    return@observe
                }
                // The encrypted text is cut from the response's toString, between the first
                // "data=" and the next ")". For example, "Success(data=XYZ)" gives "XYZ".
                val txt =
                    response.toString().substringAfter("data=").substringBefore(")")
                // 解密的字符串
                val decrypted = AesUtils.aesDecrypt(txt)
                val jsonObject = JSONObject(decrypted)
                Log.d(TAG, "createObserver: $jsonObject")
                val status = jsonObject.optString("status")
                val latestVersion = jsonObject.optString("latest_version")
                val updateDescription = jsonObject.optString("update_description")
                val redirectUrl = jsonObject.optString("redirect_url")
                val isForceUpdate = jsonObject.optBoolean("is_force_update") // 强制更新字段

                // Only "latest" ends the check silently. Any other status value opens the update
                // dialog.
                if (status == "latest") {
                    hasCheckedUpdate = true // 标记已检查过更新
                } else {
                    isDialogShowing = true
                    // Literal backslash-n sequences in the description become real line breaks.
                    // For a forced update, all three booleans passed are false and the secondary
                    // button text is blank.
                    CustomDialog(requireContext(),
                        if (isForceUpdate) "重要安全升级" else "发现新版本",
                        updateDescription.replace("\\n", "\n"),
                        !isForceUpdate,
                        !isForceUpdate,
                        if (isForceUpdate) "" else "暂不更新",
                        "立即更新",
                        !isForceUpdate
                    ).apply {
                        setListener(object : CustomDialog.DialogInterface {
                            override fun onSelect() {
                                // Opening the market also stops further checks for this process.
                                MarketUtils.goToMarket(requireContext())
                                hasCheckedUpdate = true // 标记已检查过更新
                            }
                        })
                        setOnDismissListener {
                            // Dismissal clears the guard and marks the check done, so the dialog
                            // appears at most once per process after it is closed.
                            isDialogShowing = false // 对话框消失时重置标记
                            hasCheckedUpdate = true // 标记已检查过更新
                        }
                        show()
                    }
                }
            } catch (e: Exception) {
                // On any failure the guard is cleared and hasCheckedUpdate stays false, so the
                // next onResume asks again.
                isDialogShowing = false
                e.printStackTrace()
                Log.d(TAG, "createObserver: $e")
            }

        }

        mViewModel.featuresData.observe(this) { response ->
            parseDataState(response, { data ->
                // 解密的字符串
                val decrypted = AesUtils.aesDecrypt(data)
                Log.d(TAG, "subscribeVipData: $decrypted")
                try {
                    // 解析JSON
                    val jsonData = org.json.JSONObject(decrypted)
                    // Both flags default to false, so a missing field hides the assistant card and
                    // the batch tile.
                    val isShowAizj = jsonData.optBoolean("is_show_aizj", false)
                    val isShowPjtc = jsonData.optBoolean("is_show_pjtc", false)
                    if (isShowAizj) {
                        mDatabind.cardAifanyizhushou.visibility = View.VISIBLE
                        mDatabind.tvAiTongchuan.text = "AI同传"
                    } else {
                        mDatabind.tvAiTongchuan.text = "超精同传"
                        mDatabind.cardAifanyizhushou.visibility = View.GONE
                    }

                    if (isShowPjtc) {
                        // The batch tile and the placeholder space are toggled in opposite
                        // directions, so exactly one of them fills the slot.
                        mDatabind.pjClick.visibility = View.VISIBLE
                        mDatabind.spaceZhanwei.visibility = View.GONE
                    } else {
                        mDatabind.pjClick.visibility = View.GONE
                        mDatabind.spaceZhanwei.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "解析结果失败: ${e.message}")
                    // 解析失败时默认显示
                    mDatabind.cardAifanyizhushou.visibility = View.VISIBLE
                    mDatabind.tvAiTongchuan.text = "AI同传"
                }
            })
        }
    }


    /**
     * 获取状态栏的高度
     */
    private fun getStatusBarHeight(): Int {
        // Reads the platform status_bar_height dimension, and returns 0 when that resource id is
        // not found.
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Loading happens in initView and onResume instead.
     */
    override fun lazyLoadData() {
    }

    override fun onDownloadStart() {
    }

    override fun onDownloadComplete(downloadFileUri: Uri) {
        Log.d("MainActivity", "下载完成")
    }

    override fun onProgressUpdate(progress: Int) {
        // The counter is pre-incremented, so the third callback at 40% logs "3 - 下载进度：40%".
        Log.d("MainActivity", "${++callbackCount} - 下载进度：$progress%")
    }

    /**
     * Download failures are ignored.
     */
    override fun onDownloadFailed(e: Throwable) {
    }
}
