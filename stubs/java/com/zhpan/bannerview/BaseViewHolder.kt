// Stand-in for BannerViewPager's BaseViewHolder (com.github.zhpanvip:bannerviewpager 3.0.x, not
// served): one banner page, bound by the app's bindData.
package com.zhpan.bannerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindData(data: T?, position: Int, pageSize: Int)
}
