/*
 * Base fragment for data-bound MVVM screens. It forwards loading show and hide calls to the shared
 * extension helpers and leaves initData and createObserver as empty hooks, so subclasses only have
 * to implement initView and lazyLoadData.
 */
package com.taltania.client.baseview

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.utils.ext.showLoadingExt
import me.hgj.jetpackmvvm.base.frag.BaseVmDbFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel

abstract class BaseTranslationFragment<VM : BaseTranslationViewModel, DB : ViewDataBinding> : BaseVmDbFragment<VM, DB>() {

    /**
     * 初始化view
     */
    abstract override fun initView(savedInstanceState: Bundle?)

    /*
     * 初始化数据
     */
    override fun initData() {

    }

    /**
     * 懒加载内容数据
     */
    abstract override fun lazyLoadData()

    /**
     * 创建观察者
     */
    override fun createObserver() {

    }

    /**
     * 显示loading框
     */
    override fun showLoading(message: String) {
        showLoadingExt(message)
    }

    /**
     * 隐藏loading框
     */
    override fun dismissLoading() {
        dismissLoadingExt()
    }

}
