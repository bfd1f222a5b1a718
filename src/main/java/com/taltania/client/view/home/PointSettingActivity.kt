/*
 * Shows a list of regions and marks the one the user has chosen. On start it requests the region
 * list. The reply is RSA-decrypted, its server default flags are cleared, it is loaded, and the
 * user's info is then fetched. The AES-decrypted user info marks each row whose regionCode
 * matches. Tapping an unmarked row moves the mark to it and sends its regionCode to the server.
 */
package com.taltania.client.view.home

import android.os.Bundle
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.PointDataSelectModelItem
import com.taltania.client.bean.UserDataInfo
import com.taltania.client.customadapter.PointSelectAdapter
import com.taltania.client.databinding.ActivityPointSettingBinding
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.RsaUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep

class PointSettingActivity :
    BaseTranslationActivity<TranslationViewModel, ActivityPointSettingBinding>() {

    /**
     * Created lazily on first use, and the click handler and both observers work on this one
     * instance's data list.
     */
    val mAdapter : PointSelectAdapter by lazy {
        PointSelectAdapter()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_point_setting
    }

    override fun initViews(savedInstanceState: Bundle?) {
        data.back.clNoRep {
            finish()
        }

        data.rvPoint.adapter = mAdapter
        mAdapter.addChildClickViewIds(R.id.tv_point)
        // itemBar点击事件
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val dataSelectModelItem = adapter.data[position] as PointDataSelectModelItem
            // 将之前选中的数据的选中状态重置，并更新UI
            // 判断当前点击的是否是已选中状态，避免重复释义
            if (dataSelectModelItem.defaultRegion != 1) {
                // Clears every flagged row and redraws only those rows, so after the tap only the
                // tapped row holds the flag. Tapping the row that is already marked does nothing.
                mAdapter.data.forEachIndexed { index, item ->
                    item as PointDataSelectModelItem
                    if (item.defaultRegion == 1) {
                        item.defaultRegion = 0
                        mAdapter.notifyItemChanged(index)
                    }
                }
                // 当前项设置为已选中，更新UI
                dataSelectModelItem.defaultRegion = 1
                // For example, with row 2 marked and row 5 tapped, rows 2 and 5 are redrawn and
                // updateRegionCode receives row 5's regionCode.
                mAdapter.notifyItemChanged(position)
                // 请求服务器，将当前选中的数据发生
                viewModel.updateRegionCode(dataSelectModelItem.regionCode)
            }

        }

        viewModel.getAzureVoiceRegionList()
    }

    override fun createObserver() {

        viewModel.mineInfoData.observe(this, Observer { resultState ->
            parseDataState(resultState, {
                // A null payload gives a null userBean, so no row gets marked.
                val userBean = it?.let {
                    Gson().fromJson<UserDataInfo>(
                        AesUtils.aesDecrypt(it),
                        object : TypeToken<UserDataInfo>() {}.type
                    )
                }

                userBean?.let { data ->
                    mAdapter.data.forEachIndexed { index, item ->
                        item as PointDataSelectModelItem
                        // Every row matching the user's regionCode is flagged, and with no match
                        // no row is marked.
                        if (data.regionCode == item.regionCode) {
                            item.defaultRegion = 1
                            mAdapter.notifyItemChanged(index)
                        }
                    }
                }
            })

        })

        viewModel.getRegionLiveData.observe(this, Observer { resultState ->
            parseDataState(resultState, {
                val pointDataSelectModelList: List<PointDataSelectModelItem> = Gson().fromJson(
                    RsaUtils.decString(it),
                    object : TypeToken<List<PointDataSelectModelItem>>() {}.type
                )
                // Server defaults are cleared so that the mark reflects only the user's saved
                // region, which is applied once user info arrives.
                pointDataSelectModelList.forEach { pointDataSelectModelItem ->
                    // 先清除服务器返回的默认选中状态
                    if (pointDataSelectModelItem.defaultRegion == 1) {
                        pointDataSelectModelItem.defaultRegion = 0
                    }
                }
                mAdapter.setDataSize(pointDataSelectModelList.size)
                mAdapter.setList(pointDataSelectModelList)
                // This is requested only after setList, so the user info is matched against a
                // loaded list.
                viewModel.getMeInfo()
            })
        })

    }

}
