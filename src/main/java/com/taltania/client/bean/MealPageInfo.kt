/*
 * Pairs a page number with a page size and parcels them as two ints.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class MealPageInfo(
    val page : Int,
    val page_size : Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(page)
        parcel.writeInt(page_size)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MealPageInfo> {
        /**
         * Reads page first, then page_size, matching writeToParcel. Swapping the order on either
         * side silently exchanges the two values, since both are plain ints.
         */
        override fun createFromParcel(parcel: Parcel): MealPageInfo {
            return MealPageInfo(
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MealPageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
