/*
 * Holds the keys, app id, text translation URL and optional tokens for Microsoft translation, and
 * can be written to and rebuilt from an Android Parcel.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class MicrosoftSignResponse(
    val keepupKey: String,
    val microsoftAccessKey: String?,
    val microsoftAppId: String,
    val txtTranslateUrl: String,
    val authToken: String?
) : Parcelable {
    /**
     * Writes the five strings in declaration order, and createFromParcel must read them back in
     * exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(keepupKey)
        parcel.writeString(microsoftAccessKey)
        parcel.writeString(microsoftAppId)
        parcel.writeString(txtTranslateUrl)
        parcel.writeString(authToken)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MicrosoftSignResponse> {
        override fun createFromParcel(parcel: Parcel): MicrosoftSignResponse {
            // microsoftAccessKey and authToken may come back null, but the other three strings are
            // asserted non-null and throw if they are missing.
            return MicrosoftSignResponse(
                keepupKey = parcel.readString()!!,
                microsoftAccessKey = parcel.readString(),
                microsoftAppId = parcel.readString()!!,
                txtTranslateUrl = parcel.readString()!!,
                authToken = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MicrosoftSignResponse?> {
            return arrayOfNulls(size)
        }
    }
}
