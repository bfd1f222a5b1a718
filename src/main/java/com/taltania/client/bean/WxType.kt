/*
 * Wraps one Int so it can travel as a Parcelable; it is written and read as a single int with no
 * range check.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class WxType(
    val toPageType: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(toPageType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WxType> {
        override fun createFromParcel(parcel: Parcel): WxType {
            return WxType(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<WxType?> {
            return arrayOfNulls(size)
        }
    }
}
