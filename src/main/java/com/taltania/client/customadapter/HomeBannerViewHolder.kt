/*
 * Loads a banner's image into the page's ImageView through Glide, using the application context
 * and a 500 ms crossfade.
 */
package com.taltania.client.customadapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.taltania.client.R
import com.taltania.client.bean.BannerData
import com.zhpan.bannerview.BaseViewHolder
import me.hgj.jetpackmvvm.base.getAppContext

class HomeBannerViewHolder(itemView: View) : BaseViewHolder<BannerData>(itemView) {

    override fun bindData(data: BannerData?, position: Int, pageSize: Int) {

        val bannerImg=itemView.findViewById<ImageView>(R.id.bannerhome_img)
        // With null data no load is made, so a recycled page keeps the image it showed before.
        data?.let {
            Glide.with(getAppContext())
                .load(data.image)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(bannerImg)
        }
    }
}
