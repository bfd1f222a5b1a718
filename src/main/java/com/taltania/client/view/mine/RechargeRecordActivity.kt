/*
 * Shows the user's recharge history as a paged list with pull-to-refresh and load-more. Each
 * gesture sets pageNum and calls requestRechargeList, which asks MeViewModel for that page. The
 * reply arrives through rechargeHistoryListData, where createObserver decrypts and parses it,
 * replaces or appends rows, and decides whether more pages exist. The refresh listener and the
 * observer share hasNext, isRequesting, lastRequestTime, pageNum and loadedPageNum. The observer
 * needs the pageNum that was requested, so isRequesting keeps it unchanged while a reply is
 * pending.
 */
package com.taltania.client.view.mine

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.LoadingView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.RechargeNewDataResponse
import com.taltania.client.customadapter.RechargeRecordAdapter
import com.taltania.client.databinding.ActivityRechargeRecordBinding
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep

class RechargeRecordActivity :
    BaseTranslationActivity<MeViewModel, ActivityRechargeRecordBinding>() {
    /**
     * Set from each successful reply; load-more only sends a request while this is true.
     */
    var hasNext = false
    /**
     * True from requestRechargeList until either observer branch runs; it blocks a refresh and a
     * load-more from overlapping.
     */
    var isRequesting = false
    /**
     * Start time of the latest request, read by the load-more throttle.
     */
    private var lastRequestTime = 0L
    private val mAdapter: RechargeRecordAdapter by lazy { RechargeRecordAdapter() }
    var pageSize = 20
    /**
     * The page to request; the observer reads it to choose replace or append, and the error branch
     * rolls it back.
     */
    var pageNum = 1

    // 已成功加载到的页码
    private var loadedPageNum = 1
    private val MIN_REQUEST_INTERVAL = 1000L // 1秒

    override fun setLayoutId() = R.layout.activity_recharge_record

    override fun initViews(savedInstanceState: Bundle?) {
        data.ivBack.clNoRep {
            finish()
        }
        //初始化刷新控件
        data.refreshLayout.apply {
            //是否可以下拉
            setEnableRefresh(true)
            setHeaderView(ProgressLayout(this@RechargeRecordActivity).apply {
                setColorSchemeColors(Color.parseColor("#29E7FA"))
                setProgressBackgroundColorSchemeColor(Color.WHITE) // 背景色
            })

            setBottomView(LoadingView(this@RechargeRecordActivity))
            setFloatRefresh(true)

            //是否可以上拉
            setEnableLoadmore(true)
            setAutoLoadMore(true)

            setOnRefreshListener(object : RefreshListenerAdapter() {
                override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                    // While a request is pending, the refresh only closes its header, so pageNum
                    // is not reset under an unfinished load-more.
                    if (!isRequesting) {
                        pageNum = 1
                        requestRechargeList()
                    } else {
                        finishRefreshing()
                    }
                }

                override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                    if (hasNext && !isRequesting) {
                        // 检查是否超过最小请求间隔
                        val currentTime = System.currentTimeMillis()
                        // Measured from the start of the last request: with lastRequestTime at
                        // 10000 ms, a load-more at 10600 ms gives 600 < 1000 and is dropped
                        // without bumping pageNum.
                        if (currentTime - lastRequestTime >= MIN_REQUEST_INTERVAL) {
                            // 页面加载加一
                            pageNum++
                            // 网络请求
                            requestRechargeList()
                        } else {
                            // 请求过于频繁，结束刷新
                            finishLoadmore()
                        }
                    } else {
                        finishLoadmore()
                    }
                }
            })
        }

        data.contactUsList.apply {
            layoutManager = LinearLayoutManager(this@RechargeRecordActivity)
            adapter = mAdapter
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        mAdapter.setEmptyView(R.layout.empty_view)
        // Kept off until a reply arrives, so the empty layout does not appear before the first
        // page loads.
        mAdapter.isUseEmpty = false

        requestRechargeList()
    }

    private fun requestRechargeList() {
        // 设置请求状态和时间
        isRequesting = true
        lastRequestTime = System.currentTimeMillis()
        viewModel.getRechargeDetailList(pageSize, pageNum)
    }

    override fun createObserver() {
        viewModel.rechargeHistoryListData.observe(this) { resultState ->
            parseDataState(resultState, {
                // 重置请求状态
                isRequesting = false
                // A failed refresh later restores pageNum from this value.
                loadedPageNum = pageNum

                data.refreshLayout.finishRefreshing()
                data.refreshLayout.finishLoadmore()
                // The payload is decrypted to JSON before Gson parses it into
                // RechargeNewDataResponse.
                val json = AesUtils.aesDecrypt(it)
                val dataResponse = Gson().fromJson<RechargeNewDataResponse>(
                    json,
                    object : TypeToken<RechargeNewDataResponse>() {}.type,
                )
                // A full page means more may follow: with pageSize 20, 20 results keep load-more
                // on and 13 turn it off.
                hasNext = dataResponse.results.size >= pageSize

                // A total count of zero clears the list and shows the empty view for any requested
                // page.
                if (dataResponse.count == 0) {
                    mAdapter.apply {
                        isUseEmpty = true
                        setList(null)
                    }
                } else {
                    // Page 1 (first load or refresh) replaces the rows; later pages append.
                    when (pageNum) {
                        1 -> {
                            mAdapter.isUseEmpty = true
                            mAdapter.setNewInstance(dataResponse.results)
                        }
                        else -> mAdapter.addData(dataResponse.results)
                    }
                }

                if (!hasNext) {
                    data.refreshLayout.setEnableLoadmore(false)
                } else {
                    data.refreshLayout.setEnableLoadmore(true)
                }
            }, {
                // 重置请求状态
                isRequesting = false

                // Example: after page 3 has loaded, a failed refresh has pageNum at 1 and returns
                // it to 3; a failed load-more of page 4 takes it back to 3.
                data.refreshLayout.finishRefreshing()
                data.refreshLayout.finishLoadmore()
                // 发生错误时回退页码
                if (pageNum > 1) pageNum--
                // 下拉刷新失败时，恢复为已加载的页码
                if (pageNum == 1) pageNum = loadedPageNum
            })
        }
    }
}
