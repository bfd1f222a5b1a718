/*
 * Lets the user buy points: shows point packages in a grid, takes the chosen package through a
 * pay-way dialog, and runs the payment. The chain goes from the dialog's onSelect to
 * createPointPayOrder, then the pointPayResultData observer to payOrder, then the payResultData
 * observer to handlePayment, whose Alipay result comes back on mHandler. A separate EventBus
 * PayEvent path also reports results. mPointAdapter.selectPos (-1 means none) is the shared
 * selection read by the grid, the recharge button and the pay dialog. payDialog is shared so that
 * either result path can close it.
 */
package com.taltania.client.view.mine

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.bean.PointDataListResponse
import com.taltania.client.bean.Points
import com.taltania.client.customadapter.MealAdapter
import com.taltania.client.databinding.FragmentPointRechargeBinding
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

class PointRechargeFragment : BaseTranslationFragment<MeViewModel, FragmentPointRechargeBinding>() {
     /**
      * Code last picked in the pay-way dialog; stays -1 until onSelect runs.
      */
     var payWay = -1
   // 支付相关常量
    companion object {
        /**
         * Tags the Alipay result message so handleMessage ignores any other message.
         */
        private const val SDK_PAY_FLAG = 10001
    }

    private val mPointAdapter: MealAdapter by lazy {
        MealAdapter()
    }
    private var payDialog: SelectPayWayDialog? = null // 支付弹窗引用

    // 支付结果处理Handler
    private val mHandler = object : Handler() {
        // The no-argument Handler uses the looper of the thread that built the fragment, so the
        // Alipay result from handlePayment's worker thread is handled there. Only the "9000"
        // branch closes the pay dialog and opens the success dialog; every other status only shows
        // a toast.
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                val payResult = PayResult(msg.obj as Map<String, String>)
                when (payResult.resultStatus) {
                    "9000" -> {
                        ToastUtils.showLong("支付成功")
                        dismissPayDialog()
                        showSuccessDialog()
                    }

                    "8000" -> ToastUtils.showShort("支付结果确认中")
                    "6001" -> ToastUtils.showShort("支付已取消")
                    "6002" -> ToastUtils.showShort("网络连接出错")
                    else -> ToastUtils.showShort("支付失败：${payResult.memo}")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so PayEvents still arrive while
        // the view is torn down and rebuilt.
        EventBus.getDefault().register(this) // 注册EventBus
    }

    override fun lazyLoadData() {}
    override fun initView(savedInstanceState: Bundle?) {
        initRecyclerView()
        initListeners()
        // Applies a notice that updateTips received before the view existed.
        tips?.let { mDatabind.tvTip3.text = it }
    }

    private fun initRecyclerView() = mDatabind.rvPoint.run {
        adapter = mPointAdapter
        layoutManager = GridLayoutManager(context, 3)
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // With the animator removed, a selection change redraws the two affected cells without
        // animation.
        itemAnimator = null
    }

    private fun initListeners() {
        // 点数选择监听
        mPointAdapter.setOnItemClickListener { _, _, position ->
            if (mPointAdapter.selectPos != position) {
                // Only the old and new positions are rebound. For example, with 2 selected,
                // tapping 4 rebinds 2 and 4 and shows item 4's price; tapping the current item
                // does nothing.
                val prePos = mPointAdapter.selectPos
                mPointAdapter.selectPos = position
                if (prePos != -1) mPointAdapter.notifyItemChanged(prePos)
                mPointAdapter.notifyItemChanged(position)
                val response = mPointAdapter.data[position] as PointDataListResponse
                updateTotalPrice(response.price)
            }
        }

        // 充值按钮点击
        mDatabind.tvRecharge.clNoRep {
            // The pay dialog reads the selected item itself, so it may only open when something is
            // selected.
            if (mPointAdapter.selectPos != -1) {
                val pointBean = mPointAdapter.data[mPointAdapter.selectPos] as PointDataListResponse
                showPayDialog(pointBean.price)
            } else {
                ToastUtils.showShort("请选择充值点数")
            }
        }
    }

    fun updatePointList(pointsList: List<Points>) {
        // A bonus of 0 gives an empty label, and 5 gives "送 5 点".
        val list = pointsList.map { point ->
            PointDataListResponse(
                point.is_default,
                "",
                point.bonus_points.let { if (it == 0) "" else "送 $it 点" },
                point.points.toString(),
                "",
                point.price,
                point.card_type,
                0,
                null,
                "",
                point.id.toString(),
                0,
                null,
                point.is_default
            )
        }
        // setList replaces all entries but leaves selectPos unchanged.
        mPointAdapter.setList(list)

        // 自动选中默认项
        list.indexOfFirst { it.defaultSelect }.takeIf { it >= 0 }?.let {
            mPointAdapter.selectPos = it
            mPointAdapter.notifyItemChanged(it)
            updateTotalPrice(list[it].price)
        }
    }
    private fun saveTranslationType(type: String) {
        // apply() writes the preference asynchronously, before the screen change that follows it.
        requireContext().getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
            .edit()
            .putString("TRANSLATION_TYPE", type)
            .apply()
    }

    private fun showSuccessDialog() {
        // 确保Context已初始化
        val context = context ?: return

        // 创建自定义Dialog View
        val dialogView = layoutInflater.inflate(R.layout.dialog_payment_success, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tv_message)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)

        // 设置内容
        tvTitle.text = "充值成功"
        tvMessage.text = "是否立即开启同声传译功能？"
        btnCancel.text = "稍后再说"
        btnConfirm.text = "立即开启"

        // 创建Dialog
        val dialog = AlertDialog.Builder(requireContext(), R.style.CustomDialog)
            .setView(dialogView)
            .create()
        // Transparent, so only the inflated layout's own background shows.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // 显示Dialog并调整宽度
        dialog.show()
       // 设置Dialog宽度为屏幕宽度的85%
        val displayMetrics = resources.displayMetrics
        // For example, a 1080 px wide screen gives a 918 px dialog.
        val dialogWidth = (displayMetrics.widthPixels * 0.85).toInt()
        dialog.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        // 设置按钮监听
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        btnConfirm.setOnClickListener {
            // 保存偏好
            saveTranslationType("ai") // 使用AI引擎
            // 跳转Activity
            val intent = Intent(context, SimultaneousScreenSharingActivity::class.java)
            startActivity(intent)
            // Finishes the host activity, so going back from the sharing screen does not return
            // here.
            activity?.finish()
            dialog.dismiss()
        }
    }

    private fun updateTotalPrice(price: String) {
        if (isAdded && mDatabind.tvTotalPrice != null) {
            // Shows the price string unformatted: "30" becomes "¥30", while the pay dialog shows
            // "¥30.00".
            mDatabind.tvTotalPrice.text = "¥$price"
        }
    }

    /** The notice, kept for a view that the pager hasn't made yet. */
    private var tips: String? = null

    /**
     * Always stores the notice; it is written to the view only if the view exists, otherwise
     * initView applies it later.
     */
    fun updateTips(tips: String) {
        this.tips = tips
        if (view != null) mDatabind.tvTip3.text = tips
    }

    override fun createObserver() {
        // 会议点数支付结果观察
        mViewModel.pointPayResultData.observe(viewLifecycleOwner) { state ->
            parseDataState(state, { response ->
                val orderInfo = JSONObject(AesUtils.aesDecrypt(response))
                // Only a response whose status_code equals this literal moves on to payOrder; any
                // other response ends the chain without a message.
                if ("YFF0" == orderInfo["status_code"]) {
                    mViewModel.payOrder(orderInfo["order_id"].toString())
                }
            })
        }

        // 支付URL获取观察
        mViewModel.payResultData.observe(viewLifecycleOwner) { state ->
            parseDataState(state, { response ->
                val payUrl = JSONObject(AesUtils.aesDecrypt(response)).get("url").toString()

                // The decrypted "url" value goes to Alipay as its order string; an empty value
                // stops the flow with no message.
                if (payUrl.isNotEmpty()){
                    handlePayment(payUrl)
                }
            })
        }
    }

    // EventBus处理支付结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        // Status 1 reloads the point list and closes the dialog; 2 and 3 only show a toast; other
        // values are ignored.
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

    // 启动H5支付
    private fun startH5Pay(payUrl: String) {
        try {
            WebViewActivity.start(mActivity, payUrl, "支付")
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("打开支付页面失败：${e.message}")
        }
    }

     internal fun handlePayment(payInfo: String) {
        Thread {
            // payV2 blocks until the payment finishes, so it runs on a new thread and hands its
            // result map to mHandler.
            val alipay = PayTask(mActivity)
            val result = alipay.payV2(payInfo, true)
            val msg = Message().apply {
                what = SDK_PAY_FLAG
                obj = result
            }
            mHandler.sendMessage(msg)
        }.start()
    }
    private fun showPayDialog(price: String) {
        val selectedPoint = mPointAdapter.data[mPointAdapter.selectPos] as PointDataListResponse
        // An unparseable price shows as ¥0.00; "30" shows as ¥30.00.
        val formattedPrice: String = String.format("¥%.2f", price.toFloatOrNull() ?: 0f)

        // Each call builds a new dialog and overwrites the reference that dismissPayDialog closes.
        payDialog = SelectPayWayDialog(mActivity, price).apply {
            setTitle("选择支付方式")
            setDescription("您选择了${selectedPoint.point}点，需支付$formattedPrice")
            selectWay(object : SelectPayWayDialog.SelectInterface {
                override fun onSelect(code: Int) {
                    // Each pick creates a new order for the item that was selected when the dialog
                    // opened.
                    this@PointRechargeFragment.payWay = code
                    mViewModel.createPointPayOrder(
                        selectedPoint.projectid,
                        code
                    )
                }
            })
            setCancelClickListener {
                dismiss()
                ToastUtils.showShort("已取消支付")
            }
            setWindowAnimations()
            show()
        }
    }

    private fun dismissPayDialog() {
        payDialog?.let {
            it.dismiss()
            // Cleared so that a second success signal does not dismiss the dialog again.
            payDialog = null
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this) // 取消注册
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 重置选中项并关闭弹窗
        mPointAdapter.selectPos = -1
        dismissPayDialog()

        // 清除Handler消息
        mHandler.removeCallbacksAndMessages(null)
    }
}
