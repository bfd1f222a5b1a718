/*
 * Shows the fee description page in a WebView. initView first turns on JavaScript and pinch zoom,
 * then loads the page at the address built by serverUrl, and lazyLoadData does nothing.
 */
package com.taltania.client.view.mine

import android.os.Bundle
import android.webkit.WebViewClient
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.databinding.FragmentFeedescriptionBinding
import com.taltania.client.view.record.DashboardViewModel

class FeeDescriptionFragment : BaseTranslationFragment<DashboardViewModel, FragmentFeedescriptionBinding>(){

    override fun initView(savedInstanceState: Bundle?) {
        // Settings and the client are applied before loading so that they take effect for the
        // first page.
        initWebView()
        loadFeeDescription()
    }

    override fun lazyLoadData() {
        // 不需要
    }

    private fun initWebView() {
        val webSettings = mDatabind.webview.settings
        webSettings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mDatabind.webview.webViewClient = WebViewClient()

        // 启用缩放
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        // Zoom gestures stay available while the on-screen zoom buttons are hidden.
        webSettings.displayZoomControls = false
    }

    private fun loadFeeDescription() {
        val url = serverUrl("https://app.example/media/fee_description/fee_description.html")
        mDatabind.webview.loadUrl(url)
    }

    override fun onDestroyView() {
        // The WebView is destroyed before the base class tears down the view, so its resources go
        // with the view.
        mDatabind.webview.destroy()
        super.onDestroyView()
    }
}
