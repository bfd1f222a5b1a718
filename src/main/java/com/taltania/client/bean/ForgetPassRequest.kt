/*
 * Carries the four strings of a password-reset request through a Parcel. writeToParcel and
 * createFromParcel must handle the fields in the same order, because Parcel reads are positional
 * and a mismatch would silently swap values.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class ForgetPassRequest(
    val accountNum: String,
    val accountPwd: String,
    val code: String,
    val verAccountPwd: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountNum)
        parcel.writeString(accountPwd)
        parcel.writeString(code)
        parcel.writeString(verAccountPwd)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForgetPassRequest> {
        override fun createFromParcel(parcel: Parcel): ForgetPassRequest {
            // Each !! throws if the slot read back was null, so every field must have been written
            // non-null.
            return ForgetPassRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ForgetPassRequest?> {
            return arrayOfNulls(size)
        }
    }

}
