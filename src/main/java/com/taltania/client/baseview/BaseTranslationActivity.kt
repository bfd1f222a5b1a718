/*
 * Base activity for data-bound MVVM screens. It lays content out under a light-mode status bar and
 * routes loading-dialog calls to shared extension helpers. It also records a removal callback for
 * each LiveData observed forever and runs them all in onDestroy. Subclasses supply the layout id
 * and view setup.
 */
package com.taltania.client.baseview

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.utils.ext.showLoadingExt
import me.hgj.jetpackmvvm.base.act.BaseVmDbActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel

/**
 * BaseVmActivity基类，MVVM模式使用，DataBind的封装
 */

abstract class BaseTranslationActivity<VM : BaseTranslationViewModel, DB : ViewDataBinding> : BaseVmDbActivity<VM, DB>() {

    /**
     * 初始化View
     */
    abstract override fun initViews(savedInstanceState: Bundle?)

    abstract override fun setLayoutId(): Int

    /**
     * 创建LiveData观察者
     */
    override fun createObserver() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //布局延伸到状态栏下，状态栏使用浅色模式
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        super.onCreate(savedInstanceState)
    }

    /**
     * Holds one removal lambda per observeUntilDestroy call, each capturing its own LiveData and
     * observer pair.
     */
    private val foreverObserverRemovals = mutableListOf<() -> Unit>()

    /**
     * Observes with observeForever, so results arrive whatever the lifecycle state is, until onDestroy.
     */
    protected fun <T> observeUntilDestroy(liveData: LiveData<T>, observer: Observer<T>) {
        liveData.observeForever(observer)
        // The removal is recorded right after registering, so every forever observer added through
        // this method has a matching removal.
        foreverObserverRemovals.add { liveData.removeObserver(observer) }
    }

    override fun onDestroy() {
        // Observers are removed before super.onDestroy. Without this, observeForever would keep
        // delivering values to a destroyed activity and keep it referenced. Clearing the list
        // stops a repeated call from removing them twice.
        foreverObserverRemovals.forEach { it() }
        foreverObserverRemovals.clear()
        super.onDestroy()
    }

    /**
     * 打开等待框
     */
    override fun showLoadingDialog(message: String) {
        showLoadingExt(message)
    }

    /**
     * 关闭等待框
     */
    override fun dismissLoadingDialog() {
        dismissLoadingExt()
    }
}
