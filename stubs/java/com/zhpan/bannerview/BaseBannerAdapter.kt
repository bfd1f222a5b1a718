// Stand-in for BannerViewPager's BaseBannerAdapter (com.github.zhpanvip:bannerviewpager 3.0.x, not
// served): the app gives the page layout, makes the holder and binds each item; BannerViewPager
// keeps the items and shows them.
package com.zhpan.bannerview

import android.view.View

abstract class BaseBannerAdapter<T, VH : BaseViewHolder<T>> {

    internal val items = mutableListOf<T>()

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun createViewHolder(itemView: View, viewType: Int): VH

    abstract fun onBind(holder: VH?, data: T?, position: Int, pageSize: Int)
}
