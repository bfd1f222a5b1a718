/*
 * Holds four display strings (endDate, icon, setmealName and surplusDurationStr) and parcels them.
 * The write order in writeToParcel must mirror the read order in CREATOR.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class MealData(
    val endDate: String,
    val icon: String,
    val setmealName: String,
    val surplusDurationStr: String

) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(endDate)
        dest.writeString(icon)
        dest.writeString(setmealName)
        dest.writeString(surplusDurationStr)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MealData> {
        /**
         * Each !! turns a null slot into a NullPointerException, but a parcel written by
         * writeToParcel never holds one, since every field is a non-null String.
         */
        override fun createFromParcel(parcel: Parcel): MealData {
            return MealData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MealData?> {
            return arrayOfNulls(size)
        }
    }
}
