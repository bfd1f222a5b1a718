/*
 * Holds a start index, an end index and a color as mutable integers that can be passed through a
 * Parcel.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class HighlightInfo(var startIndex: Int, var endIndex: Int, var color: Int) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(startIndex)
        dest.writeInt(endIndex)
        dest.writeInt(color)
    }

    companion object CREATOR : Parcelable.Creator<HighlightInfo> {
        override fun createFromParcel(parcel: Parcel): HighlightInfo {
            // Kotlin evaluates arguments left to right, so the three reads fill startIndex,
            // endIndex and color in the order writeToParcel wrote them.
            return HighlightInfo(parcel.readInt(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<HighlightInfo?> {
            return arrayOfNulls(size)
        }
    }
}
