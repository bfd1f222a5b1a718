/*
 * Shows the membership packages in a three-column grid, keeps one package selected with its price,
 * and runs the recharge flow for it. Pressing recharge opens a pay-way dialog. The chosen way
 * creates an order through the view model, and a success code triggers a pay request whose
 * returned string goes to the Alipay SDK on a worker thread. The SDK result comes back through a
 * Handler. Other payment results arrive as EventBus PayEvents. Data pushed in before the fragment
 * is added is held in pending fields and applied in onViewCreated.
 */
package com.taltania.client.view.mine

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.WebActivity
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.bean.MembershipDetail
import com.taltania.client.bean.MembershipPackageResponse
import com.taltania.client.databinding.FragmentMembershipRechargeBinding
import com.taltania.client.utils.PayResult
import com.taltania.client.view.home.SimultaneousScreenSharingActivity
import com.taltania.client.widget.SelectPayWayDialog
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so PayEvents can reach it for
 * the fragment's whole lifetime, not only while its view exists.
 */
class MembershipRechargeFragment : BaseTranslationFragment<MeViewModel, FragmentMembershipRechargeBinding>() {

    /**
     * Every item this adapter holds is a MembershipItemData, because updateMembershipDataInternal
     * fills it. The casts in the click listener and showPayDialog depend on that.
     */
    private val membershipAdapter by lazy { MembershipAdapter() }
    private var membershipData: MembershipPackageResponse? = null
    /**
     * Stays null until membership data arrives, and until then the recharge button does nothing.
     * It is set by the default selection or by a click.
     */
    private var selectedDetail: MembershipDetail? = null
    private var payDialog: SelectPayWayDialog? = null
    /**
     * Holds the pay-way code from the most recent dialog selection.
     */
    private var payWay: Int = -1
    var TAG = "MembershipRechargeFragment"

    companion object {
        /**
         * The `what` value that marks a Message as an Alipay result for mHandler.
         */
        private const val SDK_PAY_FLAG = 10001
    }

    /**
     * Receives the result map that handlePayment's worker thread posts and handles it on this
     * Handler's looper, so the toasts and dialogs are not touched from the worker thread.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val resultObj = msg.obj as Map<String, String>
                    // Only status "9000" closes the pay dialog and offers the success dialog.
                    // Every other status only shows a toast and leaves the pay dialog open.
                    val payResult = PayResult(resultObj)
                    when (payResult.resultStatus) {
                        "9000" -> {
                            ToastUtils.showLong("支付成功")
                            dismissPayDialog()
                            showSuccessDialog()
                        }
                        "8000" -> ToastUtils.showLong("支付结果确认中")
                        "6001" -> ToastUtils.showLong("支付已取消")
                        "6002" -> ToastUtils.showLong("网络连接出错")
                        else -> ToastUtils.showLong("支付失败：${payResult.memo}")
                    }
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }
    // Fragment未添加时暂存的数据
    private var pendingMembershipData: MembershipPackageResponse? = null
    private var pendingTips: String? = null

    /**
     * Left empty because loading starts in initView instead.
     */
    override fun lazyLoadData() {}

    /**
     * The adapter is attached before any data can arrive. getFeaturesFun feeds featuresData, which
     * createObserver watches.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initRecyclerView()
        mViewModel.getFeaturesFun()
        initListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 在view创建完成后，处理可能的延迟数据
        pendingMembershipData?.let {
            updateMembershipDataInternal(it)
            pendingMembershipData = null
        }
        pendingTips?.let {
            updateTipsInternal(it)
            pendingTips = null
        }
    }

    private fun initRecyclerView() {
        mDatabind.rvMembership.apply {
            adapter = membershipAdapter
            itemAnimator = null
            layoutManager = GridLayoutManager(context, 3)
        }
    }

    private fun initListeners() {
        // 套餐点击
        membershipAdapter.setOnItemClickListener { _, _, position ->
            if (membershipAdapter.selectPos != position) {
                membershipAdapter.updateSelection(position)
                val data = membershipAdapter.data[position] as MembershipItemData
                selectedDetail = data.detail
                // Shows the raw price string, so "68" becomes "¥68".
                mDatabind.tvTotalPrice.text = "¥${selectedDetail?.price}"
            }
        }

        // 充值按钮
        mDatabind.tvRecharge.clNoRep {
            selectedDetail?.let {
                showPayDialog(it)
            }
        }

        // 服务协议
        mDatabind.tvServiceAgreement.clNoRep {
            startActivity(
                Intent(context, WebActivity::class.java)
                    .putExtra("title", "付费会员服务协议")
                    .putExtra("url", serverUrl("https://www.app-site.example/media/membership/index.html"))
            )
        }
    }

    fun updateMembershipData(data: MembershipPackageResponse) {
        android.util.Log.d(TAG, "updateMembershipData called, isAdded: $isAdded")
        // While not added, the data is only stored, and onViewCreated applies it later.
        if (!isAdded) {
            android.util.Log.d(TAG, "Fragment not added, storing data for later")
            // Fragment还没添加完成，存储数据等待onViewCreated中处理
            pendingMembershipData = data
            return
        }
        updateMembershipDataInternal(data)
    }

    private fun updateMembershipDataInternal(data: MembershipPackageResponse) {
        membershipData = data

        // 收集所有详情
        val allDetails = mutableListOf<MembershipItemData>()
        // Flattens packages into one list in their given order, with each detail tagged by its
        // package name. Two packages with 2 and 1 details give 3 items.
        data.membership_packages.forEach { pkg ->
            pkg.details.forEach { detail ->
                allDetails.add(MembershipItemData(detail, pkg.name))
            }
        }

        membershipAdapter.setNewData(allDetails)

        // 默认选中
        val defaultIndex = allDetails.indexOfFirst { it.detail.is_default }
        if (defaultIndex != -1) {
            membershipAdapter.selectPos = defaultIndex
            selectedDetail = allDetails[defaultIndex].detail
                mDatabind.tvTotalPrice.text = "¥${selectedDetail?.price}"
        } else if (allDetails.isNotEmpty()) {
            membershipAdapter.selectPos = 0
            selectedDetail = allDetails[0].detail
            mDatabind.tvTotalPrice.text = "¥${selectedDetail?.price}"
        }
    }

    /**
     * Works the same way as updateMembershipData, holding the tips in pendingTips until the
     * fragment is added.
     */
    fun updateTips(tips: String) {
        if (!isAdded) {
            // Fragment还没添加完成，存储数据等待onViewCreated中处理
            pendingTips = tips
            return
        }
        updateTipsInternal(tips)
    }

    private fun updateTipsInternal(tips: String) {
        // 如果会员数据中有recharge_notice且不为null，使用它覆盖
        val finalTips = membershipData?.recharge_notice ?: tips
        mDatabind.tvRechargeNotice.text = finalTips
    }

    private fun showPayDialog(detail: MembershipDetail) {
        // A price of "68" shows as "¥68.00", and an unparsable price shows as "¥0.00". The dialog
        // itself still receives the raw price string.
        val price = String.format("¥%.2f", detail.price.toFloatOrNull() ?: 0.0f)
        val type = detail.id::class.java.simpleName
        android.util.Log.d(TAG, "showPayDialog: detail.id=${detail.id}, type=$type")
        android.util.Log.d(TAG, "membershipAdapter.data size: ${membershipAdapter.data.size}")

        membershipAdapter.data.forEachIndexed { index, item ->
            val itemData = item as MembershipItemData
            android.util.Log.d(TAG, "item[$index]: detail.id=${itemData.detail.id}, packageName=${itemData.packageName}")
        }

        // 遍历所有数据寻找匹配的项
        val packageName = (membershipAdapter.data.find {
            val itemData = it as MembershipItemData
            android.util.Log.d(TAG, "comparing: ${itemData.detail.id} == ${detail.id} -> ${itemData.detail.id == detail.id}")
            itemData.detail.id == detail.id
        } as? MembershipItemData)?.packageName ?: "会员套餐"
        android.util.Log.d(TAG, "final packageName: $packageName")

        payDialog = SelectPayWayDialog(mActivity, price = detail.price)
        payDialog?.apply {
            setTitle("选择支付方式")
            setDescription("您选择了 $packageName 会员套餐,需支付 $price")
            selectWay(object : SelectPayWayDialog.SelectInterface {
                override fun onSelect(code: Int) {
                    // Starts the order: shop_id goes as a string along with the pay-way code. The
                    // reply arrives in pointPayResultData.
                    payWay = code
                    mViewModel.createPointPayOrder(detail.shop_id.toString(), code)
                }
            })
            // Cancel only dismisses the dialog. The payDialog reference stays until
            // dismissPayDialog clears it.
            setCancelClickListener {
                dismiss()
                ToastUtils.showShort("已取消支付")
            }
            setWindowAnimations()
            show()
        }
    }
    private fun dismissPayDialog() {
        payDialog?.dismiss()
        payDialog = null
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        when (event.status) {
            1 -> {
                ToastUtils.showShort("支付成功")
                // 支付成功后重新获取列表
                mViewModel.getPointList()
                dismissPayDialog()
            }
            2 -> {
                ToastUtils.showShort("支付失败：${event.message}")
            }
            3 -> {
                ToastUtils.showShort("支付已取消")
            }
        }
    }
    override fun createObserver() {
        // This observer is tied to the fragment's lifecycle, while the two payment observers use
        // viewLifecycleOwner.
        mViewModel.featuresData.observe(this) {
                resultState ->
            parseDataState(resultState = resultState, onSuccess = {
                val decryptedData = AesUtils.aesDecrypt(it);
                Log.d(TAG, "subscribeVipData: ${decryptedData}")
                try {
                    // A missing is_show_aizj key hides the row. An exception inside this try shows
                    // the row instead.
                    val jsonObject = JSONObject(decryptedData)
                    val isShowAiZj = jsonObject.optBoolean("is_show_aizj", false)
                    if (isShowAiZj) {
                        mDatabind.llQuanyiFirst.setVisibility(View.VISIBLE)
                    } else {
                        mDatabind.llQuanyiFirst.setVisibility(View.GONE)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "解析结果失败: ${e.message}")

                    // 解析失败时默认显示
                    mDatabind.llQuanyiFirst.setVisibility(View.VISIBLE)
                }

            })
        }

        // Second step of the payment chain. Only status_code "YFF0" goes on to payOrder, and any
        // other code is dropped without a message.
        mViewModel.pointPayResultData.observe(viewLifecycleOwner) { resultState ->
            // 请求成功
            parseDataState(
                resultState,
                onSuccess = {
                    val decryptedData = AesUtils.aesDecrypt(it);
                    val json = JSONObject(decryptedData)
                    val statusCode = json.get("status_code")
                    if (statusCode == "YFF0") {
                        val order_id = json.get("order_id")
                        // 调用支付接口
                        mViewModel.payOrder(order_id.toString())
                    }
                },
            )
        }
        // Third step of the chain. A non-empty "url" value is passed to the Alipay SDK as the
        // order string, and an empty one ends the flow quietly.
        mViewModel.payResultData.observe(viewLifecycleOwner) { resultState ->
            // 请求成功
            parseDataState(
                resultState,
                onSuccess = {
                    val decryptedData = AesUtils.aesDecrypt(it);
                    val json = JSONObject(decryptedData)
                    val payStr = json.get("url").toString()
                    if (payStr.length > 0) {
                        handlePayment(payStr)
                    }
                }
            )
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the pay dialog together with the view and clears the reference, so a later
        // dismiss finds null.
        dismissPayDialog()
    }
    override fun onDestroy() {
        // Unregisters before super.onDestroy, which balances the register call in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    fun handlePayment(payStr:String) {
        // payV2 blocks until the user finishes paying, so it runs on a new Thread rather than the
        // main thread.
        val payRunnable = Runnable {
            val alipay = PayTask(mActivity)
            val result: Map<String, String> = alipay.payV2(payStr, true)

            val msg = Message().apply {
                what = SDK_PAY_FLAG
                obj = result
            }
            // Hands the result map back to mHandler under SDK_PAY_FLAG.
            mHandler.sendMessage(msg)
        }

        Thread(payRunnable).start()
    }

    private fun saveTranslationType(type: String) {
        // Writes the type under "TRANSLATION_TYPE" in "TranslationPrefs". apply() commits the
        // write in the background.
        val prefs = requireContext().getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
        prefs.edit().putString("TRANSLATION_TYPE", type).apply()
    }
    private fun showSuccessDialog() {
        // Without a context, no dialog is shown.
        context?.let { ctx ->
            val dialogView = layoutInflater.inflate(R.layout.dialog_payment_success, null)
            val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
            val tvMessage = dialogView.findViewById<TextView>(R.id.tv_message)
            val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
            val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)

            tvTitle.text = "充值成功"
            tvMessage.text = "是否立即体验同声传译功能？"
            btnCancel.text = "稍后再说"
            btnConfirm.text = "立即体验"

            val dialog = AlertDialog.Builder(requireContext(), R.style.CustomDialog)
                .setView(dialogView)
                .create()

            // 添加透明背景
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            // The width is set after show() so that it applies to the shown window. For example, a
            // 1080 px wide screen gives a 918 px dialog.
            dialog.show()

            // 设置宽度85%
            val displayMetrics = resources.displayMetrics
            val width = (displayMetrics.widthPixels * 0.85).toInt()
            dialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)


            btnCancel.setOnClickListener {
                dialog.dismiss()
            }

            // Saves "ai" as the translation type, opens the screen-sharing activity, finishes the
            // host activity, and then dismisses the dialog.
            btnConfirm.setOnClickListener {
                // 保存翻译类型
                saveTranslationType("ai")
                // 跳转到SimultaneousScreenSharingActivity
                val intent = Intent(ctx, SimultaneousScreenSharingActivity::class.java)
                startActivity(intent)

                // 关闭当前页面
                activity?.finish()
                dialog.dismiss()
            }
        }
    }
}
