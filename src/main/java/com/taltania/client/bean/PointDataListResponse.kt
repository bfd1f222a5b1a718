/*
 * Holds one purchasable points entry and makes it Parcelable so it can pass between Android
 * components. writeToParcel writes the fields in constructor order, and CREATOR.createFromParcel
 * reads them back in that same order, so the two must change together.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class PointDataListResponse(
    val defaultSelect: Boolean,
    val desc: String,
    val flagDesc: String,
    val point: String,
    val bonus_points: String,
    val price: String,
    val projectName: String,
    val projectType: Int,
    val projectTypeStr: String?,
    val special_offer: String?,
    val projectid: String,
    val setmealType: Int,
    val setmealTypeStr: String?,
    val is_default: Boolean? = false,
    val show_discount_icon : Boolean? = false,
    val show_new_discount_icon: Boolean? = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans go out as the ints 1 or 0, because field order is the only layout the reader knows.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt (if (defaultSelect) 1 else 0)
        parcel.writeString (desc)
        parcel.writeString (flagDesc)
        parcel.writeString (point)
        parcel.writeString (bonus_points)
        parcel.writeString (price)
        parcel.writeString (projectName)
        parcel.writeInt (projectType)
        parcel.writeString (projectTypeStr)
        parcel.writeString (special_offer)
        parcel.writeString (projectid)
        parcel.writeInt (setmealType)
        parcel.writeString (setmealTypeStr)

        // Each nullable Boolean takes a presence int and then, if present, a value int: null
        // writes 0, true writes 1 then 1, and false writes 1 then 0.
        if (is_default == null) {
            parcel.writeInt(0)   // is_default == null
        } else {
            parcel.writeInt(1)   // is_default != null
            parcel.writeInt(if (is_default) 1 else 0)
        }
        if (show_discount_icon == null) {
            parcel.writeInt(0)   // show_discount_icon == null
        } else {
            parcel.writeInt(1)   // show_discount_icon != null
            parcel.writeInt(if (show_discount_icon) 1 else 0)
        }

        if (show_new_discount_icon == null) {
            parcel.writeInt(0)   // show_new_discount_icon == null
        } else {
            parcel.writeInt(1)   // show_new_discount_icon != null
            parcel.writeInt(if (show_new_discount_icon) 1 else 0)
        }

    }
    companion object CREATOR : Parcelable.Creator<PointDataListResponse> {
        /**
         * Reads each value in exactly the order writeToParcel wrote it; one mismatch shifts every
         * later field.
         */
        override fun createFromParcel(parcel: Parcel): PointDataListResponse {
            // Strings from non-null fields are unwrapped with !!, so a null there throws
            // NullPointerException. In the last three arguments, a presence int of 0 gives null;
            // otherwise the next int picks true or false.
            return PointDataListResponse(
                parcel.readInt () != 0,
                parcel.readString ()!!,
                parcel.readString ()!!,
                parcel.readString ()!!,
                parcel.readString ()!!,
                parcel.readString ()!!,
                parcel.readString ()!!,
                parcel.readInt (),
                parcel.readString (),
                parcel.readString (),
                parcel.readString ()!!,
                parcel.readInt (),
                parcel.readString (),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            )
        }

        /**
         * Parcelable.Creator uses this to build typed arrays, whose elements all start as null.
         */
        override fun newArray(size: Int): Array<PointDataListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
