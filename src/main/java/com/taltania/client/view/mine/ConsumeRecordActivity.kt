/*
 * Shows a paged list of consumption records with pull-to-refresh and load-more through a
 * TwinklingRefreshLayout. initViews sets up the layout and the RecyclerView and asks for page 1.
 * requestRechargeList sends pageSize and pageNum to the view model, and createObserver decrypts
 * the returned string with AesUtils, parses it with Gson and replaces or appends adapter data.
 * isRequesting, lastRequestTime, pageNum and loadedPageNum are shared by the listeners and the
 * observer, so only one request runs at a time and the page number is rolled back when a request
 * fails.
 */
package com.taltania.client.view.mine

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.LoadingView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ConsumeDataNewResponse
import com.taltania.client.customadapter.ConsumeListAdapter
import com.taltania.client.databinding.ActivityConsumeRecordBinding
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState

/**
 * 消费记录
 */
class ConsumeRecordActivity : BaseTranslationActivity<MeViewModel, ActivityConsumeRecordBinding>() {
    
    // 列表接口是否还有下一页
    var hasNext = false

    // 请求状态，防止重复请求
    private var isRequesting = false
    
    // 最后一次请求的时间戳（用于防抖）
    private var lastRequestTime = 0L
    
    // 最小请求间隔（毫秒）
    private val MIN_REQUEST_INTERVAL = 1000L // 1秒
    
    // 消费列表
    val mAdapter: ConsumeListAdapter by lazy { ConsumeListAdapter() }

    /**
     * Also decides whether more pages exist: a response with at least this many results leaves
     * load-more enabled.
     */
    var pageSize = 20

    // 当前页
    var pageNum = 1

    // 已成功加载到的页码
    private var loadedPageNum = 1

    // 是否是第一次加载数据
    private var isFirstLoad = true

    override fun initViews(savedInstanceState: Bundle?) {
        data.ivBack.setOnClickListener { finish() }

        // 初始化 TwinklingRefreshLayout
        val refreshLayout = data.refreshLayout

        // 设置自定义 Header
        val header: ProgressLayout = ProgressLayout(this)
        refreshLayout.setHeaderView(header)
        header.setColorSchemeResources(R.color.colorPrimary)
        header.setColorSchemeColors(Color.parseColor("#29E7FA"))
        header.setProgressBackgroundColorSchemeColor(Color.WHITE)

        // 设置自定义 Footer (Loadmore)
        val footer: LoadingView = LoadingView(this)
        refreshLayout.setBottomView(footer)

        // 开启浮动刷新（Header 悬浮在内容上方）
        refreshLayout.setFloatRefresh(true)

        // 设置刷新监听器
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            // A refresh that arrives while a request is running is closed at once, so it never
            // starts a second request.
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                // 如果正在请求，忽略刷新请求
                if (isRequesting) {
                    refreshLayout.finishRefreshing()
                    return
                }
                // 下拉刷新，重置页码
                pageNum = 1
                requestRechargeList()
            }

            // For example, if the last request began at t=0, a load-more at t=600 ms is closed
            // without a request because 600 < 1000.
            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                // 上拉加载更多
                // 如果正在请求或已无更多数据，直接结束加载
                if (!hasNext || isRequesting) {
                    refreshLayout.finishLoadmore()
                    return
                }
                
                // 防抖：检查距离上次请求的时间
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastRequestTime < MIN_REQUEST_INTERVAL) {
                    // 请求过于频繁，直接结束加载
                    refreshLayout.finishLoadmore()
                    return
                }
                
                // pageNum is raised before the request; if the request fails, the error branch of
                // the observer lowers it again.
                pageNum++
                requestRechargeList()
            }
        })

        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setEnableRefresh(true)

        // 滑动到底部时自动加载更多
        refreshLayout.setAutoLoadMore(true)

        // RecyclerView
        data.contactUsList.run {
            layoutManager = LinearLayoutManager(this@ConsumeRecordActivity)
            adapter = mAdapter
            // 禁用OverScrollMode
            overScrollMode = View.OVER_SCROLL_NEVER
        }

        mAdapter.setEmptyView(R.layout.empty_view)

        // The empty view stays hidden until the first response arrives, so it is not shown while
        // the first page is still loading.
        mAdapter.isUseEmpty = false

        // 第一次加载时显示加载中视图
        if (isFirstLoad) {
            data.viewTip.visibility = View.VISIBLE
        }

        // 主动请求第一页数据
        requestRechargeList()

    }

    
    /**
     * 请求消费列表
     */
    private fun requestRechargeList() {
        // Guards both callers: the flag is cleared only in the success or error branch of the
        // observer.
        if (isRequesting) {
            return
        }
        isRequesting = true
        lastRequestTime = System.currentTimeMillis()
        viewModel.getConsumeDetailList(pageSize, pageNum)
    }

    override fun createObserver() {
        viewModel.expendListData.observe(this, Observer { resultState ->
            parseDataState(
                resultState,
                {
                    // 请求成功，释放请求状态
                    isRequesting = false
                    // Records the page that succeeded, so a later refresh that fails can restore
                    // pageNum to it.
                    loadedPageNum = pageNum

                    // 结束刷新和加载更多
                    data.refreshLayout.finishRefreshing()
                    data.refreshLayout.finishLoadmore()

                    // 第一次加载完成，隐藏加载中视图
                    if (isFirstLoad) {
                        isFirstLoad = false
                        data.viewTip.visibility = View.GONE
                    }

                    //解密
                    val json = AesUtils.aesDecrypt(it)
                    Log.d("TAG", "createObserver: $json")
                    val info = Gson().fromJson<ConsumeDataNewResponse>(
                        json,
                        object : TypeToken<ConsumeDataNewResponse>() {}.type
                    )
                    Log.d("TAG", "info: $info")

                    // 判断是否还有更多数据
                    hasNext = info.results.size >= pageSize


                    // 更新列表数据
                    if (pageNum == 1) {
                        // 第一页，替换数据
                        if (info.count == 0) {
                            mAdapter.isUseEmpty = true
                            mAdapter.setNewInstance(null)
                        } else {
                            mAdapter.isUseEmpty = true
                            mAdapter.setNewInstance(info.results)
                        }
                    } else {
                        // 加载更多，追加数据
                        if (info.results.isNotEmpty()) {
                            // Later pages are appended, and an empty page leaves the list
                            // unchanged.
                            mAdapter.addData(info.results)
                        }
                    }

                    // 设置是否可以继续加载更多
                    if (!hasNext) {
                        // 没有更多数据，禁用上拉加载（最后一页已加载完成）
                        data.refreshLayout.setEnableLoadmore(false)
                    } else {
                        // 还有更多数据，确保上拉加载已启用
                        data.refreshLayout.setEnableLoadmore(true)
                    }

                },
                {
                    // 请求失败，释放请求状态
                    isRequesting = false

                    // 结束刷新和加载更多
                    data.refreshLayout.finishRefreshing()
                    data.refreshLayout.finishLoadmore()

                    // 第一次加载完成，隐藏加载中视图
                    if (isFirstLoad) {
                        isFirstLoad = false
                        data.viewTip.visibility = View.GONE
                        mAdapter.isUseEmpty = true
                    }

                    // 如果是加载更多失败，页码减1（回滚）
                    if (pageNum > 1) {
                        pageNum--
                    }
                    // 下拉刷新失败时，恢复为已加载的页码
                    if (pageNum == 1) {
                        pageNum = loadedPageNum
                    }
                    ToastUtils.showShort(it.errorMsg)
                }
            )
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_consume_record
    }
}
