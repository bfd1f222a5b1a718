/*
 * Shows the user's locally saved translation records as a paged, searchable list and lets the user
 * open, rename, move, delete and upload them. loadData reads the JSON record files from a per-user
 * directory on an IO coroutine. It keeps five recording modes, plus one group in group mode, sorts
 * them newest first, and stores them in allData and in the originalData snapshot. loadPageData
 * then copies ten-row slices of allData into the adapter as page grows, and searchByKeyword
 * filters the snapshot back into allData. Each edit (rename, delete, upload mark) rewrites or
 * removes the file on disk, patches both lists under dataLock, and only then touches the adapter
 * on the main thread. Cloud features first ask the server for a member flag, then open either the
 * target screen or the subscription dialog; an upload sends a generated text file of timed lines
 * together with the record's audio as a multipart request.
 */
package com.taltania.client.view.record

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.LoadingView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.AllRecordAdapter
import com.taltania.client.customview.CustomLoadingDialog
import com.taltania.client.databinding.FragmentSimultaneousRecordBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.ChannelUtils
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.widget.CustomDialog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import org.json.JSONException
import org.json.JSONObject

// 同声传译记录页面
class SimultaneousRecordFragment : BaseTranslationFragment<DashboardViewModel, FragmentSimultaneousRecordBinding>() {

    // TAG日志标识
    internal val TAG = "SimultaneousRecordFragment"

    // 刷新布局控件
    internal var refreshLayout: TwinklingRefreshLayout? = null

    // 当前页码，从1开始
    internal var page = 1

    // 每页条数
    private val pageSize = 10

    // 是否没有更多数据
    internal var isNoMoreData = false

    // 是否已显示无更多数据提示
    internal var hasShowNoMoreToast = false

    // 全部数据列表（搜索时用filter替代原list）
    internal var allData = mutableListOf<TranslateHisModel>()

    // 记录列表适配器（懒加载）
    internal val mAdapter by lazy {
        // The click listener is attached when mAdapter is first touched, so whole-row clicks reach
        // handleItemClick from the first use on. handleItemClick indexes mAdapter.data directly,
        // so position has to point at a row the adapter currently holds.
        AllRecordAdapter().apply {
            setOnItemClickListener { _, _, position ->
                handleItemClick(position)
            }
        }
    }

    // 搜索关键词
    private var searchKeyword = ""

    // 原始数据（用于搜索还原）
    private var originalData = mutableListOf<TranslateHisModel>()

    // 编辑模式标记
    private var isEditMode = false

    // 云端记录弹窗控制标记
    private var isCloudDialogShown = false

    // 是否处于分组模式
    private var isGroupMode = false

    // 数据加载锁，防止并发修改
    internal val dataLock = Object()

    // 当前分组ID
    private var groupId: String = ""

    // 当前分组名称
    private var groupName: String = ""

    // 云端记录弹窗实例
    private var cloudPopupWindow: PopupWindow? = null

    // 云端弹窗显示标记
    private var isCloudPopupShown = false

    // 用户是否为会员标记
    var is_show_aizj = false

    /**
     * 根据关键词搜索同声传译记录（搜索范围：标题、从语言、到语言）
     * @param keyword 搜索关键词
     */
    @SuppressLint("NotifyDataSetChanged")
    fun searchByKeyword(keyword: String) {
        // 更新搜索关键词
        searchKeyword = keyword.trim()

        // 首次搜索时保存原始数据
        if (originalData.isEmpty() && allData.isNotEmpty()) {
            // originalData is refreshed by every disk load in loadData, and filled here only while
            // still empty. Later searches filter this snapshot, not allData. Matching is a case-insensitive substring
            // test on title, fromName or toName, and null fields never match.
            originalData.addAll(allData)
        }

        // 如果关键词为空，还原原始数据
        if (searchKeyword.isEmpty()) {
            // The lock is held because the delete, rename and upload coroutines change both lists
            // on IO threads. With an empty keyword allData becomes a full copy of the snapshot
            // again, so clearing a search shows every loaded record without reading disk.
            synchronized(dataLock) {
                allData.clear()
                if (originalData.isNotEmpty()) {
                    allData.addAll(originalData)
                }
            }
        } else {
            // 根据关键词过滤数据
            synchronized(dataLock) {
                // 先清空当前数据
                allData.clear()

                // 从原始数据中过滤
                val filteredList = originalData.filter { record ->
                    // 同声传译搜索范围：标题、fromName、toName
                    (record.title?.contains(searchKeyword, ignoreCase = true) == true) ||
                            (record.fromName?.contains(searchKeyword, ignoreCase = true) == true) ||
                            (record.toName?.contains(searchKeyword, ignoreCase = true) == true)
                }

                // 添加过滤后的数据
                allData.addAll(filteredList)
            }
        }

        // 重置分页并加载数据
        page = 1
        // Search results are paged like normal data. page goes back to 1 and both no-more flags
        // are reset, so loadPageData replaces the adapter's rows with the first ten matches and a
        // later load-more can show its toast again.
        isNoMoreData = false
        hasShowNoMoreToast = false
        loadPageData()

        // 显示未找到提示
        if (allData.isEmpty() && searchKeyword.isNotEmpty()) {
            // Checked after loadPageData, so the empty list is already on screen. Example: a
            // keyword matching none of 25 loaded records leaves allData empty; loadPageData gets
            // null for page 1, clears the adapter, and this toast names the keyword.
            ToastUtils.showShort("未找到包含\"$searchKeyword\"的记录")
        }
    }

    /**
     * 进入/退出编辑模式
     */
    @SuppressLint("NotifyDataSetChanged")
    fun enterEditMode() {
        // This is a single toggle. Entering edit mode shows the bottom bar and adapter edit mode;
        // leaving hides both and clears selections. A second call undoes the first.
        isEditMode = !isEditMode

        if (isEditMode) {
            mDatabind.bottomLayout.visibility = View.VISIBLE
            mAdapter.setEditMode(true)
        } else {
            mDatabind.bottomLayout.visibility = View.GONE
            mAdapter.setEditMode(false)
            mAdapter.clearSelections()
        }
    }

    /**
     * 退出编辑模式（如果处于编辑模式则退出，否则无操作）
     */
    @SuppressLint("NotifyDataSetChanged")
    fun exitEditMode() {
        // Unlike enterEditMode, this only ever leaves edit mode and does nothing when already out
        // of it, so deleteSelectedItems can call it without knowing the current state.
        if (isEditMode) {
            isEditMode = false
            mDatabind.bottomLayout.visibility = View.GONE
            mAdapter.setEditMode(false)
            mAdapter.clearSelections()
        }
    }

    /**
     * 初始化视图，绑定分组参数和云端录音入口点击事件
     */
    @SuppressLint("SuspiciousIndentation")
    override fun initView(savedInstanceState: Bundle?) {
        // 处理可能传入的分组参数
        arguments?.let {
            // Both keys default to empty, and newInstance writes them only when a group id is
            // given. A missing key or an empty id leaves isGroupMode false, and loadData then
            // shows records from every group.
            groupId = it.getString("groupId", "")
            groupName = it.getString("groupName", "")

            // 如果有分组ID，则是分组模式
            isGroupMode = groupId.isNotEmpty()
        }


        // Each tap asks the server for the member flag, with nothing cached between taps. The
        // loading dialog is shown before the request and dismissed first in both callbacks. Only
        // code 0 with a data object whose is_show_aizj is 1 opens CloudRecordsActivity; every
        // other outcome shows the subscription dialog with isFromCloudRecordEntry true.
        mDatabind.cloudRecordEntry.setOnClickListener {
            // 先显示加载对话框
            val loadingDialog = CustomLoadingDialog(requireContext())
            loadingDialog.setMessage("检查会员状态...")
            loadingDialog.show()

            // 调用VIP状态检查API
            OkGo.get<String>(serverUrl("https://api.example/app/vip/status"))
                .headers("TOKEN", CacheUtil.token)
                .headers("Version", AppUtils.getAppVersionName())
                .headers("Device-Id", SPUtils.getInstance().getString("deviceId", ""))
                .headers("Channel-Type", "1")
                .headers("System-Version", DeviceUtils.getSDKVersionName())
                .headers("IP-Address", NetworkUtils.getIPAddress(true))
                .headers("Android-Channel", ChannelUtils.getChannel(Utils.getApp()))
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String?>) {
                            loadingDialog.dismiss()
                            // 解析云端记录VIP状态响应
                            val responseBody = response.body()
                            try {
                                // A null or empty body is treated as a non-member answer and not
                                // parsed, since JSONObject would throw on it.
                                if (responseBody.isNullOrEmpty()) {
                                    Log.e(TAG, "VIP状态响应为空")
                                    // 响应为空时显示订阅对话框
                                    showSubscriptionDialog(isFromCloudRecordEntry = true)
                                    return
                                }

                                val jsonObject = JSONObject(responseBody)
                                // optInt with -1 means a missing or non-numeric code reads as -1
                                // and goes to the error branch below instead of throwing.
                                val code = jsonObject.optInt("code", -1)

                                if (code == 0) {
                                    // 解析成功，获取data部分
                                    val data = jsonObject.optJSONObject("data")
                                    if (data != null) {
                                        // 获取is_show_aizj字段
                                        val isShowAizj = data.optInt("is_show_aizj", 0)

                                        // optInt falls back to 0, so a missing is_show_aizj counts
                                        // as non-member; only the exact value 1 grants access.
                                        if (isShowAizj == 1) {
                                            // 是会员，直接进入云端录音记录页面
                                            val intent = Intent(requireContext(), CloudRecordsActivity::class.java)
                                            startActivity(intent)
                                        } else {
                                            // 不是会员，显示订阅对话框
                                            showSubscriptionDialog(isFromCloudRecordEntry = true)
                                        }
                                    } else {
                                        // 没有data字段，显示订阅对话框
                                        Log.e(TAG, "响应中没有data字段")
                                        showSubscriptionDialog(isFromCloudRecordEntry = true)
                                    }
                                } else {
                                    Log.e(TAG, "VIP状态检查返回错误: $code")
                                    // 错误时显示订阅对话框
                                    showSubscriptionDialog(isFromCloudRecordEntry = true)
                                }
                            } catch (e: JSONException) {
                                // Only JSONException is caught here, which covers a body that is
                                // not a JSON object.
                                Log.e(TAG, "解析VIP状态响应失败", e)
                                // 解析失败时显示订阅对话框
                                showSubscriptionDialog(isFromCloudRecordEntry = true)
                            }
                        }

                        override fun onError(response: Response<String?>) {
                            loadingDialog.dismiss()
                            // Network and HTTP failures also end in the subscription dialog, so a
                            // failed request still gives the user a dialog instead of nothing
                            // after the loading dialog closes.
                            Log.e(TAG, "检查会员状态失败: ${response.exception?.message}")
                            // 显示订阅对话框作为备选
                            showSubscriptionDialog(isFromCloudRecordEntry = true)
                        }
                    })
        }
        // 初始化底部操作区
        setupBottomLayout()

        // 初始化刷新布局
        refreshLayout = mDatabind.refreshLayout
        // refreshLayout is assigned just above because setupRefreshLayout configures it through
        // refreshLayout?.let; with a null field it would configure nothing. setupRecyclerView
        // comes next and attaches mAdapter and the empty view.
        setupRefreshLayout()

        // 初始化RecyclerView
        setupRecyclerView()

        // 如果是分组模式，设置分组信息
        if (isGroupMode) {
            // 设置分组模式
            mAdapter.setGroupMode(true, groupId, groupName)
        }

        // Opens the cloud-record popup; showCloudRecordPopup itself refuses to stack a second
        // popup while one is showing.
        mDatabind.yundunWewhao.clNoRep {
            showCloudRecordPopup()
        }
    }
    //顶部云端录音去向确认弹窗方法
    private fun showCloudRecordPopup() {
        // 如果已有弹窗在显示，则不重复展示
        if (cloudPopupWindow?.isShowing == true) {
            // While the previous PopupWindow is on screen, a new tap returns here. After
            // dismissal, the next call inflates a fresh view and window.
            return
        }

        // 获取弹窗布局
        val popupView = LayoutInflater.from(requireContext()).inflate(
            com.taltania.client.R.layout.dialog_cloud_record,
            null
        )

        // 设置背景和点击关闭
        val bgView = popupView.findViewById<RelativeLayout>(com.taltania.client.R.id.bg_tankuang)
        // The background layout's click closes the popup through the field. That field is assigned
        // further down, before the popup is shown and can be tapped.
        bgView.setOnClickListener {
            cloudPopupWindow?.dismiss()
        }


        // 创建PopupWindow
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        val focusable = true
        // MATCH_PARENT on both sides with a tinted background drawable makes the popup cover the
        // whole window. Focusable plus outside-touchable let it take focus and close on outside
        // touches. The window is shown only when the fragment's view exists; with view null it is
        // built but never shown.
        cloudPopupWindow = PopupWindow(popupView, width, height, focusable).apply {
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
            isOutsideTouchable = true
            isFocusable = true
            setOnDismissListener {
                isCloudPopupShown = true
            }
        }

        // 获取根布局视图并展示
        view?.let { rootView ->
            cloudPopupWindow?.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        }
    }



    // 设置底部操作区
    private fun setupBottomLayout() {
        // 默认隐藏底部布局
        mDatabind.bottomLayout.visibility = View.GONE

        // 全选按钮
        mDatabind.tvSelectAll.setOnClickListener {
            // Select-all works as a toggle: when every row is already selected it clears the
            // selection, otherwise it calls selectAll.
            if (mAdapter.isAllSelected()) {
                mAdapter.clearSelections()
            } else {
                mAdapter.selectAll()
            }
        }

        // 移动到按钮
        mDatabind.btnMove.setOnClickListener {
            // Each bottom-bar button reads the adapter's current selection and stops with a toast
            // when nothing is selected.
            val selectedItems = mAdapter.getSelectedItems()
            if (selectedItems.isEmpty()) {
                ToastUtils.showShort("请先选择要移动的记录")
                return@setOnClickListener
            }

            // 打开分组选择页面，传递多选标识和已选项的相关信息
            val intent = Intent(requireContext(), GroupListActivity::class.java).apply {
                putExtra("isMultiSelect", true)
                // 传递多选的记录标题和时间，以便标记已在分组中的选项
                putExtra("selectedIds", selectedItems.map { it.title }.toTypedArray())
                // selectedIds carries the titles and selectedTimes the times as strings, both
                // mapped from the same list, so index i of each array describes the same record.
                // The request code lets onActivityResult reload the list when the group screen
                // returns RESULT_OK.
                putExtra("selectedTimes", selectedItems.map { it.time.toString() }.toTypedArray())
            }
            startActivityForResult(intent, REQUEST_GROUP_SELECT)
        }

        // 删除按钮
        mDatabind.btnDelete.setOnClickListener {
            val selectedItems = mAdapter.getSelectedItems()
            if (selectedItems.isEmpty()) {
                ToastUtils.showShort("请先选择要删除的记录")
                return@setOnClickListener
            }

            // 确认删除
            showBatchDeleteConfirmDialog(selectedItems)
        }

        // 上传云端按钮
        mDatabind.btnUpload.setOnClickListener {
            val selectedItems = mAdapter.getSelectedItems()
            if (selectedItems.isEmpty()) {
                ToastUtils.showShort("请先选择要上传的记录")
                return@setOnClickListener
            }

            // 批量上传尚未实现，仅提示
            ToastUtils.showShort("上传云端功能开发中")
        }
    }

    // 确认批量删除
    private fun showBatchDeleteConfirmDialog(selectedItems: List<TranslateHisModel>) {
        // The count in the message comes from selectedItems when the dialog is built, and
        // confirming passes that same list to deleteSelectedItems. Cancelling does nothing, so
        // edit mode and the selection stay as they were.
        CustomDialog(requireContext(), "提示", "确认删除选中的 ${selectedItems.size} 条记录？").apply {
            setListener(object : CustomDialog.DialogInterface {
                override fun onSelect() {
                    deleteSelectedItems(selectedItems)
                }

                override fun onCancel() {

                }
            })
        }.show()
    }

    // 删除选中的多条记录
    @SuppressLint("NotifyDataSetChanged")
    private fun deleteSelectedItems(selectedItems: List<TranslateHisModel>) {
        // Batch delete removes only the json record file whose prefix follows the mode. Audio files
        // are left in place, unlike in deleteRecord.
        lifecycleScope.launch(Dispatchers.IO) {
            // All file work runs on the IO dispatcher. The isAdded check comes first because
            // recordJsonFile goes through getTranslationDir, which throws when the fragment is
            // detached.
            try {
                // 检查Fragment是否已附加到Activity
                if (!isAdded) return@launch

                // 删除每个选中的项
                selectedItems.forEach { record ->
                    val file = recordJsonFile(record)
                    if (file.exists()) {
                        file.delete()
                    }
                }

                // 从数据列表中移除
                synchronized(dataLock) {
                    // removeAll matches by the model's equals. Both lists are cleaned so that a
                    // later search, which filters originalData, cannot bring deleted rows back.
                    allData.removeAll(selectedItems)
                    originalData.removeAll(selectedItems)
                }

                // 更新UI
                withContext(Dispatchers.Main) {
                    // 检查Fragment是否仍然有效
                    if (!isAdded) return@withContext

                    // 退出编辑模式
                    exitEditMode()

                    // 重新加载当前页数据
                    if (allData.isEmpty()) {
                        // 如果所有数据都被删除，显示空状态
                        mAdapter.setNewInstance(mutableListOf())
                        // setNewInstance with an empty list clears the rows. The empty-view flag
                        // and full refresh are posted to the RecyclerView, so they run on a later
                        // pass of the main loop.
                        mDatabind.rvRecord.post {
                            mAdapter.isUseEmpty = true
                            mAdapter.notifyDataSetChanged()  // 确保空视图状态更新
                        }
                    } else {
                        // This keeps the user near the page they were on. With 16 records left and
                        // page 3, startPosition 20 is past the end, so page becomes max(1, 15 / 10
                        // + 1) = 2. With 21 left, page 3 still starts at 20 and is kept.
                        if (page > 0) {
                            // 计算当前页需要显示的数据
                            val startPosition = (page - 1) * pageSize
                            if (startPosition >= allData.size) {
                                // 如果当前页不再有数据，返回最后一页
                                page = Math.max(1, ((allData.size - 1) / pageSize) + 1)
                            }

                            // Pages 1 to page are loaded again in turn, so the rows shown are
                            // rebuilt from allData instead of appended to the old rows.
                            val targetPage = page
                            // Continuing the example: page 1 replaces the rows with records 0 to
                            // 9, then page 2 appends records 10 to 15. The adapter again matches
                            // the first pages of allData, and isNoMoreData reflects the last slice
                            // loaded.
                            page = 1
                            loadPageData()
                            while (page < targetPage) {
                                page++
                                loadPageData()
                            }
                        } else {
                            // 确保至少显示第一页
                            page = 1
                            loadPageData()
                        }
                    }

                    ToastUtils.showShort("已删除 ${selectedItems.size} 条记录")
                }
            } catch (e: Exception) {
                // Any failure lands here, including getTranslationDir throwing after a detach. The
                // toast is skipped once the fragment is no longer added.
                Log.e(TAG, "Error deleting items", e)
                if (isAdded) {
                    withContext(Dispatchers.Main) {
                        ToastUtils.showShort("删除失败")
                    }
                }
            }
        }
    }

    // 懒加载数据
    override fun lazyLoadData() {
        // The first load goes through loadData, which reads disk unless a search keyword is
        // active.
        loadData()
    }

    /**
     * loadData runs on every resume, so record files changed on disk while this screen was away
     * are read again. A non-empty search keyword makes it repage the current results instead.
     * getFeaturesFun refreshes featuresData, which createObserver hands to VipDataHandler on
     * success.
     */
    override fun onResume() {
        super.onResume()

        // 重新加载数据
        loadData()
        
        // 获取功能列表
        mViewModel.getFeaturesFun()
    }
    
    // 观察ViewModel数据
    override fun createObserver() {
        // 观察功能列表数据
        mViewModel.featuresData.observe(this) { resultState ->
            parseDataState(
                resultState,
                onSuccess = {
                    VipDataHandler(this)(it)
                }
            )
        }

    }

    // 初始化刷新布局
    private fun setupRefreshLayout() {
        // The header is a progress spinner and the footer a loading view. Float refresh, pull
        // refresh, load-more and auto load-more are all turned on, so onLoadMore fires as the list
        // reaches its bottom.
        refreshLayout?.let { layout ->
            // 设置头部（加载动画）
            val headView = ProgressLayout(requireContext())
            layout.setHeaderView(headView)
            headView.setColorSchemeColors(Color.parseColor("#29E7FA"))
            headView.setProgressBackgroundColorSchemeColor(Color.WHITE)

            // 设置尾部（加载更多）
            val bottomView = LoadingView(requireContext())
            layout.setBottomView(bottomView)

            // 设置参数
            layout.setFloatRefresh(true)
            layout.setEnableRefresh(true)
            layout.setEnableLoadmore(true)
            layout.setAutoLoadMore(true)

            layout.setOnRefreshListener(object : RefreshListenerAdapter() {
                // Pull-to-refresh clears the paging state before loadData, so the reloaded first
                // page replaces the rows and the no-more toast can appear once more.
                override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                    // 下拉刷新，重置页码
                    page = 1
                    isNoMoreData = false
                    hasShowNoMoreToast = false
                    loadData()
                }

                // page is raised before loadMoreData so that loadPageData reads the next slice;
                // when isNoMoreData is set, the page number stays put. Example: with 25 records,
                // pages 1 to 3 load 10, 10 and 5 rows, page 3 sets isNoMoreData, and the next pull
                // only ends the footer and shows the toast.
                override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                    // 上拉加载更多
                    if (!isNoMoreData) {
                        // 还有更多数据时才增加页码
                        page++
                        loadMoreData()
                    } else {
                        // 结束加载
                        refreshLayout.finishLoadmore()

                        // 显示没有更多数据的提示，但避免重复显示
                        if (!hasShowNoMoreToast && mAdapter.data.isNotEmpty() && page > 1) {
                            // The toast appears at most once per refresh or search, and only when
                            // rows exist and paging has moved past page 1, so a short single-page
                            // list stays quiet.
                            ToastUtils.showShort("没有更多数据了")
                            hasShowNoMoreToast = true
                        }
                    }
                }
            })
        }
    }

    // 设置RecyclerView
    private fun setupRecyclerView() {
        // itemAnimator is null, so list changes apply without item animations, including the
        // in-place updates from rename and upload marks.
        mDatabind.rvRecord.run {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(requireContext())
            isNestedScrollingEnabled = true  // 启用嵌套滚动
            overScrollMode = View.OVER_SCROLL_NEVER  // 禁用过度滚动效果，关闭弹性回弹

            itemAnimator = null  // 禁用动画提升性能
        }

        // 设置子项点击事件
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // The edit icon goes through the member check first, and the bottom sheet it opens
                // depends on that answer. drag_container clicks take the same path as whole-row
                // clicks.
                com.taltania.client.R.id.img_edit ->
                    // 点击编辑按钮
                    checkVipStatusForBottomSheet(position)
                com.taltania.client.R.id.drag_container ->
                    // 点击整个拖拽容器
                    handleItemClick(position)
                com.taltania.client.R.id.btn_delete ->
                    // 删除按钮
                    showDeleteConfirmDialog(position)
                com.taltania.client.R.id.btn_rename ->
                    // 重命名按钮
                    showRenameDialog(position)
                com.taltania.client.R.id.btn_move_group ->
                    // 移动分组按钮
                    showGroupSelectionDialog(position)
            }
        }

        // 设置空状态视图
        val emptyView = layoutInflater.inflate(
            com.taltania.client.R.layout.layout_empty_view,
            mDatabind.rvRecord,
            false
        )
        // The empty view is registered once here. loadData and deleteSelectedItems set isUseEmpty
        // again and refresh the adapter after loads or deletes that leave no records.
        mAdapter.setEmptyView(emptyView)
        mAdapter.isUseEmpty = true
    }


    // 显示分组选择对话框
    private fun showGroupSelectionDialog(position: Int) {
        // The bounds are checked against the adapter's rows, and the group screen identifies the
        // record by its title and time string. Because startActivity is called without a request
        // code, onActivityResult is not involved; the list reloads through onResume when this
        // screen comes back.
        if (position < 0 || position >= mAdapter.data.size) return

        val record = mAdapter.data[position]
        val intent = Intent(requireContext(), GroupListActivity::class.java).apply {
            putExtra("recordId", record.title ?: "")
            putExtra("recordTime", record.time.toString())
        }
        startActivity(intent)
    }

    // 复制文件辅助方法
    internal fun copyFile(sourceFile: File, destFile: File): Boolean {
        // Returns false when the source does not exist, and also when any exception occurs while
        // copying, which is logged. FileOutputStream opens the destination for overwriting, so
        // existing content is replaced, and use closes both streams.
        return try {
            if (!sourceFile.exists()) {
                return false
            }

            if (!destFile.exists()) {
                destFile.createNewFile()
            }

            FileInputStream(sourceFile).use { input ->
                FileOutputStream(destFile).use { output ->
                    input.copyTo(output)
                }
            }
            true
        } catch (e: Exception) {
            Log.e(TAG, "文件复制失败", e)
            false
        }
    }

    // 处理非PCM格式的音频文件
    internal suspend fun convertAudioToMp3(audioFile: File, onProgress: (String) -> Unit): File {
        // Runs on IO. A .pcm or .wav input is copied to a .wav file with the same base name in the
        // same directory, and that file is returned, so clip.pcm yields clip.wav. Any other
        // extension returns the input unchanged without calling onProgress. processAndUploadFile
        // calls this only for other extensions, so from there it hands back the original file.
        return withContext(Dispatchers.IO) {
            if (audioFile.name.endsWith(".pcm") || audioFile.name.endsWith(".wav")) {
                // wav或raw格式直接处理为wav
                onProgress("正在处理音频格式...")
                val wavFile = File(audioFile.parentFile, audioFile.nameWithoutExtension + ".wav")
                copyFile(audioFile, wavFile)
                return@withContext wavFile
            } else {
                // 其他格式暂时不做转换，直接返回原文件
                return@withContext audioFile
            }
        }
    }

    private fun processAndUploadFile(record: TranslateHisModel, loadingDialog: CustomLoadingDialog) {
        // The work runs on IO and reports back on Main. Each early exit dismisses the loading
        // dialog it was given; on success that dialog is passed on to uploadToCloud, which
        // dismisses it when the request ends.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 检查Fragment是否已附加到Activity
                if (!isAdded) return@launch

                // 1. 确定文件路径
                val mode = record.mode ?: "同声传译"
                // The base name follows the same mode-to-prefix table as recordJsonFile, with a
                // null mode treated as "同声传译" and so given the plain translation_ prefix. The .txt
                // built later sits beside the .json with the same base name, and the mode string
                // itself is sent as file_object.
                val baseFileName = when (mode) {
                    "对话翻译" -> "dialog_translation_${record.time}"
                    "双语翻译" -> "bilingual_translation_${record.time}"
                    else -> "translation_${record.time}"
                }

                val jsonFile = File(getTranslationDir(), "$baseFileName.json")
                val audioPath = record.audioPath

                // 2. file_object参数取记录模式
                val fileObject = mode

                // 3. 验证文件存在并且类型正确
                if (!jsonFile.exists()) {
                    withContext(Dispatchers.Main) {
                        if (isAdded) {
                            loadingDialog.dismiss()
                            ToastUtils.showShort("缺少必要的文本文件")
                        }
                    }
                    return@launch
                }

                // Both checks must pass before any text file is written. A missing json file, or
                // an audio path that is null, empty or points to no file, ends the task with a
                // toast.
                if (audioPath.isNullOrEmpty() || !File(audioPath).exists()) {
                    withContext(Dispatchers.Main) {
                        if (isAdded) {
                            loadingDialog.dismiss()
                            ToastUtils.showShort("缺少必要的音频文件")
                        }
                    }
                    return@launch
                } else {
                    // 检查audioPath是否以.pcm/.wav结尾
                    val audioFile = File(audioPath)
                    // For names not ending in .pcm or .wav, convertAudioToMp3 returns the same
                    // file, so the extension check below fails. Control then falls through to step
                    // 4, which uploads the original audio path. The inner upload path runs only
                    // when the returned file is .pcm or .wav.
                    if (!audioFile.name.endsWith(".pcm") && !audioFile.name.endsWith(".wav")) {
                        // 如果不是pcm或者wav格式，提供转换
                        // 更新加载对话框文字
                        withContext(Dispatchers.Main) {
                            if (isAdded) {
                                loadingDialog.setMessage("正在处理音频格式...")
                            }
                        }
                        // 处理音频格式
                        val convertedAudio = convertAudioToMp3(audioFile) { status ->
                            lifecycleScope.launch(Dispatchers.Main) {
                                // Progress messages arrive from the IO context, so each one is
                                // relaunched on Main before it touches the dialog.
                                if (isAdded) {
                                    loadingDialog.setMessage(status)
                                }
                            }
                        }

                        // 如果转换成功，使用转换后的文件
                        if (convertedAudio.exists() &&
                            (convertedAudio.name.endsWith(".pcm") || convertedAudio.name.endsWith(".wav"))) {

                            // 生成txt内容
                            val txtContent = convertJsonToStandardTxt(record)
                            val txtFile = File(getTranslationDir(), "$baseFileName.txt")

                            // 写入txt文件
                            txtFile.writeText(txtContent)

                            // 上传文件
                            withContext(Dispatchers.Main) {
                                if (isAdded) {
                                    uploadToCloud(txtFile, convertedAudio, fileObject, loadingDialog, audioPath, record)
                                }
                            }
                            // This return stops the step 4 code below from writing the text file
                            // again and starting a second upload.
                            return@launch
                        }
                    }
                }

                // 4. 生成标准格式的txt
                val txtContent = convertJsonToStandardTxt(record)
                // Step 4 is reached for .pcm and .wav audio and, as traced above, for other
                // formats too. The text file is overwritten on each upload of the same record.
                val txtFile = File(getTranslationDir(), "$baseFileName.txt")

                // 写入txt文件
                txtFile.writeText(txtContent)
                
                // 5. 实际上传文件到服务器
                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        // uploadToCloud is called on Main because it updates the dialog and starts
                        // the OkGo request with UI callbacks.
                        uploadToCloud(txtFile, File(audioPath), fileObject, loadingDialog, audioPath, record)
                    }
                }

            } catch (e: Exception) {
                // Catches getTranslationDir throwing, file write errors and any other failure in
                // the steps above, and shows the exception's message to the user.
                Log.e(TAG, "处理文件失败", e)
                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        loadingDialog.dismiss()
                        ToastUtils.showShort("文件处理失败: ${e.message}")
                    }
                }
            }
        }
    }

    // 引导用户进入支付订阅页面
    private fun subscribeVip(isFromCloudRecordEntry: Boolean) {
        // 直接跳转到充值页面
        val intent = Intent(requireContext(), RechargeActivity::class.java)
        // Both the cloud entry and the bottom sheet's subscription path end on this recharge
        // screen.
        startActivity(intent)
    }


    // 显示订阅会员对话框
    internal fun showSubscriptionDialog(isFromCloudRecordEntry: Boolean) {
        // 创建Dialog对象
        val dialog = Dialog(requireContext())

        // 设置自定义布局
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A plain Dialog with no title and a custom layout. Close and subscribe both dismiss it,
        // and subscribe then opens the recharge screen.
        val view = layoutInflater.inflate(com.taltania.client.R.layout.dialog_vip_subscription_new, null)
        dialog.setContentView(view)

        // 关闭按钮点击事件
        val closeBtn = view.findViewById<View>(com.taltania.client.R.id.iv_close)
        closeBtn.setOnClickListener {
            dialog.dismiss()
        }

        // 订阅按钮点击事件
        val subscribeBtn = view.findViewById<View>(com.taltania.client.R.id.btn_subscribe)
        subscribeBtn.setOnClickListener {
            dialog.dismiss()
            // 引导用户进入支付订阅页面
            subscribeVip(isFromCloudRecordEntry)
        }

        // 设置Dialog窗口属性
        dialog.window?.apply {
            // The window background is cleared so the layout's own shape shows. Width is 85% of
            // the screen: on a 1080-pixel-wide screen attrs.width is 918, and height wraps the
            // content.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 设置Dialog宽度为屏幕宽度的85%
            val attrs = attributes
            attrs.width = (resources.displayMetrics.widthPixels * 0.85).toInt()
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
            attrs.gravity = Gravity.CENTER
            attributes = attrs
        }

        // 显示对话框
        dialog.show()
    }

    // 检查会员状态后显示底部操作弹窗
    private fun checkVipStatusForBottomSheet(position: Int) {
        // 检查position是否合法
        if (position < 0 || position >= mAdapter.data.size) return

        // 先显示加载对话框
        val loadingDialog = CustomLoadingDialog(requireContext())
        // Runs the same member check as the cloud entry in initView, but every outcome opens the
        // bottom sheet: only code 0 with is_show_aizj equal to 1 passes isMember true, and
        // everything else passes false. position is captured now and checked again in
        // showBottomActionSheet, because the list may be reloaded while the request is in flight.
        loadingDialog.setMessage("加载中...")
        loadingDialog.show()

        // 调用VIP状态检查API
        OkGo.get<String>(serverUrl("https://api.example/app/vip/status"))
            .headers("TOKEN", CacheUtil.token)
            .headers("Version", AppUtils.getAppVersionName())
            .headers("Device-Id", SPUtils.getInstance().getString("deviceId", ""))
            .headers("Channel-Type", "1")
            .headers("System-Version", DeviceUtils.getSDKVersionName())
            .headers("IP-Address", NetworkUtils.getIPAddress(true))
            .headers("Android-Channel", ChannelUtils.getChannel(Utils.getApp()))
            .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String?>) {
                        loadingDialog.dismiss()
                        // 解析VIP状态响应
                        val responseBody = response.body()
                        try {
                            if (responseBody.isNullOrEmpty()) {
                                Log.e(TAG, "VIP状态响应为空")
                                // 响应为空时默认显示底部弹窗
                                showBottomActionSheet(position, false)
                                return
                            }

                            val jsonObject = JSONObject(responseBody)
                            val code = jsonObject.optInt("code", -1)

                            if (code == 0) {
                                // 解析成功，获取data部分
                                val data = jsonObject.optJSONObject("data")
                                if (data != null) {
                                    // 获取is_show_aizj字段
                                    val isShowAizj = data.optInt("is_show_aizj", 0)

                                    // 根据is_show_aizj判断是否显示VIP弹窗
                                    showBottomActionSheet(position, isMember = (isShowAizj == 1))

                                } else {
                                    // 没有data字段，默认显示底部弹窗
                                    Log.e(TAG, "响应中没有data字段")
                                    showBottomActionSheet(position, isMember = false)
                                }
                            } else {
                                Log.e(TAG, "VIP状态检查返回错误: $code")
                                // 错误时默认显示底部弹窗
                                showBottomActionSheet(position, isMember = false)
                            }
                        } catch (e: JSONException) {
                            Log.e(TAG, "解析VIP状态响应失败", e)
                            // 解析失败时默认显示底部弹窗
                            showBottomActionSheet(position, isMember = false)
                        }
                    }

                    override fun onError(response: Response<String?>) {
                        loadingDialog.dismiss()

                        // 错误时默认显示底部弹窗
                        showBottomActionSheet(position, false)
                    }
                })

    }

    // 显示底部操作弹窗的具体实现
    internal fun showBottomActionSheet(position: Int, isMember: Boolean = false) {
        // 检查position是否合法
        if (position < 0 || position >= mAdapter.data.size) return

        // position is rechecked because this can run after a network round trip. The record read
        // here is captured by the listeners below, so upload and move act on this record even if
        // rows shift later; rename and delete take position again.
        val record = mAdapter.data[position]
        Log.d(TAG, "showBottomActionSheet: ${record.contents}")
        val bottomSheetDialog = BottomSheetDialog(requireContext(), com.taltania.client.R.style.BottomSheetDialogStyle)
        val bottomView = layoutInflater.inflate(com.taltania.client.R.layout.dialog_record_actions, null)

        // 根据VIP状态设置图标和文字颜色
        val cloudTitle = bottomView.findViewById<TextView>(com.taltania.client.R.id.tv_cloud_title)
        val cloudSlic = bottomView.findViewById<ImageView>(com.taltania.client.R.id.img_cloud)
        val summaryBtn = bottomView.findViewById<View>(com.taltania.client.R.id.btn_cloud_summary)

        // The summary button is hidden when mode is "对话翻译", "耳机播报" or "语音识别", or when type is
        // "对话", "双语翻译" or "bilingual". Example: a "同声传译" record with a null type keeps it visible.
        val isNoZhengwen = (record.mode == "对话翻译" || record.type == "对话")
        val isNosx = (record.mode == "耳机播报" || record.type == "对话")
        val isNoyy = (record.mode == "语音识别" || record.type == "对话")
        val isNoSy = (record.type == "双语翻译" || record.type == "bilingual")

        summaryBtn.visibility = if (isNoZhengwen || isNoSy || isNosx || isNoyy) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // VIP状态设置
        if (summaryBtn.visibility == View.VISIBLE) {
            // The member styling applies only while the button is visible; a hidden button keeps
            // the layout's defaults.
            if (isMember) {
                cloudTitle.setTextColor(Color.parseColor("#1B61F1"))
                cloudSlic.setImageResource(com.taltania.client.R.drawable.iv_vip)
            } else {
                cloudTitle.setTextColor(Color.parseColor("#B2B2B9"))
                cloudSlic.setImageResource(com.taltania.client.R.drawable.iv_not_vip)
            }
        }

        // 根据VIP状态处理点击
        bottomView.findViewById<View>(com.taltania.client.R.id.btn_cloud_summary).setOnClickListener {
            // Members get file preparation and upload directly, while non-members get the
            // subscription dialog. This listener dismisses the sheet after acting, whereas the
            // other buttons dismiss it first.
            if (isMember) {
                // 直接开门
                val loadingDialog = CustomLoadingDialog(requireContext())
                loadingDialog.setMessage("准备文件中...")
                loadingDialog.show()

                // 处理文件并直接上传
                processAndUploadFile(record, loadingDialog)


        } else {
                // 弹绑定开通会员的框框
                showSubscriptionDialog(isFromCloudRecordEntry = false)
            }
            bottomSheetDialog.dismiss()
        }
        bottomView.findViewById<View>(com.taltania.client.R.id.btn_edit_title).setOnClickListener {
            bottomSheetDialog.dismiss()
            showRenameDialog(position)
        }
        bottomView.findViewById<View>(com.taltania.client.R.id.btn_move).setOnClickListener {
            bottomSheetDialog.dismiss()
            // Unlike the row's move-group button, this path uses the request code, so a RESULT_OK
            // return reloads the list through onActivityResult.
            val intent = Intent(requireContext(), GroupListActivity::class.java).apply {
                putExtra("recordId", record.title ?: "")
                putExtra("recordTime", record.time.toString())
            }
            startActivityForResult(intent, REQUEST_GROUP_SELECT)
        }
        bottomView.findViewById<View>(com.taltania.client.R.id.btn_delete).setOnClickListener {
            bottomSheetDialog.dismiss()
            showDeleteConfirmDialog(position)
        }
        bottomView.findViewById<View>(com.taltania.client.R.id.btn_cancel).setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(bottomView)
        bottomSheetDialog.show()
    }
    // JSON转换为标准txt格式
    internal fun convertJsonToStandardTxt(record: TranslateHisModel): String {
        // Builds one block per entry: a time range relative to record.time, the original text, the
        // translation and a blank line. Example: record.time 1000 with entry endTime 6500 and
        // duration 2000 gives start 4500, written as 00:00:03.500 --> 00:00:05.500. A record with
        // no contents yields an empty string.
        val sb = StringBuilder()

        record.contents.forEach { entry ->
            val start = entry.endTime - entry.duration
            val end = entry.endTime
            sb.append("${formatTimestamp(start - record.time)} --> ${formatTimestamp(end - record.time)}\n")
            sb.append("${entry.originalContent}\n")
            sb.append("${entry.content}\n")
            sb.append("\n") // 添加空行分隔条目
        }

        return sb.toString()
    }

    // 格式化时间戳为00:00:00.000格式
    private fun formatTimestamp(timeMs: Long): String {
        // Integer division splits milliseconds into fields: 3723004 gives 1 hour, 62 % 60 = 2
        // minutes, 3723 % 60 = 3 seconds and 4 ms, formatted as 01:02:03.004. Hours are not
        // wrapped, so 100 hours prints as 100.
        val hours = (timeMs / (1000 * 60 * 60)).toInt()
        val minutes = ((timeMs / (1000 * 60)) % 60).toInt()
        val seconds = ((timeMs / 1000) % 60).toInt()
        val millis = (timeMs % 1000).toInt()

        return String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, millis)
    }

    // 实际上传文件到云端服务器
    internal fun uploadToCloud(
        txtFile: File,
        audioFile: File,
        fileObject: String,
        loadingDialog: CustomLoadingDialog,
        originalAudioPath: String,
        record: TranslateHisModel
    ) {
        // 更新加载对话框文字
        loadingDialog.setMessage("正在上传文件...")

        // The request carries the same identifying headers as the member checks, plus three
        // multipart fields: txt_file as plain text, audio_file, and file_object holding the
        // record's mode. Audio not ending in .mp3 is sent under its base name plus .wav, so
        // clip.pcm is uploaded as clip.wav.
        Log.d(TAG, "开始上传文件 - TXT: ${txtFile.absolutePath}, 音频: ${audioFile.absolutePath}")
        Log.d(TAG, "上传URL: https://api.example/app/storage/upload_files/")

        // 使用OkGo上传文件
        OkGo.post<String>(serverUrl("https://api.example/app/storage/upload_files/"))
                .headers("TOKEN", CacheUtil.token)
                .headers("Version", AppUtils.getAppVersionName())
                .headers("Device-Id", SPUtils.getInstance().getString("deviceId", ""))
                .headers("Channel-Type", "1")
                .headers("System-Version", DeviceUtils.getSDKVersionName())
                .headers("IP-Address", NetworkUtils.getIPAddress(true))
                .headers("Android-Channel", ChannelUtils.getChannel(Utils.getApp()))
                .headers("Content-Type", "multipart/form-data; charset=utf-8")
                .params("txt_file", txtFile, txtFile.name, "text/plain; charset=utf-8".toMediaTypeOrNull())
                .params("audio_file", audioFile, if (audioFile.name.endsWith(".mp3")) audioFile.name else audioFile.nameWithoutExtension + ".wav")
                .params("file_object", fileObject)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String?>) {
                        // 解析云端返回的ID
                        val responseBody = response.body()
                        // cloudId stays 1 when the body is empty or not JSON, when there is no
                        // data object, or when data has no numeric id. Parsing errors are logged
                        // and do not stop the success path.
                        var cloudId = 1 // 默认值
                        try {
                            val jsonResponse = JSONObject(responseBody ?: "")
                            if (jsonResponse.has("data")) {
                                val data = jsonResponse.getJSONObject("data")
                                cloudId = data.optInt("id", 1)
                            }
                        } catch (e: Exception) {
                            Log.e(TAG, "解析上传响应失败", e)
                        }

                        // 更新记录的上传状态
                        markRecordAsUploaded(record, cloudId)

                        // The loading dialog is dismissed before the isAdded check, so it closes
                        // in both cases. The result dialog needs a context and is built only while
                        // the fragment is attached.
                        loadingDialog.dismiss()
                        if (!isAdded) return

                        // 使用自定义对话框展示上传结果
                        val resultDialog = CustomUploadResultDialog(
                            requireContext(),
                            CustomUploadResultDialog.DialogType.UPLOAD_SUCCESS
                        )

                        // 设置各按钮点击事件
                        resultDialog.setOnCloudSummaryClickListener {
                            // 跳转到云端记录页面
                            val intent = Intent(requireContext(), CloudRecordsActivity::class.java)
                            startActivity(intent)
                        }

                        resultDialog.show()
                    }

                    // Failures are logged with the HTTP code and exception, and the record is left
                    // unmarked. No button listeners are set on the failure dialog here.
                    override fun onError(response: Response<String?>) {
                        // 获取错误信息
                        val errorMessage = response.message() ?: ""
                        val exception = response.exception
                        Log.e(TAG, "上传失败 - 错误信息: $errorMessage, 状态码: ${response.code()}", exception)
                        
                        loadingDialog.dismiss()
                        if (!isAdded) return

                        // 显示上传失败弹窗
                        val resultDialog = CustomUploadResultDialog(
                            requireContext(),
                            CustomUploadResultDialog.DialogType.UPLOAD_FAILED
                        )

                        resultDialog.show()
                    }
                })
    }

    /** The record's json file, whose name's prefix follows its mode. */
    private fun recordJsonFile(record: TranslateHisModel): File {
        // A null mode, and any mode other than the two listed, maps to translation_. Rename,
        // delete and upload marking all locate files through this, and processAndUploadFile builds
        // the same names. Example: a "对话翻译" record with time 12345 resolves to
        // dialog_translation_12345.json in the user's directory.
        val prefix = when (record.mode) {
            "对话翻译" -> "dialog_translation_"
            "双语翻译" -> "bilingual_translation_"
            else -> "translation_"
        }
        return File(getTranslationDir(), "$prefix${record.time}.json")
    }

    // 标记记录为已上传
    internal fun markRecordAsUploaded(record: TranslateHisModel, cloudId: Int) {
        // Only the record's json file, named by its mode, is read and rewritten here. When that file
        // does not exist, neither disk nor lists change and no success toast is shown.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 生成文件路径
                val jsonFile = recordJsonFile(record)

                if (jsonFile.exists()) {
                    // 读取原始JSON并更新
                    val json = jsonFile.readText()
                    // The stored record read from the file is the base for the update, not the
                    // list object, and only cloudId and isUploaded change before it is written
                    // back.
                    val jsonRecord = Gson().fromJson(json, TranslateHisModel::class.java)

                    // 更新字段
                    jsonRecord.cloudId = cloudId.toString()
                    jsonRecord.isUploaded = true


                    // 保存回文件
                    val updatedJson = Gson().toJson(jsonRecord)
                    jsonFile.writeText(updatedJson)
                    // 更新列表中的数据
                    synchronized(dataLock) {
                        // 更新allData中的对应项
                        allData.indexOfFirst { it.time == record.time }.let { index ->
                            if (index >= 0) {
                                // Lists are matched by time rather than by equals. The objects
                                // found are the same ones loadPageData copied into the list handed
                                // to the adapter, so notifyDataSetChanged below redraws them with
                                // the new flags.
                                allData[index].cloudId = cloudId.toString()
                                allData[index].isUploaded = true
                            }
                        }

                        // 更新originalData中的对应项
                        originalData.indexOfFirst { it.time == record.time }.let { index ->
                            if (index >= 0) {
                                originalData[index].cloudId = cloudId.toString()
                                originalData[index].isUploaded = true
                            }
                        }
                    }

                    // 更新UI
                    withContext(Dispatchers.Main) {
                        // This toast comes from the IO task launched before the result dialog was
                        // built, so it usually appears while that dialog is open, and only when
                        // the json file existed.
                        if (isAdded) {
                            mAdapter.notifyDataSetChanged()
                            ToastUtils.showShort("文件上传成功")
                        }
                    }

                    Log.d(TAG, "记录已标记为已上传，云端ID: $cloudId")
                }
            } catch (e: Exception) {
                Log.e(TAG, "标记记录为已上传失败", e)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both move flows that use REQUEST_GROUP_SELECT come back here. Only RESULT_OK reloads
        // from disk, so a cancelled selection keeps the current rows and page.
        if (requestCode == REQUEST_GROUP_SELECT && resultCode == Activity.RESULT_OK) {
            // 如果从分组页面返回，重新加载数据以反映任何变化
            loadData()
        }
    }


    // 显示重命名对话框
    private fun showRenameDialog(position: Int) {
        // 检查position是否合法
        if (position < 0 || position >= mAdapter.data.size) return

        // The field is prefilled with the current title, or with empty text for a null title; the
        // clear icon only empties the field.
        val record = mAdapter.data[position]
        val dialogView =
            layoutInflater.inflate(com.taltania.client.R.layout.dialog_rename, null)
        val etRename = dialogView.findViewById<EditText>(com.taltania.client.R.id.et_rename)
        val btnCancel = dialogView.findViewById<TextView>(com.taltania.client.R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(com.taltania.client.R.id.btn_confirm)
        val btnClear = dialogView.findViewById<ImageView>(com.taltania.client.R.id.btn_clear)

        // 预填充当前标题
        etRename.setText(record.title ?: "")

        // The custom dialog style and the transparent window background let the inflated layout
        // define the dialog's look.
        val dialog = AlertDialog.Builder(requireContext(), com.taltania.client.R.style.CustomDialog)
            .setView(dialogView)
            .create()

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        btnCancel.setOnClickListener { dialog.dismiss() }

        // Input is trimmed, and an empty result keeps the dialog open with a toast. Otherwise
        // renameRecord starts and the dialog closes at once, before the file write finishes.
        btnConfirm.setOnClickListener {
            val newTitle = etRename.text.toString().trim()
            if (newTitle.isNotEmpty()) {
                renameRecord(position, newTitle)
                dialog.dismiss()
            } else {
                ToastUtils.showShort("名称不能为空")
            }
        }

        btnClear.setOnClickListener {
            etRename.setText("")
        }

        dialog.show()
    }

    // 重命名记录
    @SuppressLint("NotifyDataSetChanged")
    private fun renameRecord(position: Int, newTitle: String) {
        // 检查position是否合法
        if (position < 0 || position >= mAdapter.data.size) return

        // The record is taken from the adapter before the coroutine starts, so the write targets
        // the row that was tapped even if the list changes meanwhile.
        val record = mAdapter.data[position]

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 检查Fragment是否已附加到Activity
                if (!isAdded) return@launch

                // 更新文件内容
                val file = recordJsonFile(record)

                if (file.exists()) {
                    // 读取现有内容并更新标题
                    val json = file.readText()
                    // The file is read fresh and only title is changed, so every other stored
                    // field is written back as it was parsed.
                    val jsonRecord = Gson().fromJson(json, TranslateHisModel::class.java)
                    jsonRecord.title = newTitle

                    // 保存回文件
                    val updatedJson = Gson().toJson(jsonRecord)
                    file.writeText(updatedJson)

                    // 更新列表中的对象
                    synchronized(dataLock) {
                        // 更新allData
                        val allDataIndex = allData.indexOf(record)
                        // indexOf uses the model's equals. When the list entry and the adapter's
                        // row are the same instance, setting title here also changes the row,
                        // which is why notifyItemChanged(position) is enough to show the new name.
                        if (allDataIndex >= 0) {
                            allData[allDataIndex].title = newTitle
                        }

                        // 更新originalData
                        val originalDataIndex = originalData.indexOf(record)
                        if (originalDataIndex >= 0) {
                            originalData[originalDataIndex].title = newTitle
                        }
                    }

                    // 更新UI（检查Fragment是否仍然有效）
                    withContext(Dispatchers.Main) {
                        if (isAdded) {
                            mAdapter.notifyItemChanged(position)
                            ToastUtils.showShort("重命名成功")
                        }
                    }
                } else {
                    // When no file exists, nothing in the lists changes and the user is only told
                    // the file could not be found.
                    withContext(Dispatchers.Main) {
                        ToastUtils.showShort("无法找到文件")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error renaming record", e)
                if (isAdded) {
                    withContext(Dispatchers.Main) {
                        ToastUtils.showShort("重命名失败")
                    }
                }
            }
        }
    }

    // 显示删除确认对话框
    private fun showDeleteConfirmDialog(position: Int) {
        // 检查position是否合法
        if (position < 0 || position >= mAdapter.data.size) return

        // The record is captured when the dialog opens and passed along with its position, so
        // confirming deletes this record. Cancelling redraws the row at position.
        val record = mAdapter.data[position]
        CustomDialog(requireContext(), "提示", "确认删除该条记录？").apply {
            setListener(object : CustomDialog.DialogInterface {
                override fun onSelect() {
                    deleteRecord(record, position)
                }

                override fun onCancel() {
                    mAdapter.notifyItemChanged(position)
                }
            })
        }.show()
    }

    // 删除单条记录
    @SuppressLint("NotifyDataSetChanged")
    private fun deleteRecord(record: TranslateHisModel, position: Int) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 检查Fragment是否已附加到Activity
                if (!isAdded) return@launch

                // 删除文本记录文件
                val file = recordJsonFile(record)
                // Unlike the batch delete, this also removes the audio file named by audioPath
                // when one exists.
                if (file.exists()) {
                    file.delete()
                }

                // 检查是否存在对应的音频文件，如果有也一并删除
                val audioPath = record.audioPath
                if (!audioPath.isNullOrEmpty()) {
                    val audioFile = File(audioPath)
                    if (audioFile.exists()) {
                        audioFile.delete()
                    }
                }

                // 从数据列表中移除
                synchronized(dataLock) {
                    // remove drops the first equal element from each list, so the search snapshot
                    // cannot show the record again.
                    allData.remove(record)
                    originalData.remove(record)
                }

                // 更新UI
                withContext(Dispatchers.Main) {
                    // 检查Fragment是否仍然有效
                    if (!isAdded) return@withContext

                    // mAdapter.data is a copy made by loadPageData, so removing the record from
                    // allData does not reach it: the row leaves the adapter here too. The list is
                    // rebuilt by loadData below.
                    mAdapter.removeAt(position)
                    // 页码调整逻辑
                    if (page > 1 && mAdapter.data.isEmpty()) {
                        // Both branches call loadData, which resets page to 1 once its IO work
                        // finishes and shows the first page again.
                        page--
                        loadData()
                    } else {
                        loadData()
                    }
                    ToastUtils.showShort("已删除")
                }
            } catch (e: Exception) {
                Log.e(TAG, "删除失败", e)
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort("删除失败")
                }
            }
        }
    }

    // 处理记录项点击
    private fun handleItemClick(position: Int) {
        // Routing is by mode. "同声传译" opens HistoryDetailActivity with the time and
        // isFromSimultaneous true; "耳机播报" and "语音识别" do the same with false. The bilingual, dialog
        // and any other modes pass the whole record, so TranslateHisModel must be Parcelable or
        // the cast throws. position is not rechecked here.
        val record = mAdapter.data[position]

        when (record.mode) {
            "同声传译" -> {
                val intent = Intent(requireContext(), HistoryDetailActivity::class.java).apply {
                    putExtra("time", record.time)
                    putExtra("isFromSimultaneous", true)
                }
                startActivity(intent)
            }

            "双语翻译" -> {
                val intent = Intent(
                    requireContext(),
                    BilingualTranslationDetailActivity::class.java
                ).apply {
                    putExtra("record", record as Parcelable)
                }
                startActivity(intent)
            }

            "对话翻译" -> {
                val intent = Intent(requireContext(), DialogHistoryDetailActivity::class.java).apply {
                    putExtra("record", record as Parcelable)
                }
                startActivity(intent)
            }

            "耳机播报" -> {
                val intent = Intent(requireContext(), HistoryDetailActivity::class.java).apply {
                    putExtra("time", record.time)
                    putExtra("isFromSimultaneous", false)
                }
                startActivity(intent)
            }

            "语音识别" -> {
                val intent = Intent(requireContext(), HistoryDetailActivity::class.java).apply {
                    putExtra("time", record.time)
                    putExtra("isFromSimultaneous", false)
                }
                startActivity(intent)
            }

            else -> {
                val intent = Intent(requireContext(), HistoryDetailActivity::class.java).apply {
                    putExtra("record", record as Parcelable)
                }
                startActivity(intent)
            }
        }
    }

    // 加载所有数据
    @SuppressLint("NotifyDataSetChanged")
    private fun loadData() {
        // 显示刷新动画
        refreshLayout?.startRefresh()

        // loadData works in stages: IO reads and filters the files, then Main swaps allData and
        // originalData and shows page 1. Each path that still has the fragment attached ends the
        // refresh animation.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 检查Fragment是否已附加到Activity
                if (!isAdded) {
                    // A detached fragment cannot resolve the translation directory, so the task
                    // only stops the animation.
                    withContext(Dispatchers.Main) {
                        refreshLayout?.finishRefreshing()
                    }
                    return@launch
                }

                // 如果有搜索关键词，则使用搜索结果
                if (searchKeyword.isNotEmpty()) {
                    // While a search is active, the disk is not read and the current filtered
                    // allData is repaged from page 1. A pull-to-refresh during a search therefore
                    // keeps the search results instead of loading unfiltered records.
                    withContext(Dispatchers.Main) {
                        // 检查Fragment是否仍然有效
                        if (!isAdded) return@withContext

                        // 分页显示搜索结果
                        page = 1
                        loadPageData()
                        // 结束刷新动画
                        refreshLayout?.finishRefreshing()
                    }
                    return@launch
                }

                // 读取数据
                val records = mutableListOf<TranslateHisModel>()

                val dir = File(getTranslationDir())

                // Only .json files with one of the three prefixes that recordJsonFile produces are
                // read. listFiles can return null, which the ?. calls below treat as no files.
                if (dir.exists()) {
                    // 仅筛选翻译记录相关的json文件
                    val files = dir.listFiles { file ->
                        file.isFile &&
                                file.name.endsWith(".json") &&
                                (file.name.startsWith("translation_") ||
                                        file.name.startsWith("dialog_translation_") ||
                                        file.name.startsWith("bilingual_translation_"))
                    }

                    Log.d(TAG, "Found ${files?.size ?: 0} files in directory")

                    // 读取每个符合条件的文件
                    files?.forEach { file ->
                        try {
                            val json = file.readText()

                            // Each file is parsed on its own, so a bad file is logged and skipped
                            // while the rest load. A record is kept when its mode is one of the
                            // five listed and, in group mode, when its groupId equals the
                            // fragment's; outside group mode groupId is ignored.
                            val record = Gson().fromJson(json, TranslateHisModel::class.java)

                            // 只添加同声传译相关模式的记录
                            if (record.mode == "同声传译" || record.mode == "对话翻译" || record.mode == "双语翻译" ||
                                record.mode == "耳机播报" || record.mode == "语音识别") {
                                // 检查是否属于当前分组
                                if (!isGroupMode || record.groupId == groupId) {
                                    records.add(record)
                                    Log.d(
                                        TAG,
                                        "Added record: ${record.mode}, time=${record.time}, groupId=${record.groupId}"
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            Log.e(TAG, "Error loading file: ${file.name}", e)
                        }
                    }

                    // 默认按时间倒序排序（最新的在前面）
                    if (records.size > 1) {
                        // Sorted newest first by time, so times 300, 100, 200 become 300, 200,
                        // 100. Because loadPageData slices this order, page 1 holds the ten most
                        // recent records.
                        records.sortByDescending { it.time }
                    }

                    withContext(Dispatchers.Main) {
                        // 检查Fragment是否仍然有效
                        if (!isAdded) return@withContext
                        // allData gets a new list here, and originalData gets a copy of it as the
                        // snapshot for searchByKeyword. Paging restarts at page 1.
                        allData = records
                        originalData = ArrayList(records)
                        page = 1


                        // 更新分页
                        loadPageData()

                        // 结束刷新动画
                        refreshLayout?.finishRefreshing()

                        // 如果是第一次加载且没有数据，确保空状态视图显示
                        if (allData.isEmpty() && page == 1) {
                            // An empty records list here means loadPageData has just given the
                            // adapter an empty list; the flag and full refresh make the empty view
                            // appear.
                            mAdapter.isUseEmpty = true
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    // A directory that does not exist leads to the empty state, with the lists
                    // reset and page 1 shown, rather than to an error.
                    Log.d(TAG, "Translation directory does not exist")
                    // 创建默认空视图
                    withContext(Dispatchers.Main) {
                        // 检查Fragment是否仍然有效
                        if (!isAdded) return@withContext
                        allData = records
                        originalData = ArrayList(records)
                        page = 1

                        // 加载第一页（显示空状态）
                        loadPageData()

                        // 确保空状态视图显示
                        mAdapter.isUseEmpty = true
                        mAdapter.notifyDataSetChanged()

                        // 结束刷新动画
                        refreshLayout?.finishRefreshing()
                    }
                }
            } catch (e: Exception) {
                // Failures reset both lists to empty, show page 1 as the empty view, and stop the
                // animation. The detached-fragment error thrown by getTranslationDir is only
                // logged a second time.
                Log.e(TAG, "Error loading data", e)
                withContext(Dispatchers.Main) {
                    // 检查Fragment是否仍然有效
                    if (!isAdded) return@withContext

                    // 显示空白视图
                    allData = mutableListOf()
                    originalData = mutableListOf()
                    page = 1
                    loadPageData()

                    // 结束刷新动画
                    refreshLayout?.finishRefreshing()

                    mAdapter.isUseEmpty = true
                    mAdapter.notifyDataSetChanged()

                    if (e.message?.contains("Fragment not attached") == true) {
                        // 忽略这个特定的错误，因为它可能是由于Fragment生命周期导致的
                        Log.e(TAG, "Fragment not attached error, ignoring")
                    }
                }
            }
        }
    }

    // 加载分页数据
    @SuppressLint("NotifyDataSetChanged")
    internal fun loadPageData() {
        // 使用同步锁保护数据访问
        val dataToShow = synchronized(dataLock) {
            // page counts from 1: page 2 with pageSize 10 gives startIndex 10 and endIndex min(20,
            // size). The slice is copied inside the lock, so the adapter holds its own list and
            // not a live view of allData, which IO coroutines modify.
            val startIndex = (page - 1) * pageSize
            val endIndex = minOf(startIndex + pageSize, allData.size)

            if (startIndex < allData.size) {
                // 创建列表副本以避免并发修改问题
                ArrayList(allData.subList(startIndex, endIndex))
            } else {
                // null means the page starts at or past the end, for example page 4 when 25
                // records give only three pages.
                null
            }
        }

        // isNoMoreData becomes true once the rows loaded so far reach allData's size. With 25
        // records, page 3 gives (3 - 1) * 10 + 5 = 25 >= 25, so load-more stops; page 2 gives 20 <
        // 25.
        if (dataToShow != null) {
            // Page 1 replaces the rows and later pages append, so callers must load pages in order
            // starting at 1, as deleteSelectedItems does when it rebuilds several pages.
            if (page == 1) {
                // 第一页，替换数据
                mAdapter.setNewInstance(dataToShow)
                isNoMoreData = false
            } else {
                // 后续页，添加数据
                mAdapter.addData(dataToShow)
            }

            // 检查是否已加载全部数据
            isNoMoreData = (page - 1) * pageSize + dataToShow.size >= allData.size
        } else {
            // 没有数据或超出范围
            if (page == 1) {
                // An out-of-range page 1 only happens with no records, so the adapter is cleared;
                // later out-of-range pages keep the rows already shown.
                mAdapter.setNewInstance(mutableListOf())
            }
            isNoMoreData = true
        }

        // 结束加载更多动画
        refreshLayout?.finishLoadmore()
    }

    // 加载更多数据
    private fun loadMoreData() {
        // Reached from onLoadMore after page has been raised. loadPageData ends the footer
        // animation itself, and the else branch ends it directly.
        if (!isNoMoreData) {
            // 添加下一页数据
            loadPageData()
        } else {
            refreshLayout?.finishLoadmore()
        }
    }

    // 获取翻译目录
    private fun getTranslationDir(): String {
        // 确保Fragment已附加到Activity
        if (!isAdded) {
            // Throws when detached because requireActivity would fail. Every caller runs inside a
            // try that catches Exception, so this becomes a log entry and at most a toast.
            throw IllegalStateException("Fragment not attached to an activity")
        }
        // Records are kept per user under the app's external files directory as
        // translations/user_<id>. The !! throws when that directory is unavailable.
        val translationDir = "${requireActivity().getExternalFilesDir(null)!!.absolutePath}/translations/user_${getUserId()}"
        Log.d(TAG, "Translation directory: $translationDir")
        return translationDir
    }

    // 获取当前用户ID，未登录时返回default
    private fun getUserId(): String {
        // Without a logged-in user, records are read from and written to user_default, separate
        // from any account's folder.
        return CacheUtil.user?.user?.u_s_id ?: "default"
    }

    /**
     * Clearing the reference turns the refreshLayout?. calls into no-ops for coroutines that
     * finish after the view is gone.
     */
    override fun onDestroyView() {
        // 释放资源
        refreshLayout = null
        super.onDestroyView()
    }

    /**
     * 导航到云端记录页面（空实现）
     */
    private fun navigateToCloudRecords() {
    }

    /**
     * REQUEST_GROUP_SELECT links the two move flows that use startActivityForResult to the reload
     * in onActivityResult.
     */
    companion object {
        // 请求码常量
        private const val REQUEST_GROUP_SELECT = 1001

        // SharedPreferences相关
        private const val PREFS_NAME = "CloudDialogPrefs"
        private const val KEY_DIALOG_SHOWN = "isCloudDialogShown"

        // 创建新实例
        fun newInstance(groupId: String = "", groupName: String = ""): SimultaneousRecordFragment {
            // An arguments bundle is always attached, but it holds the group keys only for a
            // non-empty groupId. initView reads missing keys as empty, so newInstance() with no
            // arguments gives the ungrouped list of all records.
            return SimultaneousRecordFragment().apply {
                arguments = Bundle().apply {
                    if (groupId.isNotEmpty()) {
                        putString("groupId", groupId)
                        putString("groupName", groupName)
                    }
                }
            }
        }
    }
}
