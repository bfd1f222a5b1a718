/*
 * Holds one display entry, made of strings and two integer codes, that is flattened to and rebuilt
 * from a Parcel. The write order is two strings, then two ints, then two strings, and
 * createFromParcel reads them back in exactly that order.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class FunDataItem(
    val title: String,
    val explains: String,
    val costType: Int,
    val recommendSts: Int,
    val iconImage: String,
    val costDescribe: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(explains)
        parcel.writeInt(costType)
        parcel.writeInt(recommendSts)
        parcel.writeString(iconImage)
        parcel.writeString(costDescribe)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FunDataItem> {
        override fun createFromParcel(parcel: Parcel): FunDataItem {
            // Arguments map by position, so the two readInt calls land in costType and
            // recommendSts. Any null string read back throws at its !!.
            return FunDataItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FunDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
