/*
 * Lets the user pick a recharge package, pay for it through Alipay, and then offers to open the
 * simultaneous interpretation screen. Package lists and tips are pushed in from outside through
 * updatePackageList and updateTips; if the fragment is not yet added, they wait in pending fields
 * until onViewCreated. A selection, made by the user or chosen by default, fills selectedItem and
 * the price label, and the recharge button opens SelectPayWayDialog, whose choice calls
 * createPointPayOrder. The order observer decrypts the reply and calls payOrderV13, whose
 * decrypted url goes to the Alipay SDK on a worker thread, and the outcome returns through
 * mHandler. EventBus pay events, registered from onCreate to onDestroy, take a parallel path that
 * refreshes points and closes the dialog.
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
import com.taltania.client.customadapter.PackageTypeAdapter
import com.taltania.client.databinding.FragmentPackageRechargeNewBinding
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
 * The selection is kept both as the Item0 and as its (group, item) indices, so the adapter
 * highlight and the item that gets paid for stay in step.
 */
class PackageRechargeNewFragment : BaseTranslationFragment<MeViewModel,FragmentPackageRechargeNewBinding>() {
    private val TAG = "PackageRechargeNewFragment"
    private val packageTypeAdapter by lazy { PackageTypeAdapter() }
    private var selectedItem: Item0? = null
    /**
     * Kept so a successful payment and onDestroyView can close the dialog; it is null when no
     * dialog is open.
     */
    private var payDialog: SelectPayWayDialog ? = null
    private var payWay = -1
    /**
     * The one-time-buy list: its first element is what imgNewOnceBuy pays for, and
     * updatePackageList also shows it as its own group.
     */
    private var newModels : List<Item0>? = null
    // 记录选中的套餐位置
    private var selectedTypePosition = -1
    /**
     * A value of -1 in either position means nothing is selected.
     */
    private var selectedItemPosition = -1

    /**
     * Set only when an update arrives before the fragment is added; onViewCreated consumes each
     * one once and then clears it.
     */
    private var pendingPackageList: List<Package>? = null
    private var pendingTips: String? = null

    /**
     * The no-arg Handler binds to the looper of the thread that builds the fragment, so the Alipay
     * result from the worker thread is handled there instead of on the payment thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                val resultObj = msg.obj
                // msg.obj is the map returned by payV2, so the cast is unchecked.
                val payResult = PayResult(resultObj as Map<String, String>)
                val resultStatus = payResult.resultStatus
                when (resultStatus) {
                    "9000" -> {
                        ToastUtils.showLong("支付成功")
                        mViewModel.getPointList()
                        dismissPayDialog()     // 关闭支付弹窗
                        showSuccessDialog()    // 显示确认弹窗

                    }
                    "8000" -> {
                        ToastUtils.showLong("支付结果确认中")
                    }
                    "6001" -> {
                        ToastUtils.showLong("支付已取消")
                    }
                    "6002" -> {
                        ToastUtils.showLong("网络连接出错")
                    }
                    else -> {
                        // Every status not listed above, including a missing one, ends here and
                        // shows the SDK memo.
                        ToastUtils.showLong("支付失败：${payResult.memo}")
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Tags the messages sent by handlePayment so that handleMessage ignores any other what
         * value.
         */
        private const val SDK_PAY_FLAG = 10001
    }

    /**
     * Left empty because data is pushed in through updatePackageList instead.
     */
    override fun lazyLoadData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        initRecyclerView()
        initListeners()
    }

    private fun initRecyclerView() {
        mDatabind.rvPackageContainer.apply {
            adapter = packageTypeAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // Tapping the third item of the second group gives typePosition 1 and itemPosition 2; both
        // are stored before the adapter highlights them and the total price is updated.
        packageTypeAdapter.setOnPackageSelectedListener { pkg, typePosition, itemPosition ->
            selectedItem = pkg
            selectedTypePosition = typePosition
            selectedItemPosition = itemPosition
            packageTypeAdapter.setSelectedPackage(typePosition, itemPosition)
            updateTotalPrice(pkg.price)
        }
    }

    private fun initListeners() {

        // Pays for the current selection; with nothing selected it only shows a toast asking the
        // user to choose a package.
        mDatabind.tvRecharge.clNoRep {
            selectedItem?.let { item ->
                showPayDialog(item)
            } ?: ToastUtils.showShort("请选择充值套餐")
        }

        // Buys the first one-time item directly, whatever is selected in the list, and does
        // nothing when newModels is null or empty.
        mDatabind.imgNewOnceBuy.clNoRep {
            newModels?.let {
                if (it.isNotEmpty()) {
                    val item = it[0]
                    Log.d(TAG, "initListeners: $item")
                    showPayDialog(item)
                }
            }
        }
    }

    private fun showPayDialog(item: Item0) {
        val packageItem = item
        // The parsed number is used only for the description text: "29.9" becomes "¥29.90", and an
        // unparseable price shows "¥0.00". The dialog itself receives the raw string.
        val priceValue = packageItem.price.toFloatOrNull() ?: 0f
        val formatPrice = String.format("¥%.2f", priceValue)

        val dialog = SelectPayWayDialog(
            mActivity,
            packageItem.price
        ).apply {
            setTitle("选择支付方式")
            setDescription("您选择了 ${packageItem.card_type}${packageItem.duration_hours}小时 套餐,需支付 $formatPrice")
            selectWay(object : SelectPayWayDialog.SelectInterface {
                // The chosen code is sent with shop_id as a string, and the created order comes
                // back through pointPayResultData.
                override fun onSelect(code: Int) {
                    payWay = code
                    // 创建支付订单
                    mViewModel.createPointPayOrder(packageItem.shop_id.toString(), code)
                }
            })
            // 设置取消回调
            setCancelClickListener(listener = {
                this.dismiss()
                ToastUtils.showShort("已取消支付")
            })
            // The dialog is shown before its reference is stored, which lets dismissPayDialog
            // close it later.
            setWindowAnimations()  // 设置动画
            show()
        }

        // 保存 dialog 引用
        payDialog = dialog
    }

    /**
     * The binding is ready here, so pending data can be applied. The package list goes through
     * updatePackageListInternal, which relies on the newModels value already stored by
     * updatePackageList.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 在这里处理挂起的数据，确保视图已经安全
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
        // This is paired with unregister in onDestroy, so onPayEvent receives events for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this)
    }

    /**
     * The two observers form a chain: the created order triggers payOrderV13, and its result
     * carries the Alipay order string. Both use viewLifecycleOwner, so they stop when the view is
     * destroyed.
     */
    override fun createObserver() {

        // 创建支付订单成功观察
        mViewModel.pointPayResultData.observe(viewLifecycleOwner) { resultState ->
            parseDataState(resultState, {
                // The payload is AES-decrypted into JSON text. JSONObject throws if the text is
                // not valid JSON.
                val base64Str = AesUtils.aesDecrypt(it)
                val resultObj = JSONObject(base64Str)
                // Only the "YFF0" status continues, passing order_id to payOrderV13; every other
                // status is ignored without feedback.
                when(resultObj.get("status_code")){
                    "YFF0" ->{
                        val order_id = resultObj.get("order_id").toString()
                        mViewModel.payOrderV13(order_id)
                    }
                }
            })
        }

        // 查询支付状态
        mViewModel.payResultData.observe(viewLifecycleOwner) { resultState ->
            parseDataState(resultState, {

                val base64Str = AesUtils.aesDecrypt(it)
                val resultObj = JSONObject(base64Str)
                // get throws if "url" is absent. An empty url starts no payment.
                val payContentUrl = resultObj.get("url").toString()

                if(payContentUrl.length > 0){
                    handlePayment(payContentUrl)
                }
            })
        }
    }

    /**
     * 支付宝的功能
     */
    fun handlePayment(payStr: String) {
        // payV2 blocks until the SDK finishes, so it runs on a new thread instead of the main
        // thread.
        val payRunnable = Runnable {
            val alipay = PayTask(mActivity)
            val result = alipay.payV2(payStr, true)
            val msg = Message().apply {
                what = SDK_PAY_FLAG
                obj = result
            }
            // The result is posted to mHandler because UI work cannot run on this worker thread.
            mHandler.sendMessage(msg)
        }
        Thread(payRunnable).start()
    }

    private fun showSuccessDialog() {
        // If the fragment is detached, it returns without showing a dialog.
        val context = context ?: return

        val dialogView = layoutInflater
            .inflate(R.layout.dialog_payment_success, null)

        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tv_message)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)

        tvTitle.text = "充值成功"
        tvMessage.text = "套餐已充值成功，是否立即体验同声传译功能？"
        btnCancel.text = "稍后再说"
        btnConfirm.text = "立即体验"

        val dialog = AlertDialog.Builder(requireContext(), R.style.CustomDialog)
            .setView(dialogView)
            .create()

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The width is set after show() so it applies to the live window: at 85% of the screen, a
        // 1080 px screen gives a 918 px dialog.
        dialog.show()

        val screenWidth = resources.displayMetrics.widthPixels
        val dialogWidth = (screenWidth * 0.85).toInt()

        dialog.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        // Stores "ai" as the translation type, opens the screen-sharing activity and finishes the
        // host activity.
        btnConfirm.setOnClickListener {
            saveTranslationType("ai")
            val intent = Intent(context, SimultaneousScreenSharingActivity::class.java)
            startActivity(intent)
            activity?.finish()
            dialog.dismiss()
        }
    }

    /**
     * The value is written under "TRANSLATION_TYPE" in "TranslationPrefs". apply() writes it
     * asynchronously.
     */
    private fun saveTranslationType(type: String) {
        val context = requireContext()
        val sharedPref = context.getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
        sharedPref.edit().putString("TRANSLATION_TYPE", type).apply()
    }

    /**
     * 接收支付状态事件并处理UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        // Status 1 refreshes points and closes the pay dialog but, unlike the Handler path, shows
        // no success dialog. Statuses other than 1, 2 and 3 are ignored.
        when (event.status) {
            1 -> { // 成功
                ToastUtils.showShort("支付成功")
                this.mViewModel.getPointList()
                dismissPayDialog()     // 关闭支付弹窗
            }
            2 -> { // 失败
                ToastUtils.showShort("支付失败：${event.message}")
            }
            3 -> { // 取消
                ToastUtils.showShort("支付已取消")
            }
        }
    }

    private fun startH5Pay(payUrl: String) {
        // 在 WebView 中打开支付页面
        try {
            // Any exception from opening the page is caught, and its message is shown in a toast.
            WebViewActivity.start(mActivity, payUrl, "支付")
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("打开支付页面失败：${e.message}")
        }
    }

    private fun dismissPayDialog() {
        payDialog?.dismiss()
        // Clearing the field means a second call, or onDestroyView, does not act on a stale
        // dialog.
        payDialog = null
    }
    override fun onDestroy() {
        EventBus.getDefault().unregister(this) // 注销
        super.onDestroy()
    }

    /**
     * Closing the dialog here keeps it from outliving the view it belongs to.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        payDialog?.dismiss()
        payDialog = null
    }

    /**
     * When not yet added, only the raw list is stashed. Otherwise, with one new item and two
     * groups, packages gets three groups, and index 0 is the one-time group.
     */
    fun updatePackageList(packageList: List<Package>,newModels: List<Item0>) {
        if (!isAdded) {
            // Fragment 未初始化，暂存数据
            pendingPackageList = packageList
            this.newModels = newModels
            return
        }
        this.newModels = newModels
        val packages = mutableListOf<Package>()
        if(newModels.isNotEmpty()){
            val pk = Package(newModels,"深度体验卡(有效期1天)")
            packages.add(pk)
        }
        packages.addAll(packageList)
        packageTypeAdapter.setData(packages)

        // The old selection is cleared so that indices from a previous list do not point into the
        // new one.
        var hasSelected = false
        selectedItem = null
        selectedTypePosition = -1
        selectedItemPosition = -1

        // 选中第一个默认套餐
        for ((typeIndex, pkg) in packages.withIndex()) {
            // The first group holding an is_default item wins, and within that group the first
            // default item is chosen.
            val defaultIndex = pkg.list.indexOfFirst { it.is_default }
            if (defaultIndex != -1) {
                selectedItem = pkg.list[defaultIndex]
                selectedTypePosition = typeIndex
                selectedItemPosition = defaultIndex
                packageTypeAdapter.setSelectedPackage(typeIndex, defaultIndex)
                updateTotalPrice(selectedItem!!.price)
                hasSelected = true
                break
            }
        }

        // 若无默认项，单独选中第一个全局套餐
        if (!hasSelected && packages.isNotEmpty() && packages[0].list.isNotEmpty()) {
            selectedItem = packages[0].list[0]
            selectedTypePosition = 0
            selectedItemPosition = 0
            packageTypeAdapter.setSelectedPackage(0, 0)
            updateTotalPrice(selectedItem!!.price)
        }

        // 显示或隐藏一次性购买按钮
        if (newModels.isNotEmpty()) {
            mDatabind.imgNewOnceBuy.visibility = View.VISIBLE
        } else {
            mDatabind.imgNewOnceBuy.visibility = View.GONE
        }
    }

    /**
     * Unlike updatePackageList, this shows the list exactly as given, with no one-time group and
     * no first-item fallback.
     */
    private fun updatePackageListInternal(packageList: List<Package>) {
        packageTypeAdapter.setData(packageList)

        // 选中第一个默认套餐
        for ((typeIndex, pkg) in packageList.withIndex()) {
            val defaultIndex = pkg.list.indexOfFirst { it.is_default }
            if (defaultIndex != -1) {
                selectedItem = pkg.list[defaultIndex]
                selectedTypePosition = typeIndex
                selectedItemPosition = defaultIndex
                packageTypeAdapter.setSelectedPackage(typeIndex, defaultIndex)
                updateTotalPrice(selectedItem!!.price)
                break
            }
        }

        // 显示或隐藏一次性购买按钮
        if (newModels?.isNotEmpty() == true) {
            mDatabind.imgNewOnceBuy.visibility = View.VISIBLE
        } else {
            mDatabind.imgNewOnceBuy.visibility = View.GONE
        }
    }

    private fun updateTotalPrice(price: String) {
        // The price is shown raw, so "29.9" appears as "¥29.9", without the two decimals used in
        // the dialog.
        mDatabind.tvTotalPrice.text = "¥$price"
    }

    /**
     * Follows the same deferral as updatePackageList: text that arrives before attachment is
     * applied in onViewCreated.
     */
    fun updateTips(tips: String) {
        if (!isAdded) {
            // Fragment 未初始化，暂存数据
            pendingTips = tips
            return
        }
        updateTipsInternal(tips)
    }
    private fun updateTipsInternal(tips: String) {
        // Any exception thrown while touching the binding is caught and printed instead of
        // crashing.
        try {
            mDatabind.tvTip3.text = tips
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
