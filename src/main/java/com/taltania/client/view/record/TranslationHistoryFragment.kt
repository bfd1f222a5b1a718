/*
 * Shows a paged, pull-to-refresh list of past translations of one kind, chosen by the "type"
 * argument, and lets the user open or delete a record or fetch its text. initView picks one of two
 * adapters by type and wires click, long-click and bottom-of-list scroll handlers, while
 * setupRefreshLayout adds pull-down refresh and load-more. Every fetch goes through
 * mViewModel.getTranslateList using the shared page, pageSize and type fields. The pageData
 * observer in createObserver decrypts and parses each reply, updates totalCount and hasNextPage,
 * and either replaces or appends rows. isLoading is set before each next-page request and cleared
 * only by that observer, so the scroll and load-more paths never overlap.
 */
package com.taltania.client.view.record

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.LoadingView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.taltania.client.R
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.bean.TranslationDataHistoryListResponse
import com.taltania.client.bean.TranslationItemHistoryResponse
import com.taltania.client.customadapter.CustomDiffCallback
import com.taltania.client.customadapter.TranslationHistoryAdapter
import com.taltania.client.databinding.FragmentTranslationHistoryBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.view.home.AudioContentActivity
import com.taltania.client.view.home.AudioResultActivity
import com.taltania.client.view.home.DocResultActivity
import com.taltania.client.view.home.ImgResultActivity
import com.taltania.client.view.home.TranslationHisViewModel
import com.taltania.client.widget.CustomDialog
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState

class TranslationHistoryFragment : BaseTranslationFragment<TranslationHisViewModel, FragmentTranslationHistoryBinding>() {

    /**
     * Set to !hasNextPage after each successful reply and cleared by pull-down refresh; onLoadMore
     * fetches nothing while it is true.
     */
    internal var isNoMoreData = false
    /**
     * Keeps the end-of-list toast to one showing, shared by both scroll listeners and onLoadMore,
     * until a pull-down refresh clears it.
     */
    private var hasShowNoMoreToast = false
    private var isLoading = false
    internal var refreshLayout: TwinklingRefreshLayout?=null
    /**
     * Both listener and list are kept so onDestroyView can detach the listener and drop the view
     * reference.
     */
    private var mScrollListener: RecyclerView.OnScrollListener? = null
    private var recyclerView: RecyclerView? = null

    override fun initView(savedInstanceState: Bundle?) {
        recyclerView = mDatabind.rvRecord
        refreshLayout = mDatabind.refreshLayout
        // Without arguments, type keeps its default 0, the document list.
        arguments?.let {
            type = it.getInt("type", 0)
        }
        // The adapters are lazy fields of the fragment and outlive its view, so rows from an
        // earlier view are dropped before rebinding.
        audioAdapter.data.clear()
        mAdapter.data.clear()
        setupRefreshLayout()
        if (type == 0) {
            //文档
            mAdapter.type = type
            mAdapter.setDiffCallback(CustomDiffCallback())
            // The adapter's own load-more is on but never automatic; paging is driven by the
            // scroll listener and the refresh layout instead.
            mAdapter.loadMoreModule.isEnableLoadMore = true
            mAdapter.loadMoreModule.isAutoLoadMore = false
            val emptyView = layoutInflater.inflate(R.layout.layout_empty_view, mDatabind.rvRecord, false)
            mAdapter.setEmptyView(emptyView)
            mAdapter.isUseEmpty = true
            mScrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // canScrollVertically(1) is false only at the bottom, and isLoading stops
                    // repeated onScrolled calls there from requesting the same page twice. With 10
                    // rows, totalCount 25 and hasNextPage true, page goes from 1 to 2; with 25 of
                    // 25 loaded on page 3, the toast shows once instead.
                    if (!recyclerView.canScrollVertically(1) && !isLoading) {
                        val size =if(type== 0) mAdapter.data.size else audioAdapter.data.size
                        if (size < totalCount && hasNextPage) {

                            isLoading = true
                            page++
                            mViewModel.getTranslateList(pageSize, page, type)

                        } else if (!hasShowNoMoreToast && size > 0 && page > 1) {

                            ToastUtils.showShort("没有更多数据了")
                            hasShowNoMoreToast = true

                        }
                    }
                }
            }
            recyclerView?.addOnScrollListener(mScrollListener!!)

            // Deleted records only show a toast; other rows open the result screen only when
            // status is "success", so other statuses ignore taps.
            mAdapter.setOnItemClickListener { adapter, view, position ->
                val model = adapter.data[position] as TranslationItemHistoryResponse
                if (model.is_deleted) {

                    ToastUtils.showShort("记录已经失效~")
                    return@setOnItemClickListener
                }

                if (model.status == "success") {
                    val intent = Intent(requireContext(), DocResultActivity::class.java)
                    intent.putExtra("file_t_id", model.file_t_id)
                    startActivity(intent)
                }
            }


            // The row is looked up by position again only when the user confirms; the server
            // result arrives through delData, which reloads page 1.
            mAdapter.setOnItemLongClickListener { _, _, position ->
                val dialog = CustomDialog(requireContext(), "确认删除", null)
                dialog.setListener(object : CustomDialog.DialogInterface {
                    override fun onSelect() {
                        mViewModel.delTranslate((mAdapter.data[position] as TranslationItemHistoryResponse).file_t_id)
                    }

                    override fun onCancel() {
                        super.onCancel()
                    }
                })
                dialog.show()
                // Returning true marks the long press as handled so no click follows it.
                true
            }
            mDatabind.rvRecord.adapter = mAdapter
        }
        //语音或者图片
        else {
            audioAdapter.type = type
            audioAdapter.setDiffCallback(CustomDiffCallback())
            audioAdapter.loadMoreModule.isEnableLoadMore = true
            audioAdapter.loadMoreModule.isAutoLoadMore = false
            val emptyView = layoutInflater.inflate(R.layout.layout_empty_view, mDatabind.rvRecord, false)
            audioAdapter.setEmptyView(emptyView)
            audioAdapter.isUseEmpty = true
            // Same bottom-of-list paging rule as the document branch, applied to audioAdapter.
            mScrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (!recyclerView.canScrollVertically(1) && !isLoading) {
                        val size = if(type== 0) mAdapter.data.size else audioAdapter.data.size
                        if (size < totalCount && hasNextPage) {

                            isLoading = true
                            page++
                            mViewModel.getTranslateList(pageSize, page, type)

                        } else if (!hasShowNoMoreToast && size > 0 && page > 1) {

                            ToastUtils.showShort("没有更多数据了")
                            hasShowNoMoreToast = true

                        }
                    }
                }
            }
            mDatabind.rvRecord.addOnScrollListener(mScrollListener!!)

            // A child view tap downloads the record's text and opens it, independently of the row
            // tap below.
            audioAdapter.setOnItemChildClickListener { adapter, view, position ->
                val his = adapter.data[position] as TranslationItemHistoryResponse
                downloadAudioContent(his.file_t_id)
            }

            audioAdapter.setOnItemClickListener { adapter, view, position ->
                val model = adapter.data[position] as TranslationItemHistoryResponse
                if (model.is_deleted) {

                    ToastUtils.showShort("记录已经失效~")
                    return@setOnItemClickListener
                }
                // Only types 1 and 2 open a screen; any other non-zero type ignores taps.
                when (type) {
                    1 -> {
                        val intent = Intent(requireContext(), AudioResultActivity::class.java)
                        intent.putExtra("file_t_id", model.file_t_id)
                        startActivity(intent)
                    }

                    2 -> {
                        val intent = Intent(requireContext(), ImgResultActivity::class.java)
                        intent.putExtra("file_t_id", model.file_t_id)
                        startActivity(intent)
                    }
                }
            }

            audioAdapter.setOnItemLongClickListener { _, _, position ->
                val dialog = CustomDialog(requireContext(), "确认删除", null)
                dialog.setListener(object : CustomDialog.DialogInterface {
                    override fun onSelect() {
                        // Audio and image rows are both deleted through deleteVoiceTranslate,
                        // whose result comes back on delVoiceData.
                        mViewModel.deleteVoiceTranslate((audioAdapter.data[position] as TranslationItemHistoryResponse).file_t_id)
                    }

                    override fun onCancel() {
                        super.onCancel()
                    }
                })
                dialog.show()
                true
            }
            mDatabind.rvRecord.adapter = audioAdapter
        }

        mDatabind.rvRecord.layoutManager = LinearLayoutManager(requireContext())

    }

    /**
     * Sets up the pull-down header and bottom loader; both callbacks reuse the shared page state
     * that the pageData observer reads.
     */
    private fun setupRefreshLayout() {
        refreshLayout?.apply {
            val headerView = ProgressLayout(requireContext())
            setHeaderView(headerView)
            headerView.setColorSchemeColors(Color.parseColor("#29E7FA")) // 设置刷新动画的颜色
            headerView.setProgressBackgroundColorSchemeColor(Color.WHITE) // 设置刷新头部背景颜色
            setBottomView(LoadingView(requireContext()))
            setFloatRefresh(true)
            setEnableRefresh(true)
            setEnableLoadmore(true)
            setAutoLoadMore(true)
            setOnRefreshListener(object : RefreshListenerAdapter() {
                // Pull-down restarts at page 1 and clears the end-of-list flags, so the reply
                // replaces the list rather than appending to it.
                override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                    // 刷新加载数据
                    page=1
                    isNoMoreData = false
                    hasShowNoMoreToast = false
                    mViewModel.getTranslateList(pageSize, page, type)
                }

                override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                    // 加载更多数据
                    if (isLoading) return
                    if (!isNoMoreData && hasNextPage) {
                        isLoading = true
                        page++
                        mViewModel.getTranslateList(pageSize, page, type)
                    } else {
                        // 没有更多数据了
                        refreshLayout.finishLoadmore()
                        if (!hasShowNoMoreToast) {
                            ToastUtils.showShort("没有更多数据了")
                            hasShowNoMoreToast = true
                        }
                    }
                }
            })
        }
    }


    /**
     * Loads whatever page currently holds, and only for a logged-in user.
     */
    override fun lazyLoadData() {
        if (CacheUtil.isLogin()) {
            mViewModel.getTranslateList(pageSize, page, type)
        }

    }

    /**
     * Each return to the screen reloads page 1, so the reply replaces the list with fresh rows.
     */
    override fun onResume() {
        super.onResume()
        if (CacheUtil.isLogin()) {
            page=1
            mViewModel.getTranslateList(pageSize, page, type)
        }
    }

    internal val TAG = "TranslationHistoryFragment"

    companion object {
        /**
         * The type stored here is read back in initView to choose the adapter and handlers.
         */
        fun newInstance(type: Int): TranslationHistoryFragment {
            val fragment = TranslationHistoryFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createObserver() {
        // A successful delete reloads page 1 so the list matches the server instead of removing
        // the row locally.
        mViewModel.delData.observe(viewLifecycleOwner) {
            parseDataState(it, {
                page=1
                mViewModel.getTranslateList(pageSize, page, type)
            })
        }

        mViewModel.delVoiceData.observe(viewLifecycleOwner) {
            parseDataState(it, {

                page=1
                mViewModel.getTranslateList(pageSize, page, type)
            })
        }

        mViewModel.pageData.observe(viewLifecycleOwner) { resultState ->

            refreshLayout?.finishRefreshing()
            refreshLayout?.finishLoadmore()

            parseDataState(resultState, {

                isLoading = false
                // The body is AES-decrypted before Gson parses it; an exception from either step
                // is not caught here.
                val respose = AesUtils.aesDecrypt(it)
                val data = Gson().fromJson(respose, TranslationDataHistoryListResponse::class.java)
                // 更新 totalCount
                totalCount = data.count

                // Both conditions must hold. With count 25 and pageSize 10, page 2 gives 20 < 25,
                // which is true if next is non-empty, while page 3 gives 30 < 25, which is false.
                // An empty or null next is false on any page.
                hasNextPage =( !data.next.isNullOrEmpty() && (page * pageSize < totalCount))
                Log.d(TAG, "totalCount: $totalCount hasNextPage: $hasNextPage")
                // 更新数据或加载更多
                if (type == 1 || type == 2) {
                    // 处理语音或图片数据的刷新或加载更多
                    data.results?.let { list ->
                        if (list.isNotEmpty()) {
                            // Page 1 replaces the rows through the diff callback; any later page
                            // is appended.
                            if (page == 1) {
                                // 刷新数据
                                audioAdapter.setDiffNewData(list)
                            } else {
                                // 加载更多数据
                                audioAdapter.addData(list)
                            }
                        } else {
                            // An empty page 1 clears the list so the empty view shows; an empty
                            // later page steps page back so the next request asks for it again.
                            if (page == 1) {
                                audioAdapter.setList(null)
                            }else{
                                page--
                            }
                        }
                    }
                } else if (type == 0) {
                    // A null results field leaves the list as it was.
                    data.results?.let { list ->
                        if (list.isNotEmpty()) {
                            if (page == 1) {
                                // 刷新数据
                                mAdapter.setDiffNewData(list)
                            } else {
                                // 加载更多数据
                                mAdapter.addData(list)
                            }
                        } else {
                            if (page == 1) {
                                // 刷新时没有数据，清空列表
                                mAdapter.setList(null)
                            }else{
                                page--
                            }
                        }
                    }
                }
                isNoMoreData = !hasNextPage
                // Load-more is switched off when no next page exists; the next successful reply,
                // such as after a pull-down refresh, sets it again.
                refreshLayout?.setEnableLoadmore(hasNextPage)
            }, {
                // isLoading is cleared so paging can be retried, and a failed later page rolls
                // page back so the same page is requested next time; page 1 never drops below 1.
                isLoading = false
                refreshLayout?.finishRefreshing()
                refreshLayout?.finishLoadmore()
                // 发生错误时回退页码
                if (page > 1) page--
            })
        }
    }

    /**
     * Rows for type 0; audioAdapter holds types 1 and 2, and only the one chosen in initView is
     * attached.
     */
    internal val mAdapter: TranslationHistoryAdapter by lazy { TranslationHistoryAdapter() }

    /**
     * Row count from the last reply, compared against the attached adapter's size by the scroll
     * listeners.
     */
    internal var totalCount = 0; // 总数据量
    protected var type: Int = 0//0  document 1 audio 2 image
    /**
     * 1-based counter shared by every fetch path; the observer reads it to choose between
     * replacing and appending.
     */
    internal var page = 1
    internal var pageSize = 10
    internal var hasNextPage = true // 初始值为 true，表示默认有下一页数据
    internal val audioAdapter: TranslationHistoryAdapter by lazy { TranslationHistoryAdapter() }


    /**
     * Requests one record's translated text by id with version, token, device and network headers,
     * then opens AudioContentActivity with the raw body as "text".
     */
    private fun downloadAudioContent(id: String) {
        OkGo.get<String>(serverUrl("https://translate.example/jifanyi/voiceTranslate/downloadTranslateContent"))
            .headers("ver", AppUtils.getAppVersionName())
            .headers("tk", CacheUtil.getToken())
            .headers("osId", SPUtils.getInstance().getString("deviceId", ""))
            .headers("osType", "9")
            .headers("osModel", DeviceUtils.getManufacturer())
            .headers("osVer", DeviceUtils.getSDKVersionName())
            .headers("ipAddr", NetworkUtils.getIPAddress(true))
            .params("id", id)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    Log.e("TAG", "onSuccess: " + response.body())
                    // The reply can arrive after the fragment is detached, when requireContext
                    // would throw, so the result is dropped then.
                    if (!isAdded) return
                    val intent = Intent(requireContext(), AudioContentActivity::class.java)
                    intent.putExtra("text", response.body())
                    startActivity(intent)
                }


                // Failures are only logged; the user sees no message.
                override fun onError(response: Response<String>) {
                    super.onError(response)
                    Log.e("TAG", "onError: $response")
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    /**
     * The fragment and its adapters can outlive the view, so the listener and view references are
     * released here to avoid holding a destroyed view.
     */
    override fun onDestroyView() {
        mScrollListener?.let {
            recyclerView?.removeOnScrollListener(it)
        }
        recyclerView = null
        refreshLayout = null
        super.onDestroyView()
    }
}
