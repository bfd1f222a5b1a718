/*
 * Holds a username login: password, captcha input, captcha_id and login_type. It turns these five
 * strings into a Parcel with writeToParcel and rebuilds them with the CREATOR companion.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class LoginByUNRequest(
    val username : String,
    val password : String,
    val captcha_input : String,
    val captcha_id : String,
    val login_type : String,
) : Parcelable{

    /**
     * This order is the parcel layout. Adding a field anywhere means adding the same read at the
     * same position in createFromParcel, or later values shift into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(username)
        parcel.writeString(password)
        parcel.writeString(captcha_input)
        parcel.writeString(captcha_id)
        parcel.writeString(login_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginByUNRequest> {
        override fun createFromParcel(parcel: Parcel): LoginByUNRequest {
            return LoginByUNRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LoginByUNRequest?> {
            return arrayOfNulls(size)
        }
    }
}
