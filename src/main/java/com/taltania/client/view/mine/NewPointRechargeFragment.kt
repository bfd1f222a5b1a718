/*
 * Shows point packages in a two-column grid, lets the user pick one and pays for it through
 * Alipay. Lists from the view model arrive AES-encrypted; they are decrypted, parsed with Gson,
 * and each package's first detail entry is mapped into a row, with row 0 preselected and its price
 * shown. Tapping recharge opens a pay-way dialog whose choice creates an order, whose response
 * triggers payOrder, whose URL goes to the Alipay SDK on a worker thread. The SDK result comes
 * back through a Handler, and a list delivered before the fragment is added waits in
 * pendingPointsList until initView.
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
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.bean.PointDataListResponse
import com.taltania.client.bean.PointsNew
import com.taltania.client.bean.ShopsDataNewList
import com.taltania.client.customadapter.MealNewAdapter
import com.taltania.client.databinding.FragmentPointRechargeNewBinding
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

class NewPointRechargeFragment : BaseTranslationFragment<MeViewModel, FragmentPointRechargeNewBinding>() {

    /**
     * Kept so dismissPayDialog can close the dialog from the Handler, onPayEvent or onDestroyView;
     * it is cleared after each dismissal.
     */
    private var payDialog: SelectPayWayDialog? = null
    /**
     * Code of the last pay way picked in the dialog; -1 until the user picks one.
     */
    var payWay = -1
    /**
     * Filled by updatePointList while the fragment is not added, then applied once in initView and
     * cleared.
     */
    private var pendingPointsList: List<PointsNew>? = null

    companion object {
        /**
         * Tags the message posted by handlePayment, so handleMessage ignores any other message.
         */
        private const val SDK_PAY_FLAG = 10001
    }

    /**
     * A Handler built with no Looper argument binds to the constructing thread, normally the main
     * thread, so the SDK result sent from the worker thread is handled where views can be touched.
     */
    private val mHandler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj holds the map returned by payV2; PayResult reads resultStatus and memo
                // from it.
                val result = PayResult(msg.obj as Map<String, String>)
                when (result.resultStatus) {
                    "9000" -> {
                        ToastUtils.showLong("支付成功")
                        mViewModel.getPointV17List()
                        dismissPayDialog()
                        showSuccessDialog() // 成功弹窗
                    }
                    "8000" -> ToastUtils.showShort("支付结果确认中")
                    "6001" -> ToastUtils.showShort("支付已取消")
                    "6002" -> ToastUtils.showShort("网络连接出错")
                    else -> ToastUtils.showShort("支付失败：${result.memo}")
                }
            }
        }
    }
    /**
     * selectPos on this adapter is -1 when nothing is selected; onDestroyView resets it to that
     * value.
     */
    private val mPointAdapter: MealNewAdapter
            by lazy { MealNewAdapter() }

    private fun showPayDialog(price: String) {
        // The row is read once here, so the dialog callback orders this item even if the selection
        // changes while the dialog is open.
        val shopItem = mPointAdapter.data[mPointAdapter.selectPos]
        // For example, "12.5" becomes "¥12.50", and a price that does not parse as a number shows
        // as "¥0.00".
        val formattedPrice =
            "¥${String.format("%.2f", price.toFloatOrNull() ?: 0f)}"
        payDialog =
            SelectPayWayDialog(
                context = mActivity as Context,
                price = price
            ).apply {
                setTitle("选择支付方式")
                setDescription(
                    "您选择了${shopItem.point}点，需支付${formattedPrice}"
                )
                selectWay(object : SelectPayWayDialog.SelectInterface {
                    override fun onSelect(code: Int) {
                        // The picked code goes out with the package's projectid; the order
                        // response comes back through pointPayResultData in createObserver.
                        payWay = code
                        mViewModel.createPointPayOrder(
                            shopItem.projectid,
                            code
                        )
                    }
                })
                // Cancel only closes the dialog; the payDialog field keeps its reference until
                // dismissPayDialog runs.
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

    override fun lazyLoadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lives with the fragment, while onDestroyView unregisters with the view;
        // initView re-registers after a view rebuild, and its isRegistered check stops EventBus
        // from rejecting a second registration.
        EventBus.getDefault().register(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // 初始化列表
        initRecyclerView()
        // 初始化点击事件
        initListeners()

        // 如果有待处理的数据，立即更新
        pendingPointsList?.let {
            // Pending data is applied only after initRecyclerView, so the adapter is attached when
            // rows arrive.
            updatePointListInternal(it)
            pendingPointsList = null
        }
    }

    private fun initRecyclerView() {

        mDatabind.rvPoint.apply {
            adapter = mPointAdapter
            layoutManager = GridLayoutManager(context, 2)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            itemAnimator = null
        }
    }

    private fun initListeners() {
        mPointAdapter.setOnItemClickListener { _, _, position ->
            if (mPointAdapter.selectPos != position) {
                val old = mPointAdapter.selectPos
                mPointAdapter.selectPos = position
                if (old != -1) mPointAdapter.notifyItemChanged(old)
                mPointAdapter.notifyItemChanged(position)
                val item = mPointAdapter.data[position] as PointDataListResponse
                mDatabind.tvTotalPrice.text = "￥" + item.price
                mDatabind.tvBoundPoints.text = item.bonus_points + "点"
            }
        }

        mDatabind.tvRecharge.clNoRep{
            // The index check covers selectPos -1 and an index left stale after a shorter list
            // replaced the data.
            if (mPointAdapter.selectPos in mPointAdapter.data.indices) {
                val item = mPointAdapter.data[mPointAdapter.selectPos] as PointDataListResponse
                showPayDialog(item.price)
            } else {
                ToastUtils.showShort( "请选择充值点数")
            }
        }
    }

    /**
     * Called from the list observer; it may be called before the fragment is added, in which case
     * the data is deferred.
     */
    fun updatePointList(pointsList: List<PointsNew>) {
        // 如果Fragment未就绪，先存储数据
        if (!isAdded) {
            pendingPointsList = pointsList
            return
        }

        updatePointListInternal(pointsList)
    }

    private fun updatePointListInternal(pointsList: List<PointsNew>) {
        // Only details[0] of each package is used; a bonus of 0 gives an empty label, and 50 gives
        // "送 50 点".
        val mappedList = pointsList.map {
            PointDataListResponse(
                it.details[0].is_default,
                "",
                if (it.details[0].bonus_points == 0)
                    ""
                else
                    "送 ${it.details[0].bonus_points} 点",
                it.details[0].points.toString(),
                it.details[0].bonus_points.toString(),
                it.details[0].price,
                it.details[0].card_type,
                0,
                null,
                "",
                it.id.toString(),
                0,
                null,
                it.details[0].is_default,
                it.details[0].show_discount_icon,
                it.details[0].show_new_discount_icon
            )
        }

        // 更新适配器列表
        mPointAdapter.setList(mappedList)

        // 更新总价
        if (mappedList.isNotEmpty()) {
            // After setList the first row is always selected, whatever is_default says, and its
            // price and bonus are shown.
            mPointAdapter.selectPos = 0
            mPointAdapter.notifyItemChanged(0)
            updateTotalPrice(mappedList[0].price, mappedList[0].bonus_points)
        }
    }

    private fun updateTotalPrice(price: String, bonus_points: String) {
        // 检查Fragment是否就绪
        if (!isAdded || mDatabind.tvTotalPrice == null) {
            Log.w("NewPointRecharge", "Cannot update price - Fragment not ready or binding null")
            return
        }

        try {
            mDatabind.tvTotalPrice.text = "¥$price"
            mDatabind.tvBoundPoints.text = bonus_points + "点"
            Log.d("NewPointRecharge", "Price updated to: ¥$price")
        } catch (e: Exception) {
            Log.e("NewPointRecharge", "Error updating price: ${e.message}")
        }
    }

    fun updateTips(tips: String) {
        // Writes straight to the binding, so it must only be called while the view exists.
        mDatabind.tvTip3.text = tips
    }

    override fun createObserver() {
        // Observers are tied to viewLifecycleOwner, so they are dropped when the view is destroyed
        // and registered again with the next view.
        mViewModel.pointV17ListData.observe(viewLifecycleOwner) { resultState ->
            parseDataState(resultState, onSuccess = { data ->
                val decrypted = AesUtils.aesDecrypt(data)
                val shopDataResponse = Gson().fromJson(decrypted, ShopsDataNewList::class.java)

                // 统一使用updatePointList处理
                updatePointList(shopDataResponse.points_list)

            })
        }
        // The decrypted order reply goes on to payOrder only when status_code matches; any other
        // status ends the flow without a message.
        mViewModel.pointPayResultData.observe(viewLifecycleOwner, { resultState ->
            parseDataState(resultState, onSuccess = {
                val decrypted = AesUtils.aesDecrypt(it)
                var j = JSONObject(decrypted)
                if (j.get("status_code") == "YFF0") {
                    mViewModel.payOrder(
                        j.get("order_id").toString()
                    )
                }
            })

        })
        // An empty url stops the flow; a non-empty one is passed to the Alipay SDK as the order
        // string.
        mViewModel.payResultData.observe(viewLifecycleOwner, { resultState ->
            parseDataState(resultState, onSuccess = {
                val decrypted = AesUtils.aesDecrypt(it)
                var j = JSONObject(decrypted)
                var code_url = j.get("url").toString()
                if (code_url.length > 0) {
                    handlePayment(code_url)
                }
            })

        })
    }

    // 支付结果回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        // Status 1 reloads through getPointList and closes the pay dialog, 2 and 3 show a toast,
        // and any other value is ignored.
        when (event.status) {
            1 -> {
                ToastUtils.showShort("支付成功")
                mViewModel.getPointList()
                dismissPayDialog()
            }

            2 -> ToastUtils.showShort( "支付失败：${event.message}")
            3 -> ToastUtils.showShort( "支付已取消")
        }
    }

    /**
     * 启动H5支付界面
     */
    private fun startH5Pay(payUrl: String) {
        // A failure to open the web page is caught and shown as a toast, so it does not crash the
        // fragment.
        try {
            WebViewActivity.start(mActivity as Context, payUrl, "支付")
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort( "打开支付页面失败：${e.message}")
        }
    }

    fun handlePayment(payStr: String) {
        // payV2 blocks until the user finishes in Alipay, so it runs on a new thread; its true
        // argument asks the SDK to show its loading view.
        val payRunnable = Runnable {
            val alipay = PayTask(mActivity)
            val result = alipay.payV2(payStr, true)
            val msg = Message().apply {
                what = SDK_PAY_FLAG
                obj = result
            }
            // The result reaches handleMessage on the Handler's thread; onDestroyView drops it if
            // it is still queued.
            mHandler.sendMessage(msg)
        }
        Thread(payRunnable).start()
    }

    private fun saveTranslationType(type: String) {
        val sharedPrefs = requireContext().getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
        // apply writes the value in the background; the value is stored under TRANSLATION_TYPE in
        // private TranslationPrefs.
        sharedPrefs.edit().putString("TRANSLATION_TYPE", type).apply()
    }

    private fun showSuccessDialog() {
        // The Handler can fire after the fragment is detached, so the dialog is skipped when there
        // is no context.
        val context = this.context ?: return

        // 加载自定义布局
        val dialogView = layoutInflater.inflate(R.layout.dialog_payment_success, null)

        // 初始化布局控件
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tv_message)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)

        // 设置文字
        tvTitle.text = "充值成功"
        tvMessage.text = "是否立即开启同声传译功能？"
        btnCancel.text = "稍后再说"
        btnConfirm.text = "立即开启"

        // 创建自定义 AlertDialog.Builder
        val dialog = AlertDialog.Builder(requireContext(), R.style.CustomDialog)
            .setView(dialogView)
            .create()

        // 设置透明背景
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // 直接显示，让布局的 setLayout 生效
        dialog.show()

        // 设置窗口宽度为屏幕的 85%
        val screenWidth = resources.displayMetrics.widthPixels
        // Example: a screen 1080 px wide gives a dialog 918 px wide.
        val dialogWidth = (screenWidth * 0.85).toInt()
        dialog.window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)

        // 按钮点击事件
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        btnConfirm.setOnClickListener {
            // Stores "ai" before opening the screen-sharing activity, then finishes the host
            // activity.
            saveTranslationType("ai") // 保存状态
            val intent = Intent(context, SimultaneousScreenSharingActivity::class.java)
            startActivity(intent)
            activity?.finish()
            dialog.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Clears the view-bound state: the selection resets, the pay dialog closes, and queued SDK
        // results are dropped so they cannot touch a destroyed view.
        mPointAdapter.selectPos = -1
        dismissPayDialog()
        mHandler.removeCallbacksAndMessages(null)
    }
}
