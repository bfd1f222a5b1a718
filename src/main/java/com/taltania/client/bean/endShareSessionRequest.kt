/*
 * Parcelable wrapper around one sharing_id string, so the value can be put into a Parcel and taken
 * back out.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class endShareSessionRequest(
    val sharing_id: String
) : Parcelable {
    /**
     * Because of the !!, rebuilding fails with NullPointerException when the parcel holds null
     * instead of the sharing_id string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sharing_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<endShareSessionRequest> {
        override fun createFromParcel(parcel: Parcel): endShareSessionRequest {
            return endShareSessionRequest(parcel)
        }

        override fun newArray(size: Int): Array<endShareSessionRequest?> {
            return arrayOfNulls(size)
        }
    }
}
