/*
 * Shows a paged history of translation records for one content kind, chosen by the "type" intent
 * extra, using two list adapters of which only the one matching the type is attached to the
 * RecyclerView. initViews sets up that adapter's click, long-press and scroll-to-bottom handlers
 * and pull-to-refresh, then requests page 1. Every request goes through viewModel.getTranslateList
 * with the shared page and pageSize fields. createObserver decrypts and parses each page, replaces
 * or appends the adapter data, and updates totalCount, hasNextPage and loadedPage, which the
 * scroll handler reads before asking for more.
 */
package com.taltania.client.view.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.taltania.client.R
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.TranslationDataHistoryListResponse
import com.taltania.client.bean.TranslationItemHistoryResponse
import com.taltania.client.customadapter.CustomDiffCallback
import com.taltania.client.customadapter.TranslationHistoryAdapter
import com.taltania.client.databinding.ActivityTranslationHistoryBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.widget.CustomDialog
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState

class TranslationHistoryActivity :
    BaseTranslationActivity<TranslationHisViewModel, ActivityTranslationHistoryBinding>() {
    /**
     * Set once from the intent in initViews before any request; it picks the attached adapter, the
     * title, the observer branch that fills the list, and is sent with every list request.
     */
    var type: Int = 0 //文档的表述为0；音频为1

    var TAG = "TranslationHistoryActivity"
    /**
     * Page number of the latest list request, starting at 1; the scroll handler raises it before
     * requesting, and the page observer lowers it again when a later page comes back empty or
     * fails.
     */
    var page: Int = 1

    // 已成功加载到的页码
    private var loadedPage = 1
    /**
     * With page and totalCount this decides hasNextPage, e.g. totalCount 25: page 2 gives 20 < 25
     * (more pages), page 3 gives 30 < 25 (none).
     */
    var pageSize: Int = 10
    /**
     * Starts true so the first bottom-of-list check can request page 2; recomputed on each
     * successful page.
     */
    private var hasNextPage: Boolean = true
    /**
     * Keeps the "no more data" toast to one showing until a pull-to-refresh resets it.
     */
    private var hasShowNoMoreToast = false
    private var isNoMoreData = false
    private var mScrollListener: OnScrollListener? = null
    /**
     * Server-reported total record count from the last successful page; the scroll handler
     * compares the adapter's item count against it.
     */
    private var totalCount = 0
    private var audioScrollListener: OnScrollListener? = null
    /**
     * Used for type 0 only; audioAdapter serves types 1 and 2, so each type keeps its own list
     * data.
     */
    private val mAdapter: TranslationHistoryAdapter by lazy { TranslationHistoryAdapter() }
    private val audioAdapter: TranslationHistoryAdapter by lazy { TranslationHistoryAdapter() }
    /**
     * Both delete observers reset page to 1 and reload, so a removed record disappears and paging
     * restarts from the top.
     */
    override fun createObserver() {
        viewModel.delData.observe(this) { it ->
            parseDataState(it, { data ->
                page = 1
                viewModel.getTranslateList(pageSize, page, type)
            })
        }
        viewModel.delVoiceData.observe(this) { it ->
            parseDataState(it, { data ->
                page = 1
                viewModel.getTranslateList(pageSize, page, type)
            })
        }
        // The refresh spinner is stopped before the state is parsed, so it stops on success and on
        // failure alike.
        viewModel.pageData.observe(this) { it ->
            data.swipeRefresh.isRefreshing = false
            parseDataState(it, { data ->
                val jiemi = AesUtils.aesDecrypt(data)
                var resData =
                    Gson().fromJson(jiemi, TranslationDataHistoryListResponse::class.java)
                totalCount = resData.count
                // Requires both a non-empty next link and a page count short of the total; a
                // missing next field yields false.
                hasNextPage = resData.next?.isNotEmpty() == true && page * pageSize < totalCount
                Log.d(TAG, "totalCount: ${totalCount}" + "hasNextPage" + "${hasNextPage}")
                // Audio (1) and image (2) records share audioAdapter and are handled the same way.
                if (type == 1 || type == 2) {
                    if (!resData.results.isNullOrEmpty()) {
                        // Page 1 replaces the list through the diff callback set in initViews, so
                        // unchanged rows are not rebound; later pages are appended.
                        if (page == 1) {
                            audioAdapter.setDiffNewData(resData.results)
                        } else {
                            audioAdapter.addData(resData.results!!)
                        }
                    } else if (resData.results != null) {
                        if (page == 1) {
                            audioAdapter.setList(null)
                        } else {
                            page--
                        }
                    }
                } else if (type == 0) {
                    if (!resData.results.isNullOrEmpty()) {
                        if (page == 1) {
                            mAdapter.setDiffNewData(resData.results)
                        } else {
                            mAdapter.addData(resData.results!!)
                        }
                    } else if (resData.results != null) {
                        if (page == 1) {
                            mAdapter.setList(null)
                        } else {
                            page--
                        }
                    }
                }
                // Records the page number that last loaded, after any step-back above.
                loadedPage = page
            }, {
                data.swipeRefresh.isRefreshing = false
                if (page > 1) {
                    page--
                }
                // 下拉刷新失败时，恢复为已加载的页码
                if (page == 1) page = loadedPage
            })
        }

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_translation_history
    }

    override fun initViews(savedInstanceState: Bundle?) {
        data.back.setOnClickListener {
            finish()
        }
        // Must be read before the branch below, which configures only the matching adapter.
        type = intent.getIntExtra("type", 0)
        audioAdapter.data.clear()
        mAdapter.data.clear()
        data.swipeRefresh.setColorSchemeResources(R.color.colorPrimary)
        // Resetting page to 1 makes the observer replace the list instead of appending to it.
        data.swipeRefresh.setOnRefreshListener {
            page = 1
            isNoMoreData = false
            hasShowNoMoreToast = false
            viewModel.getTranslateList(pageSize, page, type)
        }
        if (type == 0) {
            mAdapter.type = type
            mAdapter.setDiffCallback(CustomDiffCallback()) //设置差异化数据
            mAdapter.loadMoreModule.isEnableLoadMore = (true) //设置启动加载更多
            mAdapter.loadMoreModule.isAutoLoadMore = (false) //设置不自动加载更多
            val emptyView = layoutInflater.inflate(
                R.layout.layout_empty_view,
                data.historyList, false
            )
            mAdapter.setEmptyView(emptyView)
            mAdapter.isUseEmpty = true

            // Fires when the list cannot scroll further down and no refresh is running. Example:
            // totalCount 25, 20 items loaded, hasNextPage true, so page 3 is requested; once
            // loaded equals the total, the toast shows once, and only after more than one page.
            data.historyList.addOnScrollListener(object : OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (!recyclerView.canScrollVertically(1) && !data.swipeRefresh.isRefreshing) {
                        val loadedCount =
                            if (type == 0) mAdapter.data.size else audioAdapter.data.size
                        if (loadedCount < totalCount && hasNextPage) {
                            page++
                            viewModel.getTranslateList(pageSize, page, type)
                        } else if (!hasShowNoMoreToast && loadedCount > 0 && page > 1) {
                            ToastUtils.showShort("没有更多数据了")
                            hasShowNoMoreToast = true
                        }
                    }
                }
            })

            // Deleted records only show a toast; other records open the document result screen
            // with their file_t_id, and only when status is "success".
            mAdapter.setOnItemClickListener { adapter, view, position ->
                val item = mAdapter.data[position] as TranslationItemHistoryResponse
                if (item.is_deleted) {
                    ToastUtils.showShort("记录已经失效~")
                    return@setOnItemClickListener
                }
                if (item.status == "success") {
                    val intent = Intent(this, DocResultActivity::class.java)
                    intent.putExtra("file_t_id", item.file_t_id)
                    startActivity(intent)
                }

            }
            // Confirming the dialog deletes the record at the pressed position by file_t_id;
            // success reaches the delData observer, which reloads page 1. Returning true consumes
            // the long press.
            mAdapter.setOnItemLongClickListener { adapter, view, position ->
                var deleteDialog = CustomDialog(
                    this@TranslationHistoryActivity,
                    "确认删除",
                    null
                )
                deleteDialog.setListener(object : CustomDialog.DialogInterface {
                    override fun onSelect() {
                        viewModel.delTranslate((mAdapter.data[position] as TranslationItemHistoryResponse).file_t_id)
                    }
                })
                deleteDialog.show()
                return@setOnItemLongClickListener true
            }
            data.historyList.adapter = mAdapter
        } else {
            audioAdapter.type = type
            audioAdapter.setDiffCallback(CustomDiffCallback()) //设置差异化数据
            audioAdapter.loadMoreModule.isEnableLoadMore = (true) //设置启动加载更多
            audioAdapter.loadMoreModule.isAutoLoadMore = (false) //设置不自动加载更多
            val emptyView = layoutInflater.inflate(
                R.layout.layout_empty_view,
                data.historyList, false
            )
            audioAdapter.setEmptyView(emptyView)
            audioAdapter.isUseEmpty = true
            // Same bottom-of-list paging as the document branch; loadedCount here reads
            // audioAdapter because type is not 0.
            data.historyList.addOnScrollListener(object : OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (!recyclerView.canScrollVertically(1) && !data.swipeRefresh.isRefreshing) {
                        val loadedCount =
                            if (type == 0) mAdapter.data.size else audioAdapter.data.size
                        if (loadedCount < totalCount && hasNextPage) {
                            page++
                            viewModel.getTranslateList(pageSize, page, type)
                        } else if (!hasShowNoMoreToast && loadedCount > 0 && page > 1) {
                            ToastUtils.showShort("没有更多数据了")
                            hasShowNoMoreToast = true
                        }
                    }
                }
            })
            // Tapping a child view of a row fetches that record's content and opens it in a
            // separate screen.
            audioAdapter.setOnItemChildClickListener { adapter, view, position ->
                var item = audioAdapter.data[position]
                //获取音频内容列表
                downloadAudioContent(item.file_t_id)
            }
            // Deleted records only show a toast; type 1 opens the audio result screen and type 2
            // the image result screen, each given the record's file_t_id.
            audioAdapter.setOnItemClickListener { adapter, view, position ->
                var item = audioAdapter.data[position] as TranslationItemHistoryResponse
                if (item.is_deleted) {
                    ToastUtils.showShort("记录已经失效~")
                    return@setOnItemClickListener
                }
                if (type == 1) {
                    val intent = Intent(this, AudioResultActivity::class.java)
                    intent.putExtra("file_t_id", item.file_t_id)
                    startActivity(intent)
                } else if (type == 2) {
                    val intent = Intent(this, ImgResultActivity::class.java)
                    intent.putExtra("file_t_id", item.file_t_id)
                    startActivity(intent)
                }
            }
            // Confirming deletes through deleteVoiceTranslate, whose success reaches the
            // delVoiceData observer and reloads page 1.
            audioAdapter.setOnItemLongClickListener { adapter, view, position ->
                var deleteDialog = CustomDialog(
                    this@TranslationHistoryActivity,
                    "确认删除",
                    null
                )
                deleteDialog.setListener(object : CustomDialog.DialogInterface {
                    override fun onSelect() {
                        viewModel.deleteVoiceTranslate((audioAdapter.data[position] as TranslationItemHistoryResponse).file_t_id)
                    }
                })
                deleteDialog.show()
                true
            }
            data.historyList.adapter = audioAdapter
        }

        data.swipeRefresh.setColorSchemeResources(R.color.colorPrimary)
        data.swipeRefresh.setOnRefreshListener {
            page = 1
            isNoMoreData = false
            hasShowNoMoreToast = false
            viewModel.getTranslateList(pageSize, page, type)
        }
        //1是音频列表显示，2是图片列表 0 文档
        if (type == 0) {
            // The title follows the same type values used for adapter selection; any other type
            // leaves it as laid out.
            data.aboutTitle.text = "文档记录"
        } else if (type == 1) {
            data.aboutTitle.text = "音频记录"
        } else if (type == 2) {
            data.aboutTitle.text = "图片记录"
        }

        // page is still 1 here, so the first result replaces the list.
        viewModel.getTranslateList(pageSize, page, type)
    }

    /**
     * Shows a loading dialog, then sends a GET with headers built from the app version, cached
     * token, stored deviceId, manufacturer, SDK version and IPv4 address, plus the record id as a
     * query parameter.
     */
    fun downloadAudioContent(id: String) {
        showLoadingDialog()
        OkGo.get<String>(serverUrl("https://translate.example/app/voiceTranslate/downloadTranslateContent"))
            .headers("ver", AppUtils.getAppVersionName())
            .headers("tk", CacheUtil.getToken())
            .headers("osId", SPUtils.getInstance().getString("deviceId", "")) // 请求头
            .headers("osType", "9") // 请求头
            .headers("osModel", DeviceUtils.getManufacturer()) // 请求头
            .headers("osVer", DeviceUtils.getSDKVersionName()) // 请求头
            .headers("ipAddr", NetworkUtils.getIPAddress(true)) // 请求头
            .params("id", id)
            .execute(object : StringCallback() {
                // The raw response body is passed unchanged as the "text" extra to
                // AudioContentActivity.
                override fun onSuccess(response: Response<String>) {
                    Log.e("TAG", "onSuccess: ${response.body()}")
                    val intent =
                        Intent(this@TranslationHistoryActivity, AudioContentActivity::class.java)
                    intent.putExtra("text", response.body())
                    startActivity(intent)
                }

                // Errors are only logged; no message reaches the user.
                override fun onError(response: Response<String>) {
                    super.onError(response)
                    Log.e("TAG", "onError: ${response}")
                }

                // OkGo calls onFinish after success or error, so the loading dialog is dismissed
                // in both cases.
                override fun onFinish() {
                    super.onFinish()
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * Detaches whichever stored scroll listener fields are non-null from the history list.
     */
    override fun onDestroy() {
        super.onDestroy()
        mScrollListener?.let {
            data.historyList.removeOnScrollListener(it)
        }
        audioScrollListener?.let {
            data.historyList.removeOnScrollListener(it)
        }
    }
}
