/*
 * Shows a paged list of available packages, requested through MeViewModel.getMeSetmealList and
 * returned via mealListData. initViews wires the adapter's load-more listener and requests page 1.
 * The observer decrypts each response, parses it with Gson into CardListResponse, and either
 * replaces or appends rows depending on pageNum. pageNum and hasNext are shared between the
 * listener and the observer: the listener advances the page only when the last response was full,
 * and a failed load rolls the page back.
 */
package com.taltania.client.view.mine

import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.CardListResponse
import com.taltania.client.customadapter.AvailablePackageAdapter
import com.taltania.client.databinding.ActivityAvailablePackageBinding
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep

class AvailablePackageActivity : BaseTranslationActivity<MeViewModel, ActivityAvailablePackageBinding>() {

    // 使用 by lazy
    private val mAdapter: AvailablePackageAdapter by lazy { AvailablePackageAdapter() }

    private val TAG = "AvailablePackageActivity"
    /**
     * Page index starting at 1; incremented before a load-more request and decremented if that
     * request fails.
     */
    var pageNum = 1
    var pageSize = 10
    var hasNext = false
    override fun initViews(savedInstanceState: Bundle?) {
        data.ivBack.clNoRep {
            finish()
        }

        data.contactUsList.adapter = mAdapter
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            if (hasNext) {
                pageNum++
                viewModel.getMeSetmealList(pageSize,pageNum)
            } else {
                mAdapter?.loadMoreModule?.loadMoreEnd(false)
            }

        }
        mAdapter?.setEmptyView(R.layout.empty_view)
        viewModel.getMeSetmealList(pageSize,pageNum)
    }

    override fun createObserver() {
        viewModel.mealListData.observe(this) {
            parseDataState(it, {
                val decrypt = AesUtils.aesDecrypt(it)
                Log.d(TAG,"createObserver: $decrypt")
                val typeToken = object : TypeToken<CardListResponse>() {}
                val info = Gson().fromJson(decrypt, typeToken.type) as CardListResponse
                Log.d(TAG,"info: $info")
                // A full page means more may exist: with pageSize 10, ten results set hasNext and
                // seven clear it.
                hasNext = info.results.size>=pageSize
                if (info.count==0 ) mAdapter.isUseEmpty = true
                else {
                    // Page 1 replaces the list so a fresh load does not duplicate rows; later
                    // pages append.
                    if (pageNum == 1) {
                        mAdapter?.setList(info.results)
                    }else{
                        mAdapter?.addData(info.results)
                    }
                    if (hasNext) {
                        mAdapter?.loadMoreModule?.loadMoreComplete()
                    } else {
                        mAdapter?.loadMoreModule?.loadMoreEnd(false)
                    }
                }
            }, {
                // Rolling pageNum back makes a retried load-more request the same page instead of
                // skipping it; a failure on page 1 changes nothing.
                if (pageNum > 1) {
                    pageNum--
                    mAdapter?.loadMoreModule?.loadMoreFail()
                }
            })
        }

    }

    override fun setLayoutId(): Int = R.layout.activity_available_package
}
