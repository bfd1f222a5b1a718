/*
 * Carries a phone login's three strings and converts them to and from an Android Parcel through
 * writeToParcel and the CREATOR companion.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class LoginByPhoneRequest(
    val mobile: String,
    val mobile_code: String,
    val login_type: String,
) : Parcelable {

    /**
     * Fields are written in constructor order, and createFromParcel reads them back by position,
     * so both sides must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobile)
        parcel.writeString(mobile_code)
        parcel.writeString(login_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginByPhoneRequest> {
        override fun createFromParcel(parcel: Parcel): LoginByPhoneRequest {
            // Each non-null assertion holds because writeToParcel writes only non-null fields.
            return LoginByPhoneRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LoginByPhoneRequest?> {
            return arrayOfNulls(size)
        }
    }
}
