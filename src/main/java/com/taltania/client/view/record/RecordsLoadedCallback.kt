/*
 * Handles one page of cloud records. The response string is passed through AesUtils.aesDecrypt,
 * parsed into CloudRecordResponse and applied to the activity's adapter and originalData. Page 1
 * replaces both lists and later pages append to them, with load-more switched by hasNext. The
 * activity's pageNum and pageSize must already describe the requested page when this runs.
 */
package com.taltania.client.view.record

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltania.client.R
import com.taltania.client.bean.CloudRecordResponse
import me.hgj.jetpackmvvm.AesUtils

/**
 * 记录数据加载成功回调
 */
class RecordsLoadedCallback(
    private val activity: CloudRecordsActivity
) : (String) -> Unit {
    override fun invoke(data: String) {
        val decryptedData = AesUtils.aesDecrypt(data)
        Log.d(activity.TAG, "createObserver: $decryptedData")
        
        val info: CloudRecordResponse = Gson().fromJson(decryptedData, object : TypeToken<CloudRecordResponse>()  {}.type)
        Log.d(activity.TAG, "info: $info")
        
        // 判断是否还有更多数据
        activity.hasNext = info.results.size >= activity.pageSize
        
        // A count of 0 empties both lists, turns load-more off and shows the empty view.
        if (info.count == 0) {
            // 空数据时显示空视图
            activity.mAdapter.setList(emptyList())
            activity.originalData = emptyList()
            activity.disableLoadMore()
            activity.mAdapter.isUseEmpty = true
            val emptyView = activity.layoutInflater.inflate(
                R.layout.layout_empty_view_cloud, 
                activity.data.recyclerView, 
                false
            )
            activity.mAdapter.setEmptyView(emptyView)
        } else {
            // 更新数据列表
            if (activity.pageNum == 1) {
                activity.mAdapter.setList(info.results)
                activity.originalData = info.results.toList()
            } else {
                // Later pages append to both lists so originalData mirrors what the adapter shows.
                activity.mAdapter.addData(info.results)
                val list = activity.originalData.toMutableList()
                list.addAll(info.results)
                activity.originalData = list
            }
            
            // 控制加载更多
            if (activity.hasNext) {
                // hasNext is true only when a full page arrived. With pageSize 20, a page of 20
                // results keeps load-more on, while a page of 15 turns it off.
                activity.enableLoadMore()
            } else {
                activity.disableLoadMore()
            }
        }
    }
}
