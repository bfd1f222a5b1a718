/*
 * Parcelable holder for one keepupSin string; writeToParcel writes just that string and the
 * Creator reads it back as the only value.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class KeepUpSinResponse(
    val keepupSin: String
) : Parcelable {
    class Creator : Parcelable.Creator<KeepUpSinResponse> {
        override fun createFromParcel(parcel: Parcel): KeepUpSinResponse {
            return KeepUpSinResponse(
                parcel.readString()!!
            )
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<KeepUpSinResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeepUpSinResponse> = Creator()
    }

    /**
     * Returns 0 because the parcel holds only a string and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(keepupSin)
    }
}
