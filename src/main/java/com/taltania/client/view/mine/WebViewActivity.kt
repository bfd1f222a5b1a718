/*
 * Hosts a payment page in a WebView built at runtime and turns the payment SDK's intercepted
 * results into EventBus PayEvent posts before closing itself. start() puts the URL into the
 * intent; initViews reads it back, adds the WebView to data.webContainer and loads the page, or
 * shows a toast and finishes when no URL is present. Every http(s) navigation goes through
 * MyWebViewClient, which lets PayTask try to intercept it and otherwise loads it in the same view.
 * The result comes back through a callback, moves to the UI thread and is dispatched by result
 * code, and onDestroy tears the WebView down.
 */
package com.taltania.client.view.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.alipay.sdk.app.PayTask
import com.alipay.sdk.util.H5PayResultModel
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivityWebviewBinding

import org.greenrobot.eventbus.EventBus

class WebViewActivity : BaseTranslationActivity<MeViewModel, ActivityWebviewBinding>() {
    /**
     * Set only in initWebView and cleared in onDestroy, so it stays null when no URL was supplied,
     * which is why every use goes through a safe call.
     */
    private var mWebView: WebView? = null

    override fun initViews(savedInstanceState: Bundle?) {
        intent.getStringExtra(KEY_URL)?.let {
            initWebView()
            mWebView?.loadUrl(it)
        } ?: run {
            ToastUtils.showShort("支付链接为空")
            finish()
        }
    }

    private fun initWebView() {
        // Uses the application context, and is added to the container in code instead of being
        // declared in the layout.
        WebView(applicationContext).apply {
            // -1 is MATCH_PARENT for both width and height, and weight 1 lets the view take the
            // remaining space in the LinearLayout.
            layoutParams = LinearLayout.LayoutParams(-1, -1).apply {
                weight = 1F
            }
            visibility = View.VISIBLE
            mWebView = this
            data.webContainer.addView(this)

            settings.run {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                domStorageEnabled = true
            }


            setVerticalScrollbarOverlay(true)
            webViewClient = MyWebViewClient()
        }
    }

    override fun onBackPressed() {
        // Back first walks the page history; only when none is left does it post PayEvent(3) and
        // close the activity.
        if (mWebView?.canGoBack() == true) {
            mWebView?.goBack()
        } else {
            EventBus.getDefault().post(PayEvent(3))
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The views are removed before destroy, and destroy is wrapped so that a throw there
        // cannot skip super.onDestroy.
        mWebView?.run {
            removeAllViews()
            try {
                destroy()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        mWebView = null
        super.onDestroy()
    }

    companion object {
        private const val KEY_URL = "key_url"
        private const val KEY_TITLE = "key_title"

        fun start(context: Context, url: String, title: String) {
            Intent(context, WebViewActivity::class.java).apply {
                // NEW_TASK lets callers pass a non-Activity context, such as the application
                // context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(KEY_URL, url)
                putExtra(KEY_TITLE, title)
                context.startActivity(this)
            }
        }
    }

    private inner class MyWebViewClient : WebViewClient() {
        // 兼容http/https拦截处理
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            // 协议检查
            if (!url.startsWith("http")) {
                // Returning true without loading anything drops the navigation, so custom or
                // intent schemes never open.
                return true // 拦截非HTTP协议
            }

            // payInterceptorWithUrl returns true when it takes over the URL, and the result
            // arrives later through the lambda; when it returns false, the page is loaded here.
            if (!PayTask(this@WebViewActivity).payInterceptorWithUrl(url, true) { result ->
                    handlePaymentResult(result, view)
                }
            ) {
                view.loadUrl(url)
            }
            // Because true is returned for every http URL, the WebView never navigates on its own,
            // and all loads happen through explicit loadUrl calls.
            return true // 已处理所有HTTP(S)请求
        }

        private fun handlePaymentResult(result: H5PayResultModel, webView: WebView) {
            runOnUiThread {
                Log.d(
                    "Payment", """
                Payment result:
                - Code: ${result.resultCode}
                - URL: ${result.returnUrl}
            """.trimIndent()
                )

                // For example, "6001" reaches handleUserCancel, which posts PayEvent(3) and
                // finishes. "4000" and "5000" share handleFailure, and any other value, including
                // null, falls to else.
                when (result.resultCode) {
                    "9000" -> handleSuccess(result)
                    "8000" -> handleProcessing(result)
                    "4000" -> handleFailure(result)
                    "6001" -> handleUserCancel()
                    "6002" -> handleNetworkError()
                    "5000" -> handleFailure(result)
                    else -> handleUnknownResult(result)
                }
            }
        }

        /**
         * 支付成功处理（9000）
         */
        private fun handleSuccess(result: H5PayResultModel) {
            try {
                // extractOrderNo catches its own errors and returns "N/A", and finally closes the
                // activity whether or not the catch runs.
                val orderNo = extractOrderNo(result.returnUrl)

                // 记录支付日志
                Log.i("Payment", "Payment success. Order: $orderNo")

                // 通知业务系统
                EventBus.getDefault().post(PayEvent(1, "支付成功"))

                // 显示成功提示
                ToastUtils.showLong("支付成功")

            } catch (e: Exception) {
                Log.e("Payment", "Error parsing success result", e)
                EventBus.getDefault().post(PayEvent(1, "支付成功（订单号解析失败）"))
            } finally {
                finish()
            }
        }

        /**
         * 支付处理中处理（8000）
         */
        private fun handleProcessing(result: H5PayResultModel) {
            // This is the only result branch that leaves the activity open: it loads returnUrl
            // when that is non-empty.
            Log.w("Payment", "Payment processing...")

            // 处理后续跳转URL
            result.returnUrl?.takeIf { it.isNotEmpty() }?.let {
                mWebView!!.loadUrl(it)
            }

            // 更新UI状态
            ToastUtils.showShort("支付处理中，请稍后查看结果")
        }

        /**
         * 支付失败处理（4000/5000）
         */
        private fun handleFailure(result: H5PayResultModel) {
            // The code is appended to the message; for example, "5000" posts PayEvent(2) with
            // "重复请求 (Code: 5000)".
            val errorMsg = when (result.resultCode) {
                "4000" -> "订单支付失败"
                "5000" -> "重复请求"
                else -> "支付失败"
            }
            EventBus.getDefault().post(PayEvent(2, "${errorMsg} (Code: ${result.resultCode})"))
            finish()
        }

        /**
         * 用户取消处理（6001）
         */
        private fun handleUserCancel() {
            Log.i("Payment", "User canceled payment")
            EventBus.getDefault().post(PayEvent(3, "支付已取消"))
            finish()
        }

        /**
         * 网络错误处理（6002）
         */
        private fun handleNetworkError() {
            Log.e("Payment", "Network error")
            EventBus.getDefault().post(PayEvent(2, "网络连接异常，请检查网络"))
            finish()
        }

        /**
         * 通用未知错误处理
         */
        private fun handleUnknownResult(result: H5PayResultModel) {
            Log.w("Payment", "Unknown result code: ${result.resultCode}")
            EventBus.getDefault().post(PayEvent(2, "未知支付状态 (${result.resultCode})"))
            finish()
        }


        /**
         * 从支付宝返回URL中提取订单号
         */
        private fun extractOrderNo(returnUrl: String?): String {
            return try {
                // A missing out_trade_no throws into the catch, which logs and returns "N/A"
                // instead.
                Uri.parse(returnUrl).getQueryParameter("out_trade_no")
                    ?: throw IllegalArgumentException("No order number")
            } catch (e: Exception) {
                Log.w("Payment", "Extract orderNo failed from: $returnUrl")
                "N/A"
            }
        }

    }


    /**
     * The layout must provide webContainer, because initWebView adds the WebView to it.
     */
    override fun setLayoutId() = R.layout.activity_webview
}
