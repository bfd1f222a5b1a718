/*
 * Parcelable request with a costType, from and to strings, and an osType defaulting to 9. Values
 * are written as int, string, string, int, and createFromParcel reads them in that exact order;
 * reordering one side alone makes the other misread the parcel.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class KeepUpSinRequest(
    val costType: Int,
    val from: String,
    val to: String,
    val osType: Int = 9
) : Parcelable {
    class Creator : Parcelable.Creator<KeepUpSinRequest> {
        override fun createFromParcel(parcel: Parcel): KeepUpSinRequest {
            // Both strings are asserted non-null with !!, so a null in either slot throws.
            return KeepUpSinRequest(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<KeepUpSinRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeepUpSinRequest> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(costType)
        parcel.writeString(from)
        parcel.writeString(to)
        parcel.writeInt(osType)
    }
}
