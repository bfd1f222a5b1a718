/*
 * Shows the user's cloud-synced recordings as a paged list, lets the user search, multi-select and
 * delete them, and opens or shares each one. Pages are requested through the view model in
 * loadData, and createObserver receives the encrypted reply, decrypts and parses it, and then
 * replaces or extends the adapter's list depending on pageNum. Opening a record first looks for a
 * JSON copy in the user's cloud folder. Without one, the text file is downloaded and turned into a
 * TranslateHisModel, the audio is downloaded beside it, and the model is saved as JSON before the
 * list reloads. Search filters only the pages already loaded, using originalData as the unfiltered
 * copy, and deletes keep that copy in step with the adapter.
 */
package com.taltania.client.view.record

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.LoadingView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.CloudRecordModel
import com.taltania.client.bean.CloudRecordResponse
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.Result
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.CloudRecordAdapter
import com.taltania.client.customview.CustomLoadingDialog
import com.taltania.client.databinding.ActivityCloudRecordsBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.view.home.TranslationHisViewModel
import com.taltania.client.widget.CustomDialog
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep

/**
 * isRequesting, lastRequestTime and hasNext are shared by the two load-more paths (the refresh
 * layout and the adapter's load-more module) and by createObserver. createObserver is the only
 * place that clears isRequesting or sets hasNext.
 */
class CloudRecordsActivity : BaseTranslationActivity<TranslationHisViewModel, ActivityCloudRecordsBinding>() {

    /**
     * Page that loadData requests next. A value of 1 means the reply replaces the list, and any
     * higher value appends to it. It is raised before a load-more and stepped back by
     * createObserver when that page fails.
     */
    var pageNum = 1

    // 已成功加载到的页码
    private var loadedPageNum = 1
     var pageSize = 10
    /**
     * Time of the last loadData call. The refresh layout's onLoadMore drops a request that comes
     * less than MIN_REQUEST_INTERVAL after it.
     */
    private var lastRequestTime = 0L
    /**
     * True from loadData until createObserver sees the reply, whether it succeeds or fails. While
     * it is set, the refresh layout's listeners send no new request.
     */
    private var isRequesting = false
     /**
      * Set from each page reply: true when the reply's next field is non-null.
      */
     var hasNext = false
     var TAG = "CloudRecordsActivity"
    private val MIN_REQUEST_INTERVAL = 1000L

    /**
     * Flipped by toggleEditMode. While it is true, tapping a row selects it instead of opening the
     * record.
     */
    internal var isEditMode = false

     /**
      * Created on first use. Taps cast the row back to Result by position, and the edit icon and
      * the more icon both open the same action sheet for that row.
      */
     val mAdapter by lazy {
        CloudRecordAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.data[position] as Result
                handleItemClick(item)
            }

            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.data[position] as Result
                when (view.id) {
                    R.id.img_edit, R.id.iv_more -> {
                        showBottomActionSheet(position)
                    }
                }
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        data.tvTitle.text = "多端同步"
        data.ivBack.clNoRep { finish() }

        data.tvManage.clNoRep { toggleEditMode() }

        // Swaps the title bar for the search bar and brings up the keyboard on the input field.
        data.ivSearch.clNoRep {
            data.normalTitleLayout.visibility = View.GONE
            data.searchTitleLayout.visibility = View.VISIBLE

            data.etSearch.requestFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
            imm?.showSoftInput(data.etSearch, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
        }

        // Clearing the text fires the watcher below, so performSearch with an empty keyword runs
        // before the rest of this handler. With a snapshot in originalData, a copy of the full
        // loaded list is restored and load-more is marked ended. Without a snapshot, page 1 is
        // requested again.
        data.ivBack2.clNoRep {
            data.searchTitleLayout.visibility = View.GONE
            data.normalTitleLayout.visibility = View.VISIBLE
            data.etSearch.setText("")

            val imm = getSystemService(INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
            imm?.hideSoftInputFromWindow(data.etSearch.windowToken, 0)

            if (originalData.isNotEmpty()) {
                mAdapter.setNewInstance(originalData.toMutableList())
                data.refreshLayout.finishRefreshing()
                data.refreshLayout.finishLoadmore()

                disableLoadMore()
            } else {
                pageNum = 1
                loadData()
            }
        }

        // Works like the back arrow, except that the list is restored from originalData itself.
        // With no snapshot, loadData requests whatever page pageNum holds instead of resetting it
        // to 1.
        data.tvCancel.clNoRep {
            data.searchTitleLayout.visibility = View.GONE
            data.normalTitleLayout.visibility = View.VISIBLE
            data.etSearch.setText("")

            val imm = getSystemService(INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
            imm?.hideSoftInputFromWindow(data.etSearch.windowToken, 0)

            if (originalData.isNotEmpty()) {
                mAdapter.setList(originalData)
                disableLoadMore()
            } else {
                loadData()
            }
        }

        // Every edit runs a search on the trimmed text, including the setText calls made by the
        // handlers above.
        data.etSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                val keyword = s?.toString()?.trim() ?: ""
                performSearch(keyword)
            }
        })

        // The search key repeats the search for the current text, which the watcher has already
        // applied, and hides the keyboard. Returning true consumes the action.
        data.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                performSearch(data.etSearch.text.toString().trim())

                val imm = getSystemService(INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
                imm?.hideSoftInputFromWindow(data.etSearch.windowToken, 0)

                true
            } else {
                false
            }
        }

        // The label set here is set again by updateBottomBarState, which derives it from the
        // adapter's state.
        data.tvSelectAll.setOnClickListener {
            if (mAdapter.isAllSelected()) {
                mAdapter.clearSelections()
                data.tvSelectAll.text = "全选"
            } else {
                mAdapter.selectAll()
                data.tvSelectAll.text = "取消全选"
            }
            updateBottomBarState()
        }

        // With nothing selected only a toast is shown. Otherwise deletion waits for confirmation
        // in the dialog.
        data.tvDelete.setOnClickListener {
            val selectedItems = mAdapter.getSelectedItems()
            if (selectedItems.isEmpty()) {
                ToastUtils.showShort("请选择要删除的记录")
                return@setOnClickListener
            }

            showBatchDeleteConfirmDialog(selectedItems)
        }

        setupRefreshLayout()
        setupRecyclerView()

        loadData()
    }

    /**
     * Sets up pull-to-refresh and pull-up load-more. When a listener declines to send a request,
     * it finishes its own animation at once, because createObserver, which normally finishes both,
     * only runs when a reply arrives.
     */
    private fun setupRefreshLayout() {
        data.refreshLayout.apply {
            setHeaderView(ProgressLayout(this@CloudRecordsActivity).apply {
                setColorSchemeColors(Color.parseColor("#29E7FA"))
                setProgressBackgroundColorSchemeColor(Color.WHITE)
            })

            setBottomView(LoadingView(this@CloudRecordsActivity))
            setFloatRefresh(true)

            setEnableRefresh(true)
            setEnableLoadmore(true)
            setAutoLoadMore(true)

            setOnRefreshListener(object : RefreshListenerAdapter() {
                override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                    // A refresh while a request is in flight is dropped, and pageNum is left as it
                    // is.
                    if (isRequesting) {
                        refreshLayout@finishRefreshing()
                        return
                    }
                    pageNum = 1
                    loadData()
                }
                override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                    // Declined when the last reply had no next link or a request is still in
                    // flight.
                    if (!hasNext || isRequesting) {
                        refreshLayout@finishLoadmore()
                        return
                    }

                    // Throttle example: with a request sent at 5000 ms, a load-more at 5600 ms
                    // gives 600 < 1000 and is dropped.
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastRequestTime < MIN_REQUEST_INTERVAL) {

                        refreshLayout@finishLoadmore()
                        return
                    }

                    // pageNum is advanced before the request, and createObserver steps it back if
                    // this page fails.
                    pageNum++
                    loadData()
                }
            })
        }
    }

    /**
     * The adapter's own load-more module starts disabled. Only enableLoadMore turns it on, after a
     * reply that has a next page.
     */
    private fun setupRecyclerView() {
        data.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CloudRecordsActivity)
            adapter = mAdapter
        }

        val emptyView = layoutInflater.inflate(R.layout.layout_empty_view_cloud, data.recyclerView, false)
        mAdapter.setEmptyView(emptyView)

        mAdapter.isUseEmpty = true

        // Unlike the refresh layout's handler, this one checks only hasNext, with no isRequesting
        // or time check.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            if (hasNext) {
                pageNum++
                loadData()
            }
        }

        mAdapter.loadMoreModule.isEnableLoadMore = false
    }

     /**
      * Unfiltered copy of the loaded rows, used by search. Empty means no search has started. Once
      * it is set, createObserver and the delete paths keep it updated, and closing the search bar
      * does not clear it.
      */
     var originalData: List<Result> = emptyList()

    /**
     * The filter runs only over pages already loaded. The snapshot is taken only while
     * originalData is still empty, and each page loaded while it is set is added to it.
     */
    private fun performSearch(keyword: String) {
        // The copy is taken from the adapter as it stands. A search started on an empty list
        // therefore leaves originalData empty and finds nothing.
        if (originalData.isEmpty() && mAdapter.data.isNotEmpty()) {
            originalData = mAdapter.data.toList()
        }

        // An empty keyword restores the full list. The adapter's load-more is turned back on only
        // if the last reply had a next page.
        if (keyword.isEmpty()) {
            if (originalData.isNotEmpty()) {
                mAdapter.setList(originalData)

                if (hasNext) {
                    enableLoadMore()
                } else {
                    disableLoadMore()
                }
            }
            return
        }

        // Case-insensitive match on file_obj.title. A row with no file_obj or no title never
        // matches. For the keyword "ab", the titles "AB-1" and "xab" match, but "a b" does not.
        val filteredList = originalData.filter { item ->
            item.file_obj?.title?.contains(keyword, ignoreCase = true) ?: false
        }

        mAdapter.setList(filteredList)

        // A filtered list is not paged any further, so load-more is marked ended.
        disableLoadMore()

        if (filteredList.isEmpty()) {
            ToastUtils.showShort("未找到包含\"$keyword\"的记录")
        }
    }

     /**
      * Called after a reply that has a next page. Turns the module on and returns it to its idle
      * state, so the next scroll to the end can trigger it.
      */
     fun enableLoadMore() {
        mAdapter.loadMoreModule.isEnableLoadMore = true
        mAdapter.loadMoreModule.loadMoreComplete()
    }

     /**
      * Tells the adapter's load-more that there is no more data. Passing true hides its end view.
      */
     fun disableLoadMore() {
        mAdapter.loadMoreModule.loadMoreEnd(true)
    }

    /**
     * Requests pageNum, and the result arrives in createObserver through cloudRecordsListData.
     * isRequesting and lastRequestTime are set first so the refresh listeners treat the request as
     * in flight.
     */
    private fun loadData() {
        isRequesting = true
        lastRequestTime = System.currentTimeMillis()
        getViewModel().getCloudRecordList(pageSize, pageNum)
    }

     /**
      * In edit mode a tap toggles selection. The row is found by equality in the adapter's data,
      * and an item that is no longer there is ignored.
      */
     private fun handleItemClick(item: Result) {
        if (isEditMode) {
            val position = mAdapter.data.indexOf(item)
            if (position != -1) {
                mAdapter.toggleSelection(position)

                mAdapter.notifyItemChanged(position)
                updateBottomBarState()
            }
            return
        }
        // A valid local JSON copy opens without network. An unreadable one is deleted and
        // downloaded again, and the new file is written under a new time.
        val existingRecord = checkIfRecordExists(item.id)

        if (existingRecord != null) {
            val model = loadModelFromFile(existingRecord)
            if (model != null) {
                openLocalRecord(model)
            } else {
                ToastUtils.showShort("记录文件损坏，需要重新下载")
                existingRecord.delete()
                downloadRecord(item)
            }
        } else {
            downloadRecord(item)
        }
    }

    /**
     * The position is checked against the current list here and again when Share is tapped, since
     * the list may change while the sheet is open. Delete passes the position on, and deleteItem
     * checks it once more.
     */
    private fun showBottomActionSheet(position: Int) {
        if (position < 0 || position >= mAdapter.data.size) return

        val item = mAdapter.data.get(position)

        val bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogStyle)

        val bottomSheetView = layoutInflater.inflate(R.layout.dialog_cloud_record_actions, null)

        bottomSheetView.findViewById<View>(R.id.btn_share).setOnClickListener {
            bottomSheetDialog.dismiss()
            if (position >= 0 && position < mAdapter.data.size) {
                val sharedItem = mAdapter.data.get(position)
                shareRecordAsZip(sharedItem)
            }
        }

        bottomSheetView.findViewById<View>(R.id.btn_delete).setOnClickListener {
            bottomSheetDialog.dismiss()
            showDeleteConfirmDialog(position)
        }

        bottomSheetView.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(bottomSheetView)
        bottomSheetDialog.show()
    }

    /**
     * Zips every file in the cloud folder whose name starts with cloud_<id>_ into the app cache
     * and offers the zip through the system share sheet. The trailing underscore keeps record 1
     * from picking up the files of record 12. The packing runs on IO while the dialog on Main
     * shows percent progress.
     */
    private fun shareRecordAsZip(record: Result) {
        lifecycleScope.launch(Dispatchers.Main) {
            val progressDialog = CustomLoadingDialog(this@CloudRecordsActivity)
            progressDialog.setMessage("正在准备文件...")
            progressDialog.show()

            try {
                // Pack the record's local files into a zip, reporting progress in the dialog
                val zipFile = withContext(Dispatchers.IO) {
                    val recordFiles = File(getCloudTranslationDir()).listFiles { file ->
                        file.name.startsWith("cloud_${record.id}_")
                    }
                    // No matching files, or a null listing when the folder cannot be read, leads
                    // to the failure toast below.
                    if (recordFiles.isNullOrEmpty()) {
                        null
                    } else {
                        // Each share of a record reuses the same target name, so FileOutputStream
                        // replaces the earlier zip.
                        val target = File(cacheDir, "cloud_${record.id}.zip")
                        // The progress lambda is called from the IO context, so it switches to
                        // Main before touching the dialog.
                        val success = zipFilesWithProgress(recordFiles, target.absolutePath) { progress ->
                            withContext(Dispatchers.Main) {
                                progressDialog.setMessage("$progress%")
                            }
                        }
                        if (success) target else null
                    }
                }

                if (zipFile == null) {
                    progressDialog.dismiss()
                    ToastUtils.showShort("分享准备失败")
                    return@launch
                }

                progressDialog.dismiss()

                try {
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "application/zip"
                        // The authority must match a FileProvider declared for this package, and
                        // the file must lie under a path that provider exposes. Otherwise
                        // getUriForFile throws and the inner catch shows the failure toast.
                        val uri = FileProvider.getUriForFile(
                            this@CloudRecordsActivity,
                            "${packageName}.fileprovider",
                            zipFile
                        )
                        putExtra(Intent.EXTRA_STREAM, uri)
                        // Lets the receiving app read the content URI without holding storage
                        // permission.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    startActivity(Intent.createChooser(shareIntent, "分享文件"))
                } catch (e: Exception) {
                    Log.e(TAG, "分享ZIP文件失败", e)
                    ToastUtils.showShort("分享失败：${e.message}")
                }

            } catch (e: Exception) {
                // Any failure while preparing, including one inside the IO block, dismisses the
                // dialog here.
                Log.e(TAG, "准备分享文件失败", e)
                progressDialog.dismiss()
                ToastUtils.showShort("分享准备失败：${e.message}")
            }
        }
    }

    /**
     * Writes each existing source file as a flat entry named by its file name. Progress is
     * reported after every array element, existing or not, as the share of elements done, so 3
     * files give 33, 66 and 100. Any exception is logged and the function returns false.
     */
    internal suspend fun zipFilesWithProgress(
        srcFiles: Array<File>,
        zipFilePath: String,
        progressCallback: suspend (Int) -> Unit
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            val zipOut = ZipOutputStream(
                BufferedOutputStream(
                    FileOutputStream(zipFilePath)
                )
            )
            try {

            // forEachIndexed keeps the index for the percentage, and a missing file still counts
            // toward it.
            srcFiles.forEachIndexed { index, file ->
                if (file.exists()) {
                    val buffer = ByteArray(1024)
                    val fis = FileInputStream(file)
                    val bis = BufferedInputStream(fis)
                    try {

                    zipOut.putNextEntry(ZipEntry(file.name))

                    var count: Int
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while (bis.read(buffer).also { count = it } > 0) {
                        zipOut.write(buffer, 0, count)
                    }

                    zipOut.closeEntry()
                    } finally {
                        bis.close()
                        fis.close()
                    }
                }
                // Percentage of files processed so far
                progressCallback((index + 1) * 100 / srcFiles.size)
            }

            } finally {
                // Closing the zip stream writes the archive's central directory. It runs even when
                // an entry fails, before the outer catch turns the error into false.
                zipOut.close()
            }
            true
        } catch (e: Exception) {
            Log.e(TAG, "压缩文件失败", e)
            false
        }
    }

    /**
     * Packs files the same way as zipFilesWithProgress, but without progress and without a
     * dispatcher switch, so it runs on the caller's thread.
     */
    internal fun zipFiles(srcFiles: Array<File>, zipFilePath: String): Boolean {
        return try {
            val zipOut = ZipOutputStream(
                BufferedOutputStream(
                    FileOutputStream(zipFilePath)
                )
            )
            try {

            srcFiles.forEach { file ->
                if (file.exists()) {
                    val buffer = ByteArray(1024)
                    val fis = FileInputStream(file)
                    val bis = BufferedInputStream(fis)
                    try {

                    val entry = ZipEntry(file.name)
                    zipOut.putNextEntry(entry)

                    var count: Int
                    while (bis.read(buffer).also { count = it } > 0) {
                        zipOut.write(buffer, 0, count)
                    }

                    zipOut.closeEntry()
                    } finally {
                        bis.close()
                        fis.close()
                    }
                }
            }

            } finally {
                zipOut.close()
            }
            true
        } catch (e: Exception) {
            Log.e(TAG, "压缩文件失败", e)
            false
        }
    }

    /**
     * Cancelling rebinds the row at the given position so it is drawn again.
     */
    private fun showDeleteConfirmDialog(position: Int) {
        val dialog = CustomDialog(
            this,
            "提示",
            "确认删除该条记录？"
        )

        dialog.setListener(object : CustomDialog.DialogInterface {
            override fun onSelect() {
                deleteItem(position)
            }

            override fun onCancel() {
                mAdapter.notifyItemChanged(position)
            }
        })

        dialog.show()
    }

    /**
     * The count shown is the number of items selected when the dialog opened, and that same list
     * is what gets deleted.
     */
    private fun showBatchDeleteConfirmDialog(selectedItems: List<Result>) {
        val dialog = CustomDialog(
            this,
            "提示",
            "确认删除选中的 ${selectedItems.size} 条记录？"
        )

        dialog.setListener(object : CustomDialog.DialogInterface {
            override fun onSelect() {
                batchDeleteItems(selectedItems)
            }

            override fun onCancel() {
            }
        })

        dialog.show()
    }


    /**
     * Sends all selected ids in one request and handles the first value delivered by
     * deleteCloudRecordData. On that first call the observer removes every observer this activity
     * holds on that LiveData, so one delete's handler does not run again for a later delete. On
     * success the rows leave both the adapter and originalData, the selections are cleared and
     * edit mode is flipped.
     */
    private fun batchDeleteItems(selectedItems: List<Result>) {
        val loadingDialog = CustomLoadingDialog(this)
        loadingDialog.setMessage("正在删除...")
        loadingDialog.show()

        val ids = selectedItems.map { it.id }
        getViewModel().batchDeleteCloudRecords(ids)

        getViewModel().deleteCloudRecordData.observe(this) { result ->
            getViewModel().deleteCloudRecordData.removeObservers(this)
            loadingDialog.dismiss()

            parseDataState(
                result,
                {
                    ToastUtils.showShort("删除成功")

                    selectedItems.forEach { item -> mAdapter.remove(item) }
                    // Subtracting one list from another drops every element equal to one of the
                    // selected items.
                    originalData = originalData - selectedItems
                    mAdapter.clearSelections()

                    updateBottomBarState()
                    // toggleEditMode flips isEditMode. Leaving edit mode clears the selections,
                    // hides the bar and restores the manage label.
                    toggleEditMode()
                },
                {
                    ToastUtils.showShort("删除失败: ${it.errorMsg}")
                }
            )
        }
    }

    /**
     * Reads the row when the delete is confirmed and sends its id as a string. It uses the same
     * one-shot observer pattern as batchDeleteItems.
     */
    private fun deleteItem(position: Int) {
        if (position < 0 || position >= mAdapter.data.size) return

        val item = mAdapter.data.get(position)

        val loadingDialog = CustomLoadingDialog(this)
        loadingDialog.setMessage("正在删除...")
        loadingDialog.show()

        getViewModel().deleteCloudRecord(item.id.toString())

        getViewModel().deleteCloudRecordData.observe(this) { result ->
            getViewModel().deleteCloudRecordData.removeObservers(this)
            loadingDialog.dismiss()

            parseDataState(
                result,
                {
                    ToastUtils.showShort("删除成功")

                    // Removes by object, because the list may have changed while the confirm
                    // dialog was open.
                    mAdapter.remove(item)
                    originalData = originalData - item

                    // The bottom bar reflects selections only in edit mode, so it is refreshed
                    // only then.
                    if (isEditMode) {
                        updateBottomBarState()
                    }
                },
                {
                    ToastUtils.showShort("删除失败: ${it.errorMsg}")
                    // On failure the row at the original position is rebound.
                    mAdapter.notifyItemChanged(position)
                }
            )
        }
    }

     /**
      * Looks in the user's cloud folder for a file matching cloud_<id>_….json. The audio file has
      * the same prefix but is excluded by the suffix. When several files match, the first one
      * listFiles returns is used, and that order is not defined.
      */
     fun checkIfRecordExists(cloudId: Int): File? {
        val directory = File(getCloudTranslationDir())
        if (!directory.exists()) return null

        val files = directory.listFiles { file ->
            file.name.startsWith("cloud_${cloudId}_") && file.name.endsWith(".json")
        }

        return files?.firstOrNull()
    }

     /**
      * Any read or parse error returns null instead of throwing, and handleItemClick treats that
      * as a damaged file.
      */
     fun loadModelFromFile(file: File): TranslateHisModel? {
        return try {

            val jsonString = file.readText()

            val gson = Gson()
            gson.fromJson(jsonString, TranslateHisModel::class.java)
        } catch (e: Exception) {
            Log.e(TAG, "加载模型失败", e)
            null
        }
    }

     /**
      * Only the model's time is passed to the detail screen, as the "time" extra.
      */
     fun openLocalRecord(model: TranslateHisModel) {

        val intent = Intent(this, TranslationCloudDetailActivity::class.java).apply {
            putExtra("time", model.time)
        }

        startActivity(intent)
    }

    /**
     * The dialog closes when the download chain calls back, whether it succeeded or failed. The
     * callback does nothing else with the model, so the record opens only when it is tapped again
     * after the JSON exists.
     */
    private fun downloadRecord(item: Result) {
        val loadingDialog = CustomLoadingDialog(this)
        loadingDialog.setMessage("正在加载记录...")
        loadingDialog.show()

        downloadAndConvertToModel(
            textFileUrl = item.text_file.oss_url,
            audioFileUrl = item.audio_file.oss_url,
            collectionId = item.id,
            collectionName = item.collection_name,
            sourceLanguage = item.source_language,
            targetLanguage = item.target_language
        ) { _ ->
            runOnUiThread {
                loadingDialog.dismiss()
            }
        }
    }

     /**
      * Writes the model as JSON named cloud_<id>_translation_<time>.json, then reloads page 1 on
      * Main and shows a toast. A write failure is only logged, and in that case no reload happens.
      */
     fun saveModelToLocal(model: TranslateHisModel, cloudId: Int) {
        try {
            val fileName = "cloud_${cloudId}_translation_${model.time}.json"
            val file = File(getCloudTranslationDir(), fileName)

            val modelJson = Gson().toJson(model)
            file.writeText(modelJson)

            Log.d(TAG, "模型已保存到本地: ${file.absolutePath}")
            lifecycleScope.launch(Dispatchers.Main) {
                pageNum = 1
                loadData()
                ToastUtils.showShort("文件已加载")
            }
        } catch (e: Exception) {
            Log.e(TAG, "保存模型到本地失败", e)
        }
    }

     /**
      * Fetches the text file as a string, converts it to a model and starts the audio download.
      * The callback receives the model once the audio attempt ends, whether or not the audio
      * arrived, or null when the text fetch or the conversion fails. The JSON copy is written only
      * when the audio succeeds, inside downloadAudioFile.
      */
     fun downloadAndConvertToModel(
        textFileUrl: String,
        audioFileUrl: String,
        collectionId: Int,
        collectionName: String,
        sourceLanguage: String?,
        targetLanguage: String?,
        callback: (TranslateHisModel?) -> Unit
    ) {
        OkGo.get<String>(textFileUrl)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val txtContent = response.body() ?: ""

                        // Logs at most the first 100 characters, adding an ellipsis when the text
                        // is cut.
                        val preview = if (txtContent.length > 100) txtContent.substring(0, 100) + "..." else txtContent
                        Log.d(TAG, "下载的文本内容: $preview")

                        // Null language names become empty strings.
                        val model = convertTxtToModel(
                            txtContent = txtContent,
                            audioPath = audioFileUrl,
                            fromName = sourceLanguage ?: "",
                            toName = targetLanguage ?: "",
                            collectionId = collectionId,
                            collectionName = collectionName,
                        )

                        // audioReady is not used, so the caller gets the model in both cases.
                        downloadAudioFile(audioFileUrl, model, collectionId) { audioReady ->
                            callback(model)
                        }

                    } catch (e: Exception) {
                        Log.e(TAG, "处理下载内容失败", e)
                        ToastUtils.showShort("网络波动，请稍后重试")
                        callback(null)
                    }
                }

                override fun onError(response: Response<String>) {
                    Log.e(TAG, "下载文本文件失败: ${response.message()}")
                    ToastUtils.showShort("网络波动，请稍后重试")

                    callback(null)
                }
            })
    }

    /**
     * Downloads the audio into the cloud folder as cloud_<id>_audio_<time>.mp3. On success, the
     * model's audioPath is switched to the local path and the model is saved. On error, the
     * callback gets false and the model is not saved.
     */
    private fun downloadAudioFile(audioUrl: String, model: TranslateHisModel, cloudId: Int, callback: (Boolean) -> Unit) {
        try {
            val directory = File(getCloudTranslationDir())
            if (!directory.exists()) {
                directory.mkdirs()
            }

            val fileName = "cloud_${cloudId}_audio_${model.time}.mp3"
            val audioFile = File(directory, fileName)

            val downloadRequest = OkGo.get<File>(audioUrl)
                .tag(this)

            downloadRequest.execute(object : FileCallback(audioFile.parent, audioFile.name) {
                override fun onSuccess(response: Response<File>) {
                    Log.d(TAG, "音频文件下载成功: ${audioFile.absolutePath}")

                    // Before this line audioPath still holds the remote URL that was passed into
                    // convertTxtToModel.
                    model.audioPath = audioFile.absolutePath

                    saveModelToLocal(model, cloudId)

                    callback(true)
                }

                override fun onError(response: Response<File>) {
                    Log.e(TAG, "下载音频文件失败: ${response.message()}")
                    callback(false)
                }

                override fun onStart(request: Request<File, out Request<Any, Request<*, *>>>?) {
                    super.onStart(request)
                    Log.d(TAG, "开始下载音频文件")
                }
            })

        } catch (e: Exception) {
            Log.e(TAG, "准备下载音频文件失败", e)
            callback(false)
        }
    }

    /**
     * Builds <external files dir>/translations/user_<u_s_id>/cloud, using "default" when no user
     * is cached, so each account keeps its own records. The folder is created on any call that
     * finds it missing.
     */
    private fun getCloudTranslationDir(): String {
        val baseDir = getExternalFilesDir(null)!!.absolutePath
        val userId = CacheUtil.getUser()?.user?.u_s_id ?: "default"
        val userDir = "$baseDir/translations/user_$userId"
        val cloudDir = "$userDir/cloud"
        val directory = File(cloudDir)
        if (!directory.exists()) {
            directory.mkdirs()
        }

        Log.d(TAG, "Cloud translation directory: $cloudDir")
        return cloudDir
    }

    /**
     * Reads blocks made of a time line, two text lines and a separator. A line containing -->
     * starts a block, and the cursor then jumps 4 lines; any other line is skipped on its own. End
     * times are stored as baseTime plus the offset, while start times and durations are stored as
     * plain offsets.
     */
    private fun convertTxtToModel(
        txtContent: String,
        audioPath: String,
        fromName: String?,
        toName: String?,
        collectionId: Int,
        collectionName: String
    ): TranslateHisModel {

        val from = fromName ?: ""
        val to = toName ?: ""

        val contentList = mutableListOf<ContentItem>()

        val lines = txtContent.split("\n")
        var index = 0
        val baseTime = System.currentTimeMillis()

        while (index < lines.size) {
            // A block whose time line does not split into exactly two parts adds nothing but still
            // consumes 4 lines.
            if (index < lines.size && lines[index].contains("-->")) {
                val timeLine = lines[index].trim()

                // Lines past the end of the text count as empty, so a block at the very end is
                // still read.
                val aContent = if (index + 1 < lines.size) lines[index + 1].trim() else ""
                val bContent = if (index + 2 < lines.size) lines[index + 2].trim() else ""

                val times = timeLine.split("-->")
                if (times.size == 2) {
                    val startTime = times[0].trim()
                    val endTime = times[1].trim()
                    val startTimeMs = parseTimestampToMs(startTime)
                    val endTimeMs = parseTimestampToMs(endTime)
                    // Example: 00:01.500 --> 00:03.200 gives a start of 1500, an end of 3200 and a
                    // duration of 1700 ms.
                    val duration = (endTimeMs - startTimeMs).toInt()

                    // A block is kept if either of its text lines is non-empty.
                    if (aContent.isNotEmpty() || bContent.isNotEmpty()) {
                        contentList.add(
                            ContentItem(
                                baseTime + endTimeMs,
                                aContent,
                                bContent,
                                duration,
                                startTimeMs.toInt(),
                                false
                            )
                        )
                    }
                }

                index += 4
            } else {
                index++
            }
        }

        // Length in whole seconds, taken from the last kept block's end offset: an end of 3200 ms
        // gives 3. With no blocks the length is 0.
        val maxTime = if (contentList.isNotEmpty()) {
            val lastEndTime = contentList.last().endTime - baseTime
            (lastEndTime / 1000)
        } else {
            0L
        }

        val allContent = buildAllContentFromItems(contentList)

        // The title uses the device locale and the same baseTime that the items are offset from.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val titleText = "云端同传${formatter.format(Date(baseTime))}"

        return TranslateHisModel(
            "同声传译",
            baseTime,
            from,
            to,
            allContent,
            "",
            contentList,
            maxTime,
            audioPath,
            false,
            false,
            titleText,
            collectionId.toString(),
            collectionName,
            collectionId.toString()
        )
    }

    /**
     * Accepts mm:ss[.fff] and hh:mm:ss[.fff]. Any other shape, or any part that is not a number,
     * gives 0. The digits after the dot are added as that many milliseconds, so 01:02:03.250 gives
     * 3,723,250.
     */
    private fun parseTimestampToMs(timestamp: String): Long {
        return try {
            val timeParts = timestamp.split(":")
            when (timeParts.size) {
                2 -> {
                    val minutes = timeParts[0].toLong()
                    val secondsAndMs = timeParts[1].split(".")
                    val seconds = secondsAndMs[0].toLong()
                    val ms = if (secondsAndMs.size > 1) secondsAndMs[1].toLong() else 0L
                    minutes * 60 * 1000 + seconds * 1000 + ms
                }
                3 -> {
                    val hours = timeParts[0].toLong()
                    val minutes = timeParts[1].toLong()
                    val secondsAndMs = timeParts[2].split(".")
                    val seconds = secondsAndMs[0].toLong()
                    val ms = if (secondsAndMs.size > 1) secondsAndMs[1].toLong() else 0L
                    hours * 3600 * 1000 + minutes * 60 * 1000 + seconds * 1000 + ms
                }
                else -> 0L
            }
        } catch (e: Exception) {
            Log.e(TAG, "解析时间戳失败: $timestamp", e)
            0L
        }
    }

    /**
     * Each item adds its originalContent and a newline, then its content and a blank line, and
     * empty fields are skipped. For example, originalContent "hi" with content "你好" gives
     * "hi\n你好\n\n".
     */
    private fun buildAllContentFromItems(contents: List<ContentItem>): String {
        val sb = StringBuilder()

        contents.forEach { item ->
            if (item.originalContent.isNotEmpty()) {
                sb.append(item.originalContent).append("\n")
            }
            if (item.content.isNotEmpty()) {
                sb.append(item.content).append("\n\n")
            }
        }

        return sb.toString()
    }

    private fun showMoreOptions(item: CloudRecordModel, position: Int) {
        ToastUtils.showShort("更多选项: ${item.title}")
    }

    /**
     * Leaving edit mode clears the selections before the adapter is told, so no selection carries
     * over into the next edit session.
     */
    private fun toggleEditMode() {
        isEditMode = !isEditMode

        if (isEditMode) {
            data.tvManage.text = "完成"
            data.bottomBar.visibility = View.VISIBLE
        } else {
            data.tvManage.text = "管理"
            data.bottomBar.visibility = View.GONE
            mAdapter.clearSelections()
        }

        mAdapter.setEditMode(isEditMode)
        updateBottomBarState()
    }

    /**
     * Derives the delete button and the select-all label from the adapter. With 3 selected, the
     * button is enabled, reads "删除(3)" and is fully opaque; with none, it is disabled at half
     * opacity. An empty list never shows "取消全选".
     */
    private fun updateBottomBarState() {
        val selectedCount = mAdapter.getSelectedItemCount()

        data.tvDelete.isEnabled = selectedCount > 0
        data.tvDelete.alpha = if (selectedCount > 0) 1.0f else 0.5f

        if (mAdapter.isAllSelected() && mAdapter.data.isNotEmpty()) {
            data.tvSelectAll.text = "取消全选"
        } else {
            data.tvSelectAll.text = "全选"
        }

        if (selectedCount > 0) {
            data.tvDelete.text = "删除($selectedCount)"
        } else {
            data.tvDelete.text = "删除"
        }
    }

    /**
     * Handles every list reply. isRequesting and both refresh animations are reset first, whatever
     * the outcome.
     */
    override fun createObserver() {
        getViewModel().cloudRecordsListData.observe(this) { result ->
            isRequesting = false

            data.refreshLayout.finishRefreshing()

            data.refreshLayout.finishLoadmore()

            parseDataState(
                result,
                { encrypted ->
                    val page = Gson().fromJson(AesUtils.aesDecrypt(encrypted), CloudRecordResponse::class.java)
                    // The payload is AES-encrypted JSON, which is decrypted and parsed into one
                    // page. A non-null next link means there are more pages.
                    hasNext = page.next != null
                    if (pageNum == 1) {
                        mAdapter.setList(page.results)
                    } else {
                        mAdapter.addData(page.results)
                    }
                    // originalData takes in new pages only after a search has taken a snapshot,
                    // and a page-1 reply replaces it.
                    if (originalData.isNotEmpty()) originalData = if (pageNum == 1) page.results else originalData + page.results
                    loadedPageNum = pageNum
                    if (hasNext) {
                        enableLoadMore()
                    } else {
                        disableLoadMore()
                    }
                },
                {
                    // A failure steps pageNum back, so a failed page 3 leaves 2. When it lands on
                    // 1, or a refresh at 1 fails, it becomes loadedPageNum: for example 1 after
                    // page 1 was loaded, or 3 when a refresh fails while page 3 was the last one
                    // loaded.
                    if (pageNum > 1) pageNum--
                    // 下拉刷新失败时，恢复为已加载的页码
                    if (pageNum == 1) pageNum = loadedPageNum
                    ToastUtils.showShort(it.errorMsg)
                }
            )
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_cloud_records
    }
}
