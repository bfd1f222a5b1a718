/*
 * Lists recharge packages plus an optional one-off offer and runs the purchase for whichever the
 * user picks. Tapping the recharge button or the offer image opens a pay-way dialog, and choosing
 * a way asks the view model to create an order. The observed reply is AES-decrypted, and a
 * matching status code leads to payOrder, whose decrypted url goes to the Alipay SDK on a worker
 * thread. The SDK result comes back through mHandler on the main thread, while an EventBus
 * PayEvent gives a second result path. Package lists and tips pushed in before the fragment is
 * added wait in pending fields until onViewCreated applies them.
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
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.bean.Item0
import com.taltania.client.bean.Package
import com.taltania.client.bean.PointDataListResponse
import com.taltania.client.customadapter.MealAdapter
import com.taltania.client.customadapter.PackageAdapter
import com.taltania.client.databinding.FragmentPackageRechargeBinding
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
 *  套餐充值页面
 */
class PackageRechargeFragment : BaseTranslationFragment<MeViewModel, FragmentPackageRechargeBinding>() {

    private val packageAdapter: PackageAdapter by lazy { PackageAdapter() }
    /**
     * Holds a list given to updatePackageList while the fragment is not added; onViewCreated
     * applies it once, then clears it.
     */
    private var pendingPackageList: List<Package>? = null
    private var pendingTips: String? = null
    /**
     * Offer items for the one-off purchase; only the first element is ever sold, and a null or
     * empty list hides the offer image.
     */
    private var newModles: List<Item0>? = null

    // 支付宝相关变量
    companion object {
        /**
         * Message what-code that marks Alipay results so handleMessage can pick them out.
         */
        private const val SDK_PAY_FLAG = 10001
    }
    /**
     * Dialog currently shown, kept so the success branch or onDestroyView can dismiss it.
     */
    private var payDialog: SelectPayWayDialog? = null

    /**
     * Pay-way code last chosen in either dialog; -1 until a choice is made.
     */
    var payWay = -1
    private var TAG = "PackageRechargeFragment"


    /**
     * Bound to the Looper of the thread that constructs the fragment, so results posted from
     * handlePayment's worker thread are handled here, where toasts and dialogs can be shown.
     * msg.obj is the map returned by payV2; its status string picks the toast, and only the "9000"
     * branch closes the pay dialog and offers the success dialog.
     */
    private val mHandler  = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payResult = PayResult(msg.obj as Map<String, String>)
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


    override fun initView(savedInstanceState: Bundle?) {
        initRecyclerView()
        initListeners()
    }

    override fun lazyLoadData() {
    }

    private fun initRecyclerView() {
        // The price listener set below writes each price the adapter reports into the total price
        // label.
        mDatabind.rvPackageContainer.run {
            adapter = packageAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // 设置价格更新监听器
        packageAdapter.setOnPriceUpdateListener { price ->
            updateTotalPrice(price)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // onDestroyView unregisters, so this re-registers when the view is recreated; the check
        // skips the duplicate call on the first view, since onCreate has already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Clearing after replay keeps a later view recreation from applying stale data again.
        pendingPackageList?.let {
            updatePackageListInternal(it)
            pendingPackageList = null
        }

        pendingTips?.let {
            updateTipsInternal(it)
            pendingTips = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * newModles is stored in both branches because updatePackageListInternal reads it from the
     * field, not from a parameter.
     */
    fun updatePackageList(packageList: List<Package>,newModles:List<Item0>) {
        if (!isAdded) {
            pendingPackageList = packageList
            this.newModles = newModles
            return
        }
        this.newModles = newModles
        updatePackageListInternal(packageList)
    }

    private fun updatePackageListInternal(packageList: List<Package>) {
        packageAdapter.setPackageList(packageList)

        // Example: a list with one offer item shows the image; null or an empty list hides it.
        if (newModles != null && newModles?.size!! > 0){
            mDatabind.imgNewOnceBuy.visibility = View.VISIBLE
        }else{
            mDatabind.imgNewOnceBuy.visibility = View.GONE
        }
    }

    private fun initListeners() {
        // 充值按钮点击事件
        mDatabind.tvRecharge.clNoRep {
            // Selection is two-level: the outer adapter reports the inner MealAdapter holding the
            // chosen item and the position within it, and both must be set.
            val selectedPackageAdapter = packageAdapter.getSelectedAdapter()
            val selectedPackagePosition = packageAdapter.getSelectedPosition()

            // 检查是否选择了套餐
            if (selectedPackageAdapter != null && selectedPackagePosition != -1) {
                // 显示支付选择弹框
                showPayDialog(selectedPackageAdapter,selectedPackagePosition)
            } else {
                ToastUtils.showShort("请选择充值套餐")
            }
        }

        mDatabind.imgNewOnceBuy.clNoRep {
            if (newModles != null && newModles!!.isNotEmpty()){
                    val item = newModles!!.get(0)
                Log.d(TAG, "initListeners: "+item)
                    // 显示支付选择弹框
                    showPayDialog2(item)
            }
        }
    }

    private fun showPayDialog2(item: Item0) {

        // A price that does not parse shows as ¥0.00 in the description, while "12.5" becomes
        // "¥12.50"; the dialog still gets the raw string.
        val tehe =  item.price.toFloatOrNull()
        val priceFloat = tehe ?: 0.0f
        val formattedPrice = String.format("¥%.2f", priceFloat)

        payDialog = SelectPayWayDialog(mActivity,item.price)
        payDialog?.run {
            setTitle("选择支付方式")
            setDescription("您选择了 ${item.duration_hours}小时 套餐," +
                    "需支付 $formattedPrice")
            selectWay(object : SelectPayWayDialog.SelectInterface {
                override fun onSelect(code: Int) {
                    payWay = code
                    // The reply to this request arrives through pointPayResultData in
                    // createObserver.
                    mViewModel.createPointPayOrder(item.id.toString(), code)
                }
            })
            setCancelClickListener {
                dismiss()
                ToastUtils.showShort("已取消支付")
            }
            // 设置动画效果
            setWindowAnimations()
            show()
        }
    }

    private fun showPayDialog(selectedPackageAdapter: MealAdapter,selectedPackagePosition: Int) {

        // Checking the position against the inner adapter's count catches a selection left over
        // after its data changed.
        val selectedData = if (selectedPackageAdapter.itemCount > 0 && selectedPackagePosition >= 0 && selectedPackagePosition < selectedPackageAdapter.itemCount) {
            selectedPackageAdapter!!.data[selectedPackagePosition]
        } else {
            // 处理索引越界或数据不可用的情况
            ToastUtils.showShort("无法显示支付对话框，数据不可用")
            return
        }

        // The cast requires the inner adapter's data to be PointDataListResponse; any other type
        // throws ClassCastException.
        var temp = selectedData as PointDataListResponse
        val tehe =  temp.price.toFloatOrNull()
        val priceFloat = tehe ?: 0.0f
        val formattedPrice = String.format("¥%.2f", priceFloat)

        payDialog = SelectPayWayDialog(mActivity,temp.price)
        payDialog?.run {
            setTitle("选择支付方式")
            setDescription("您选择了 ${temp.point}小时 套餐," +
                    "需支付 $formattedPrice")
            selectWay(object : SelectPayWayDialog.SelectInterface {
                override fun onSelect(code: Int) {
                    payWay = code
                    // The order for a regular package is keyed by projectid, while the offer path
                    // uses the item's id.
                    mViewModel.createPointPayOrder(temp.projectid, code)
                }
            })
            setCancelClickListener {
                dismiss()
                ToastUtils.showShort("已取消支付")
            }
            // 设置动画效果
            setWindowAnimations()
            show()
        }

    }

    /**
     * Nulling the field means a later call or onDestroyView does not dismiss the same dialog
     * again.
     */
    private fun dismissPayDialog() {
        payDialog?.dismiss()
        payDialog = null
    }

    private fun saveTranslationType(type: String) {
        // Writes to file TranslationPrefs under key TRANSLATION_TYPE; any reader must use the same
        // file and key.
        val prefs = requireContext().getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
        prefs.edit().putString("TRANSLATION_TYPE", type).apply()
    }


    private fun showSuccessDialog() {
        // When the fragment has no context, nothing is shown.
        context?.let { ctx ->
            // 创建自定义布局
            val dialogView = layoutInflater.inflate(R.layout.dialog_payment_success, null)

            // 初始化视图
            val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
            val tvMessage = dialogView.findViewById<TextView>(R.id.tv_message)
            val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
            val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)

            // 设置文本内容
            tvTitle.text = "充值成功"
            tvMessage.text = "是否立即开启同声传译功能？"
            btnCancel.text = "稍后再说"
            btnConfirm.text = "立即开启"

            // 创建Dialog
            val dialog = AlertDialog.Builder(requireContext(), R.style.CustomDialog)
                .setView(dialogView)
                .create()

            // 设置Dialog背景透明
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            // The width is set after show(); for example, a 1080 px wide screen gives a 918 px
            // dialog.
            dialog.show()

            // 设置Dialog宽度（85%屏幕宽度）
            val width = (resources.displayMetrics.widthPixels * 0.85).toInt()
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

            // 设置按钮点击事件
            btnCancel.setOnClickListener {
                // 用户选择不开启，关闭对话框
                dialog.dismiss()
            }

            // Confirm saves "ai" as the translation type, opens SimultaneousScreenSharingActivity
            // and finishes the host activity, so the user does not come back to this page.
            btnConfirm.setOnClickListener {
                // 用户选择开启同声传译功能
                // 更新翻译类型为AI
                saveTranslationType("ai")

                // 跳转到同声传译页面
                val intent = Intent(ctx, SimultaneousScreenSharingActivity::class.java)
                startActivity(intent)

                // 关闭当前界面和对话框
                activity?.finish()
                dialog.dismiss()
            }
        }
    }

    /**
     * 更新总价
     */
    private fun updateTotalPrice(price: String) {
        // The price string is appended as received, with no number formatting.
        mDatabind.tvTotalPrice.text = "¥" + price
    }

    /**
     * Follows the same deferral as updatePackageList: before the fragment is added, the text waits
     * in pendingTips.
     */
    fun updateTips(tips: String) {
        if (!isAdded) {
            pendingTips = tips
            return
        }
        updateTipsInternal(tips)
    }

    private fun updateTipsInternal(tips: String) {
        try {
            // Any exception from the binding or the label is caught and only printed.
            mDatabind.tvTip3.text = tips
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createObserver() {
        // Payment takes two requests: the decrypted order reply must carry the expected
        // status_code before payOrder is sent with its order_id; any other code ends the flow
        // silently. JSONObject.get throws JSONException when a key is absent.
        mViewModel.pointPayResultData.observe(viewLifecycleOwner) { pointPayResultData ->
            parseDataState(pointPayResultData, {
                val orderStatussss = JSONObject(AesUtils.aesDecrypt(it))

                if (orderStatussss.get("status_code") == "YFF0"){
                    mViewModel.payOrder(orderStatussss.get("order_id").toString())
                }
            })
        }

        mViewModel.payResultData.observe(viewLifecycleOwner) {payResultData->
            parseDataState(payResultData, {
                val orderStatussss = JSONObject(AesUtils.aesDecrypt(it))

                val url = orderStatussss.get("url").toString()
                // An empty url skips payment without any message.
                if (url.length > 0){

                    handlePayment(url)
                }


            })
        }

    }

    /**
     * Delivered on the main thread. Status 1 reloads the point list and closes the pay dialog but
     * shows no success dialog, unlike the Alipay path; 2 and 3 only toast, and other values are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        when (event.status) {
            1 -> {
                ToastUtils.showShort("支付成功")
                mViewModel.getPointList()
                dismissPayDialog()
            }
            2 -> ToastUtils.showShort("支付失败：${event.message}")
            3 -> ToastUtils.showShort("支付已取消")
        }
    }

    /**
     * Opens the url in WebViewActivity; a failure to start it is shown as a toast with the
     * exception message.
     */
    private fun startH5Pay(payUrl: String) {
        try {
            WebViewActivity.start(
                mActivity,
                payUrl,
                "支付"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("打开支付页面失败：${e.message}")
        }
    }

    fun handlePayment(payStr: String) {
        // payV2 blocks until the payment finishes, so it runs on a new thread rather than the main
        // thread.
        val payRunnable = Runnable {
            val alipay = PayTask(mActivity)
            val result = alipay.payV2(payStr, true)

            // 在 UI 线程更新结果
            val msg = Message().apply {
                what = SDK_PAY_FLAG
                obj = result
            }
            // Hands the result map to mHandler, which processes it on its Looper thread.
            mHandler.sendMessage(msg)
        }

        // 异步处理支付操作，避免阻塞线程
        Thread(payRunnable).start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so PayEvents are not delivered while there
        // is no view.
        EventBus.getDefault().unregister(this)

        // 关闭支付对话框
        payDialog?.dismiss()
        payDialog = null


        // 重置套餐选择状态
        packageAdapter.setSelectedAdapter(null)
        packageAdapter.setSelectedPosition(-1)

    }
}
