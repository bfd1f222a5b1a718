/*
 * Parcelable wrapper around one service_type string, written and read back as a single string.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class checkBalanceRequest(
    val service_type: String
) : Parcelable {
    /**
     * The !! makes unparceling throw NullPointerException if the parcel holds null where
     * service_type is expected.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(service_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<checkBalanceRequest> {
        override fun createFromParcel(parcel: Parcel): checkBalanceRequest {
            return checkBalanceRequest(parcel)
        }

        override fun newArray(size: Int): Array<checkBalanceRequest?> {
            return arrayOfNulls(size)
        }
    }
}
