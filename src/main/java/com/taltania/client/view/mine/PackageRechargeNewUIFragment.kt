/*
 * Shows recharge packages in a list, lets the user pick one or a first-purchase offer, and pays
 * for it through Alipay. Package data and tips come from outside through updatePackageList and
 * updateTips; if the fragment is not yet added, they are buffered and replayed in onViewCreated.
 * Paying is a chain: a pay-way choice creates an order, the order id is paid, and the returned
 * string goes to PayTask on a background thread. The result is posted back through mHandler. A
 * PayEvent from EventBus is a second way to report a result.
 */
package com.taltania.client.view.mine

import android.annotation.SuppressLint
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
import com.taltania.client.customadapter.PackageTypeNewAdapter
import com.taltania.client.databinding.FragmentPackageRechargeNewUiBinding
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

class PackageRechargeNewUIFragment : BaseTranslationFragment<MeViewModel, FragmentPackageRechargeNewUiBinding>() {

    companion object{
    /**
     * Message.what tag that links the worker thread in handlePayment to the branch in mHandler
     * that reads its result map.
     */
    private const val SDK_PAY_FLAG = 10001
    }
    /**
     * Chosen item: set by the adapter listener or by the default rule in
     * updatePackageListInternal, and read when the recharge button is tapped.
     */
    private var selectedItem: Item0? = null
    private var payDialog: SelectPayWayDialog? = null
    private val packageTypeAdapter by lazy { PackageTypeNewAdapter() }
    /**
     * First-purchase offers: when the list is not empty, imgNewOnceBuy is shown, and tapping it
     * always pays for element 0.
     */
    private var newModels: List<Item0>? = null

    /**
     * Values received before the fragment is added; onViewCreated applies them once and clears
     * them.
     */
    private var pendingPackageList: List<Package>? = null
    private var pendingTips: String? = null

    private val TAG = "PackageRechargeNewUIFragment"
    private var payWay: Int =-1


    /**
     * The no-argument Handler binds to the thread that constructs the fragment, so the Alipay
     * result is handled there, not on the payment worker thread.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler =
        object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    SDK_PAY_FLAG -> {
                        @Suppress("UNCHECKED_CAST")
                        val payResult =
                            PayResult((msg.obj as Map<String, String>))
                        val resultStatus = payResult.resultStatus
                        // Only "9000" closes the pay dialog and opens the success dialog; every
                        // other status only shows a toast.
                        when (resultStatus) {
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

    private fun initRecyclerView() {
        mDatabind.apply {
            rvPackageContainer.adapter = packageTypeAdapter
            rvPackageContainer.layoutManager = LinearLayoutManager(rvPackageContainer.context)

            // packageId and packageType are ignored here; only the item and its price are used.
            packageTypeAdapter.setOnPackageSelectedListener { packageItem, packageId, packageType ->
                selectedItem = packageItem
                updateTotalPrice(packageItem!!.price)
            }
        }
    }

    override fun lazyLoadData() {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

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
        // Registered in onCreate and unregistered in onDestroy, so onPayEvent keeps receiving
        // events while the view is destroyed and recreated.
        EventBus.getDefault().register(this)
    }

    /**
     * newModels is stored even when the fragment is not added, because the replayed
     * updatePackageListInternal reads it to set imgNewOnceBuy's visibility.
     */
    fun updatePackageList(packageList: List<Package>, newModels: List<Item0>) {
        if (!isAdded) {
            pendingPackageList = packageList
            this.newModels = newModels
            return
        }
        this.newModels = newModels
        Log.d(TAG, "updatePackageList 原始数据: $packageList")
        updatePackageListInternal(packageList)
    }

    /**
     * Selection rule: the first package, in list order, that has an is_default item wins.
     * Otherwise the first item of the first package is chosen. Example: packages [A:{a1}, B:{b1,
     * b2 default}] select b2. If the list or its first package is empty, selectedItem and the
     * price keep their old values.
     */
    private fun updatePackageListInternal(packageList: List<Package>) {
        packageTypeAdapter.setPackageList(packageList)
        var hasDefault = false
        for (packageItem in packageList) {
            val defaultItemIndex = packageItem.list.indexOfFirst { it.is_default }
            if (defaultItemIndex != -1) {
                selectedItem = packageItem.list[defaultItemIndex]
                updateTotalPrice(packageItem.list[defaultItemIndex].price)
                hasDefault = true
                break
            }
        }

        if (!hasDefault && packageList.isNotEmpty() && packageList[0].list.isNotEmpty()) {
            selectedItem = packageList[0].list[0]
            updateTotalPrice(packageList[0].list[0].price)
        }
        if (newModels?.isNotEmpty() == true) {
            mDatabind.imgNewOnceBuy.visibility = View.VISIBLE
        } else {
            mDatabind.imgNewOnceBuy.visibility = View.GONE
        }

    }

    private fun initListeners() {
        mDatabind.tvRecharge.clNoRep {
            if (selectedItem != null) {
                showPayDialog(selectedItem!!)
            } else {
                ToastUtils.showShort("请选择充值套餐")
            }
        }

        mDatabind.imgNewOnceBuy.clNoRep {
            if (newModels?.isNotEmpty() == true) {
                val newPackage = newModels!![0]
                Log.d(TAG, "initListeners: $newPackage")
                showPayDialog(newPackage)
            }
        }
    }


    private fun showPayDialog(data: Item0) {
        // "12.5" shows as "¥12.50"; a price that does not parse shows as "¥0.00", while the dialog
        // itself still gets the raw string.
        val price = data.price.toFloatOrNull() ?: 0f
        val priceFormatted = String.format("¥%.2f", price)

        val dialog = SelectPayWayDialog(this.mActivity as Context, data.price)
        dialog.setTitle("选择支付方式")
        // An empty card_type drops that prefix from the text, leaving just the hours and the
        // price.
        val description = if (data.card_type.length > 0) {
            "您选择了 ${data.card_type}${data.duration_hours}小时 套餐,需支付 $priceFormatted"
        } else {
            "您选择了 ${data.duration_hours}小时 套餐,需支付 $priceFormatted"
        }
        dialog.setDescription(description)
        // Choosing a way starts the chain: createPointPayOrder, then the pointPayResultData
        // observer, then payOrder, then the payResultData observer, then handlePayment.
        dialog.selectWay(object : SelectPayWayDialog.SelectInterface {
            override fun onSelect(index: Int) {
                payWay = index
                mViewModel.createPointPayOrder(data.shop_id.toString(),payWay)
            }
        })
        dialog.setCancelClickListener {
            dialog.dismiss()
           ToastUtils.showShort("已取消支付")
        }
        dialog.setWindowAnimations()
        dialog.show()
        // Kept so the success branches and onDestroyView can close it.
        payDialog = dialog
    }
    private fun dismissPayDialog() {
        payDialog?.dismiss()
        payDialog = null
    }
    /**
     * Writes "ai" under TRANSLATION_TYPE in the TranslationPrefs file, using apply, so the write
     * is asynchronous.
     */
    private fun saveTranslationType(type: String) {
        val sharedPrefs = requireContext().getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
        sharedPrefs.edit().putString("TRANSLATION_TYPE", type).apply()
    }

    private fun showSuccessDialog() {
        // Returns without a dialog if the fragment is no longer attached when the result arrives.
        val context = context ?: return
        val dialogView = layoutInflater.inflate(R.layout.dialog_payment_success, null)

        val titleTextView = dialogView.findViewById<TextView>(R.id.tv_title)
        val messageTextView = dialogView.findViewById<TextView>(R.id.tv_message)
        val cancelButton = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val confirmButton = dialogView.findViewById<TextView>(R.id.btn_confirm)

        titleTextView.text = "充值成功"
        messageTextView.text = "是否立即体验同声传译功能？"
        cancelButton.text = "稍后再说"
        confirmButton.text = "立即体验"

        val dialog = AlertDialog.Builder(requireContext(), R.style.CustomDialog)
            .setView(dialogView)
            .create()

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialog.show()

        val displayMetrics = resources.displayMetrics
        // The dialog takes 85% of the screen width; for example, 1080 px gives 918 px.
        val width = (displayMetrics.widthPixels * 0.85).toInt()
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        confirmButton.setOnClickListener {
            saveTranslationType("ai")
            val intent = Intent(context, SimultaneousScreenSharingActivity::class.java)
            startActivity(intent)
            // Finishes the host activity after starting the translation screen, so Back does not
            // return to recharge.
            activity?.finish()
            dialog.dismiss()
        }
    }
    private fun updateTotalPrice(price: String) {
        // Shows the raw price string after "¥", unlike the two-decimal format in the pay dialog.
        mDatabind.tvTotalPrice.text = "¥$price"
    }

    /**
     * Same buffering as updatePackageList: tips sent before attach are kept in pendingTips.
     */
    fun updateTips(tips: String) {
        if (!isAdded) {
            pendingTips = tips
            return
        }
        updateTipsInternal(tips)
    }

    private fun updateTipsInternal(tips: String) {
        // Any exception while setting the text is printed and swallowed.
        try {
            mDatabind.tvTip3.text = tips
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createObserver() {

        // The payload is AES-decrypted and parsed as JSON. The order is paid only when status_code
        // equals "YFF0"; a missing key makes JSONObject.get throw.
        mViewModel.pointPayResultData.observe(viewLifecycleOwner) {
            parseDataState(it, {
                val data = AesUtils.aesDecrypt(it)
                val jsonObject = JSONObject(data)
                if (jsonObject.get("status_code")=="YFF0"){
                    val orderId=jsonObject.get("order_id").toString()
                    mViewModel.payOrder(orderId)
                }
            })
        }
        mViewModel.payResultData.observe(viewLifecycleOwner) {
            parseDataState(it, {
                val data = AesUtils.aesDecrypt(it)
                // A non-empty url string is passed to PayTask as the order info.
                val data1=JSONObject(data).get("url").toString()
                if (data1.length>0){
                    handlePayment(data1)
                }
            })
        }

        mViewModel.packageListData.observe(viewLifecycleOwner) {
            // The success callback is empty, so package data from this LiveData is not applied
            // here.
            parseDataState(it, {
            })
        }
    }


    /**
     * Runs on the main thread. Status 1 refreshes the point list and closes the pay dialog but
     * shows no success dialog. Statuses 2 and 3 only show a toast, and any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        when (event.status) {
            1 -> {
                ToastUtils.showShort("支付成功")
                mViewModel.getPointList()
                dismissPayDialog()
            }
            2 -> {
                ToastUtils.showShort("支付失败：${event.message}")
            }
            3 -> {
                ToastUtils.showShort("支付已取消")
            }
            else -> {}
        }
    }

    private fun handlePayment(orderInfo: String) {
        // payV2 blocks until the payment flow ends, so it runs on a new thread and returns its
        // result map to mHandler as msg.obj.
        Thread {
            val payTask = PayTask(this.mActivity)
            val payResult = payTask.payV2(orderInfo,true)

            val msg = android.os.Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = payResult
            mHandler.sendMessage(msg)
        }.start()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The pay dialog is tied to this view, so it is closed and released with it.
        payDialog?.dismiss()
        payDialog = null
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
