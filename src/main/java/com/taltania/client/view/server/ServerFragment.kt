/*
 * Shows the service tab as a web page, loaded once in initView, so lazyLoadData has nothing to do.
 */
package com.taltania.client.view.server

import android.os.Bundle
import android.webkit.WebViewClient
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.databinding.FragmentServerBinding
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel

/**
 * 服务：底部导航“服务”标签，网页展示更多服务（与“我的”页“更多服务”同一页面）
 */
class ServerFragment : BaseTranslationFragment<BaseTranslationViewModel, FragmentServerBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.webviewServer.apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link taps loading inside this WebView instead of handing
            // them to a browser.
            webViewClient = WebViewClient()
            loadUrl(serverUrl("https://service.example/agentServices"))
        }
    }

    override fun lazyLoadData() {
    }
}
