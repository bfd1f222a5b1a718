/*
 * Carries a keepupSin value, from and to language strings, and an integer osType that defaults to
 * 9, and can be passed through an Android Parcel.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class MicrosoftSignRequest(
    val keepupSin: String,
    val from: String,
    val to: String,
    val osType: Int = 9
) : Parcelable {
    /**
     * Field order here must match the reads in createFromParcel, because a Parcel is read back in
     * sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(keepupSin)
        parcel.writeString(from)
        parcel.writeString(to)
        parcel.writeInt(osType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MicrosoftSignRequest> {
        override fun createFromParcel(parcel: Parcel): MicrosoftSignRequest {
            // Reads the fields in the same order that writeToParcel writes them.
            return MicrosoftSignRequest(
                keepupSin = parcel.readString()!!,
                from = parcel.readString()!!,
                to = parcel.readString()!!,
                osType = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MicrosoftSignRequest?> {
            return arrayOfNulls(size)
        }
    }
}
