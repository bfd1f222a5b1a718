/*
 * The same paged recharge-history list, hosted as a fragment. setupRefreshLayout wires
 * pull-to-refresh and a throttled load-more, and setupRecyclerView attaches the adapter with its
 * empty view held back. initView then asks for the first page. requestRechargeList marks a request
 * pending and fetches pageSize records at pageNum. createObserver decrypts and parses each reply,
 * replaces or appends rows according to pageNum, and switches load-more on or off; isRequesting
 * keeps pageNum fixed until that reply is handled.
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
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.bean.RechargeNewDataResponse
import com.taltania.client.customadapter.RechargeRecordAdapter
import com.taltania.client.databinding.FragmentRechargeRecord2Binding
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState

class RechargeRecordFragment :
    BaseTranslationFragment<MeViewModel, FragmentRechargeRecord2Binding>() {
    var hasNext = false
    /**
     * True from requestRechargeList until either observer branch runs; it stops overlapping
     * requests.
     */
    var isRequesting = false
    private var lastRequestTime = 0L
    private val mAdapter: RechargeRecordAdapter by lazy { RechargeRecordAdapter() }
    var pageSize = 20
    /**
     * Page to request; the observer reads it to tell replace from append.
     */
    var pageNum = 1

    // 已成功加载到的页码
    private var loadedPageNum = 1
    private val MIN_REQUEST_INTERVAL = 1000L // 1秒

    override fun initView(savedInstanceState: Bundle?) {
        setupRefreshLayout()
        setupRecyclerView()
        // Initial load of page 1.
        requestRechargeList()
    }

    private fun setupRefreshLayout() {
        mDatabind.refreshLayout.apply {
            setHeaderView(ProgressLayout(requireContext()).apply {
                setColorSchemeColors(Color.parseColor("#29E7FA"))
                setProgressBackgroundColorSchemeColor(Color.WHITE)
            })
            setBottomView(LoadingView(requireContext()))
            setFloatRefresh(true)
            setEnableRefresh(true)
            setEnableLoadmore(true)
            setAutoLoadMore(true)

            setOnRefreshListener(object : RefreshListenerAdapter() {
                override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                    // A refresh during a pending request only closes the header, leaving pageNum
                    // alone.
                    if (!isRequesting) {
                        pageNum = 1
                        requestRechargeList()
                    } else {
                        finishRefreshing()
                    }
                }

                override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                    if (hasNext && !isRequesting) {
                        val currentTime = System.currentTimeMillis()
                        // Throttle from the last request's start: with lastRequestTime at 5000 ms,
                        // a load-more at 5400 ms gives 400 < 1000, so it is dropped and pageNum
                        // stays.
                        if (currentTime - lastRequestTime >= MIN_REQUEST_INTERVAL) {
                            pageNum++
                            requestRechargeList()
                        } else {
                            finishLoadmore()
                        }
                    } else {
                        finishLoadmore()
                    }
                }
            })
        }
    }

    private fun setupRecyclerView() {
        mDatabind.contactUsList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        mAdapter.apply {
            setEmptyView(R.layout.empty_view)
            // Kept off so the empty layout stays hidden until the first reply.
            isUseEmpty = false
        }
    }

    private fun requestRechargeList() {
        isRequesting = true
        lastRequestTime = System.currentTimeMillis()
        mViewModel.getRechargeDetailList(pageSize, pageNum)
    }

    override fun createObserver() {
        // Tied to viewLifecycleOwner because the callback touches mDatabind, which belongs to the
        // fragment's view.
        mViewModel.rechargeHistoryListData.observe(viewLifecycleOwner) { resultState ->
            parseDataState(resultState, {
                isRequesting = false
                // Recorded so a failed refresh can restore this page number.
                loadedPageNum = pageNum
                mDatabind.refreshLayout.apply {
                    finishRefreshing()
                    finishLoadmore()
                }

                // The payload is decrypted to JSON, then parsed into RechargeNewDataResponse.
                val json = AesUtils.aesDecrypt(it)
                val dataResponse = Gson().fromJson<RechargeNewDataResponse>(
                    json,
                    object : TypeToken<RechargeNewDataResponse>() {}.type
                )

                // A full page means more may follow: with pageSize 20, 20 results keep load-more
                // and 7 end it.
                hasNext = dataResponse.results.size >= pageSize

                when {
                    // A total count of zero clears the rows and shows the empty view, whatever
                    // page was requested.
                    dataResponse.count == 0 -> {
                        mAdapter.apply {
                            isUseEmpty = true
                            setList(null)
                        }
                    }
                    else -> {
                        // Page 1 replaces the rows after a first load or refresh; any later page
                        // appends to them.
                        when (pageNum) {
                            1 -> {
                                mAdapter.apply {
                                    isUseEmpty = true
                                    setNewInstance(dataResponse.results)
                                }
                            }
                            else -> mAdapter.addData(dataResponse.results)
                        }
                    }
                }

                // Turns load-more off after a short page, so onLoadMore is no longer offered.
                mDatabind.refreshLayout.setEnableLoadmore(hasNext)
            }, {
                isRequesting = false
                mDatabind.refreshLayout.apply {
                    finishRefreshing()
                    finishLoadmore()
                }
                // Undoes the pageNum++ from onLoadMore so the next load-more retries the failed
                // page. A failed refresh goes back to the last page loaded.
                if (pageNum > 1) pageNum--
                if (pageNum == 1) pageNum = loadedPageNum
            })
        }
    }

    /**
     * Left empty because the first request is sent from initView.
     */
    override fun lazyLoadData() {}
}
