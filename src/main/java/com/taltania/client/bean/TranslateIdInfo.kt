/*
 * Wraps a single translation id string so it can be written to and rebuilt from an Android Parcel.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class TranslateIdInfo(val translateId: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(translateId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TranslateIdInfo> {
        /**
         * A null string in the parcel throws here because of !!.
         */
        override fun createFromParcel(parcel: Parcel) = TranslateIdInfo(
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<TranslateIdInfo>(size)
    }
}
