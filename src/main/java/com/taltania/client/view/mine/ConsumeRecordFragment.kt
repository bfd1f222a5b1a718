/*
 * Shows a paged list of consumption records that loads from the view model when the user pulls
 * down to refresh or scrolls to load more. Each request goes through requestConsumeList, which
 * raises isRequesting and stamps the time. The reply arrives on expendListData in createObserver,
 * which clears the flag, closes the refresh and load-more animations, decrypts and parses the
 * payload, then replaces or appends adapter rows. pageNum is the page being asked for and
 * loadedPageNum the last page that arrived, so a failure can put pageNum back. Both result
 * branches must clear isRequesting, or no further request is ever sent.
 */
package com.taltania.client.view.mine

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.LoadingView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.bean.ConsumeDataNewResponse
import com.taltania.client.customadapter.ConsumeListAdapter
import com.taltania.client.databinding.FragmentConsumeRecord2Binding
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState

class ConsumeRecordFragment : BaseTranslationFragment<MeViewModel, FragmentConsumeRecord2Binding>() {
    private val mAdapter: ConsumeListAdapter by lazy { ConsumeListAdapter() }
    /**
     * Set before each request and cleared in both result branches; while it is true, new refresh
     * or load-more gestures are closed at once without sending a request.
     */
    private var isRequesting = false
    private var lastRequestTime = 0L
    /**
     * True when the last page came back full; it gates load-more and also drives the layout's
     * load-more switch.
     */
    private var hasNext = false
    private var pageSize = 20
    private var pageNum = 1
    /**
     * Page number of the last successful reply, used to restore pageNum when a first-page request
     * fails.
     */
    private var loadedPageNum = 1

    // 添加一个标志来记录是否是首次加载
    private var isFirstLoad = true

    // 定义最小请求间隔为1秒
    private val MIN_REQUEST_INTERVAL = 1000L

    override fun initView(savedInstanceState: Bundle?) {
        setupRefreshLayout()
        setupRecyclerView()

        // 首次加载时显示加载动画
        if (isFirstLoad) {
            // viewTip covers the list only until the first reply, which hides it whether it
            // succeeds or fails.
            mDatabind.viewTip.visibility = View.VISIBLE
        }

        requestConsumeList()
    }

    private fun setupRefreshLayout() {
        mDatabind.refreshLayout.run {
            // 设置顶部刷新头部
            val headerView = ProgressLayout(requireContext()).apply {
                setColorSchemeColors(Color.parseColor("#29E7FA"))
                setProgressBackgroundColorSchemeColor(Color.WHITE)
            }
            setHeaderView(headerView)
            setBottomView(LoadingView(requireContext()))

            // 设置刷新头悬浮
            setFloatRefresh(true)

            // 启用下拉刷新
            setEnableRefresh(true)

            // 设置上拉加载可用
            setEnableLoadmore(true)

            // 设置自动加载
            setAutoLoadMore(true)

            setOnRefreshListener(object : RefreshListenerAdapter() {
                override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                    // A refresh always restarts from page 1, so its reply replaces the list
                    // instead of appending to it.
                    if (!isRequesting) {
                        pageNum = 1
                        requestConsumeList()
                    } else {
                        finishRefreshing()
                    }
                }

                override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                    if (hasNext && !isRequesting) {
                        // A load-more within 1000 ms of the previous request is closed without
                        // advancing pageNum; for example, a request at t=5000 blocks load-more
                        // until t=6000.
                        if (System.currentTimeMillis() - lastRequestTime >= MIN_REQUEST_INTERVAL) {
                            pageNum++
                            requestConsumeList()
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
        mDatabind.contactUsList.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
            overScrollMode = View.OVER_SCROLL_NEVER // 禁止过度滚动效果
            mAdapter.setEmptyView(R.layout.empty_view)
            // Kept off until a reply arrives, so the empty layout does not flash before any data
            // loads.
            mAdapter.isUseEmpty = false
        }
    }

    private fun requestConsumeList() {
        // A second guard besides the listener checks, so a direct call made during a request is
        // also dropped.
        if (isRequesting) return

        isRequesting = true
        lastRequestTime = System.currentTimeMillis()
        mViewModel.getConsumeDetailList(pageSize, pageNum)
    }

    override fun createObserver() {
        mViewModel.expendListData.observe(viewLifecycleOwner) { resultState ->
            parseDataState(
                resultState,
                { data ->
                    isRequesting = false
                    loadedPageNum = pageNum
                    mDatabind.refreshLayout.finishRefreshing()
                    mDatabind.refreshLayout.finishLoadmore()

                    // 首次加载完成后移除加载动画
                    if (isFirstLoad) {
                        isFirstLoad = false
                        mDatabind.viewTip.visibility = View.GONE
                    }

                    val decryptString = AesUtils.aesDecrypt(data)
                    Log.d("ConsumeRecord", "Decrypted data: $decryptString")

                    val listType = object : TypeToken<ConsumeDataNewResponse>() {}.type
                    val dataResponse: ConsumeDataNewResponse =
                        Gson().fromJson(decryptString, listType)

                    // A full page suggests more may follow: with pageSize 20, a reply of 20 rows
                    // sets hasNext true and a reply of 13 rows sets it false.
                    hasNext = dataResponse.results.size >= pageSize

                    // A total count of zero clears the list and lets the empty view show.
                    if (dataResponse.count == 0) {
                        mAdapter.run {
                            isUseEmpty = true
                            setList(null)
                        }
                    } else {
                        // Page 1 replaces the rows, so a refresh drops earlier pages; later pages
                        // are appended.
                        if (pageNum == 1) {
                            mAdapter.run {
                                isUseEmpty = true
                                setNewInstance(dataResponse.results)
                            }
                        } else {
                            mAdapter.addData(dataResponse.results)
                        }
                    }

                    // Turning load-more off once hasNext is false stops the auto load-more from
                    // firing at the end of the list.
                    mDatabind.refreshLayout.setEnableLoadmore(hasNext)
                },
                { error ->
                    isRequesting = false
                    mDatabind.refreshLayout.finishRefreshing()
                    mDatabind.refreshLayout.finishLoadmore()

                    // 首次加载失败时也移除加载动画
                    if (isFirstLoad) {
                        isFirstLoad = false
                        mDatabind.viewTip.visibility = View.GONE
                        // After a failed first load the empty view may show, since no rows were
                        // set.
                        mAdapter.isUseEmpty = true
                    }

                    if (pageNum > 1) {
                        // A failed load-more steps pageNum back so the next attempt asks for the
                        // same page again. A failed refresh restores the page count still shown.
                        pageNum--
                    } else {
                        pageNum = loadedPageNum
                    }
                    ToastUtils.showShort(error.errorMsg)
                }
            )
        }
    }

    /**
     * Left empty because initView already starts the first request.
     */
    override fun lazyLoadData() {}
}
