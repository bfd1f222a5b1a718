/*
 * Feeds BannerData into a banner view, using banner_itemhome pages and HomeBannerViewHolder. On
 * each bind the holder loads the image itself. onBind then loads the same image again into that
 * ImageView, using the view's own context and a default crossfade.
 */
package com.taltania.client.customadapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.taltania.client.R
import com.taltania.client.bean.BannerData
import com.zhpan.bannerview.BaseBannerAdapter

class HomeBannerAdapter :
    BaseBannerAdapter<BannerData, HomeBannerViewHolder>(){
    override fun createViewHolder(itemView: View, viewType: Int): HomeBannerViewHolder {
        return HomeBannerViewHolder(itemView)
    }

    override fun getLayoutId(viewType: Int): Int {
       return R.layout.banner_itemhome
    }

    override fun onBind(
        holder: HomeBannerViewHolder?,
        data: BannerData?,
        position: Int,
        pageSize: Int
    ) {
        // Glide keeps one request per target view, so the second load below replaces the holder's
        // request; a null holder skips both loads.
        holder?.bindData(data, position, pageSize)
        val bannerImg=holder?.itemView?.findViewById<ImageView>(R.id.bannerhome_img)
        bannerImg?.let {
            Glide.with(bannerImg.context)
                .load(data?.image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(bannerImg)
        }
    }

}
