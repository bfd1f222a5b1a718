/*
 * Lists contact entries as "key: value" text, except the 企业微信 entry, whose content is loaded with
 * Glide as an image into a separate block.
 */
package com.taltania.client.customadapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.ContactInfo

class ContactAdapter : BaseQuickAdapter<ContactInfo, BaseViewHolder>(R.layout.adapter_contact_us) {

    init {
        // Taps on the image and the download icon go to the item-child click listener.
        addChildClickViewIds(R.id.adapter_contact_img)
        addChildClickViewIds(R.id.iv_download)
    }

    override fun convert(holder: BaseViewHolder, item: ContactInfo) {
        holder.setText(R.id.adapter_contact_content, item.iconKey + ": " + item.content)
        holder.setVisible(R.id.iv_copy,item.iconKey!="企业微信")

        // Both branches set the visibility of both blocks because holders are reused between the
        // two kinds of entry.
        if (item.iconKey == "企业微信") {
            holder.setGone(R.id.ll_qi_wei,false)
            holder.setGone(R.id.adapter_contact_content,true)
            holder.setText(R.id.tv_title, item.iconKey + ":")
            Glide.with(context).load(item.content).into(holder.getView<ImageView>(R.id.adapter_contact_img))
        }else{
            holder.setGone(R.id.ll_qi_wei,true)
            holder.setGone(R.id.adapter_contact_content,false)
        }
    }
}
