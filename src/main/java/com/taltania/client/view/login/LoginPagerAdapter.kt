/*
 * Supplies ViewPager2 pages: the page count is the list size, and page n is fragments[n], in list
 * order.
 */
package com.taltania.client.view.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 的页面适配器：每页是列表中对应位置的 Fragment
 */
class LoginPagerAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
