/*
 * Parcelable request of four strings, a Boolean and a final string; is_pause defaults to false and
 * simultaneous_type to "gj" when callers omit them.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class keepUpDeductBalanceRequest(
    val service_type: String,
    val characters_used: String,
    val source_name: String,
    val target_name: String,
    val is_pause: Boolean = false,
    val simultaneous_type: String = "gj"
) : Parcelable {
    /**
     * The Boolean is read back as readInt() != 0, so any nonzero int yields true, and the read
     * order must match writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(service_type)
        parcel.writeString(characters_used)
        parcel.writeString(source_name)
        parcel.writeString(target_name)
        // Encodes the Boolean as an int: is_pause = true writes 1, which the constructor reads
        // back as true, and false writes 0.
        parcel.writeInt(if (is_pause) 1 else 0)
        parcel.writeString(simultaneous_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<keepUpDeductBalanceRequest> {
        override fun createFromParcel(parcel: Parcel): keepUpDeductBalanceRequest {
            return keepUpDeductBalanceRequest(parcel)
        }

        override fun newArray(size: Int): Array<keepUpDeductBalanceRequest?> {
            return arrayOfNulls(size)
        }
    }
}
