/*
 * Carries a keepupKey, a timestamp and an operateType across Android Parcels, with operateType
 * defaulting to 1. writeToParcel writes the three values in that order and the Creator reads them
 * back in the same order, so both sides must change together.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class KeepUpRequest(
    val keepupKey: String,
    val timestamp: String,
    val operateType: Int = 1
) : Parcelable {
    class Creator : Parcelable.Creator<KeepUpRequest> {
        override fun createFromParcel(parcel: Parcel): KeepUpRequest {
            // The !! calls throw if either string slot holds null.
            return KeepUpRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<KeepUpRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeepUpRequest> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(keepupKey)
        parcel.writeString(timestamp)
        parcel.writeInt(operateType)
    }
}
