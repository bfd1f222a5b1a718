/*
 * Hosts four bottom-navigation tabs as fragments. Each tab's fragment is built from tabs on its
 * first selection and tagged with its menu item id, and after that it is only hidden and shown, so
 * its state survives switching.
 */
package com.taltania.client

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivityMainBinding
import com.taltania.client.view.home.HomeFragment
import com.taltania.client.view.mine.MineFragment
import com.taltania.client.view.record.RecordFragment
import com.taltania.client.view.server.ServerFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel

/**
 * 主页：底部导航切换首页、记录、服务、我的
 */
class MainActivity : BaseTranslationActivity<BaseTranslationViewModel, ActivityMainBinding>() {

    //每个标签的页面，进入构建后在这里挂上
    private val tabs = mapOf<Int, () -> Fragment>(
        R.id.navigation_home to { HomeFragment() },
        R.id.navigation_record2 to { RecordFragment() },
        R.id.navigation_server to { ServerFragment() },
        R.id.navigation_mine to { MineFragment() },
    )

    override fun setLayoutId() = R.layout.activity_main

    override fun initViews(savedInstanceState: Bundle?) {
        // Unknown item ids return false, and the selection stays unchanged.
        mDatabind.navView.setOnItemSelectedListener { item ->
            val create = tabs[item.itemId] ?: return@setOnItemSelectedListener false
            val tag = item.itemId.toString()
            val transaction = supportFragmentManager.beginTransaction()
            // Hides all fragments, including the chosen one; the show below re-shows it in the
            // same transaction.
            supportFragmentManager.fragments.forEach { transaction.hide(it) }
            val shown = supportFragmentManager.findFragmentByTag(tag)
            if (shown == null) transaction.add(R.id.fragment_container, create(), tag) else transaction.show(shown)
            // commitNow applies the change before returning, so a quick second tap already finds
            // the fragment by its tag.
            transaction.commitNow()
            true
        }
        // Fresh starts only: setting selectedItemId runs the listener above for home, while after
        // recreation the manager restores the fragments it held.
        if (savedInstanceState == null) mDatabind.navView.selectedItemId = R.id.navigation_home
    }
}
