/*
 * Shows a list of charge entries. On start it asks MeViewModel through getCostExplain. When
 * homeFunData emits, the payload passes through AesUtils.aesDecrypt and Gson parses it into a
 * ZiFeiDataList, whose services feed the adapter.
 */
package com.taltania.client.view.mine

import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ZiFeiDataList
import com.taltania.client.customadapter.DeductionStandardAdapter
import com.taltania.client.databinding.ActivityDeductionStandardBinding
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep

class DeductionStandardActivity : BaseTranslationActivity<MeViewModel, ActivityDeductionStandardBinding>() {
    private val mAdapter: DeductionStandardAdapter by lazy { DeductionStandardAdapter() }

    override fun setLayoutId(): Int {
        return R.layout.activity_deduction_standard
    }

    override fun initViews(savedInstanceState: Bundle?) {
        data.ivBack.clNoRep {
            finish()
        }

        // The adapter is attached before the request, so the list fills in place when the reply
        // arrives. An empty-view layout is set for the case where no rows are present.
        data.contactUsList.adapter = mAdapter
        viewModel.getCostExplain()
        mAdapter.setEmptyView(R.layout.empty_view)
    }

    override fun createObserver() {
        viewModel.homeFunData.observe(this, {
            parseDataState(it, { result ->
                val ziFeiDataList = Gson().fromJson(AesUtils.aesDecrypt(result), ZiFeiDataList::class.java)
                Log.d("TAG", "ziFeiDataList: $ziFeiDataList")
                // setList replaces any rows shown before rather than appending to them.
                mAdapter.setList(ziFeiDataList.services)
            })
        })
    }
}
