/*
 * Carries a text translation request, holding the text and its source and target languages, as a
 * Parcelable.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

//文本翻译 request
data class TranslateTxtRequest(
    val text: String,
    val source_language:String,
    val target_language:String
) : Parcelable {

    /**
     * The write order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(source_language)
        parcel.writeString(target_language)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TranslateTxtRequest> {
        /**
         * Every read uses !!, so a null string throws.
         */
        override fun createFromParcel(parcel: Parcel) = TranslateTxtRequest(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<TranslateTxtRequest>(size)
    }
}
