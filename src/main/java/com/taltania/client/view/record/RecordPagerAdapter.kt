/*
 * Supplies ViewPager2 pages under a parent Fragment, so they live among its child fragments; page
 * n is fragments[n].
 */
package com.taltania.client.view.record

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 记录页ViewPager2适配器，页面顺序与传入的Fragment列表一致
 */
class RecordPagerAdapter(fragment: Fragment, private val fragments: List<Fragment>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
