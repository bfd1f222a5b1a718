/*
 * Packs eight strings into a Parcel and rebuilds them in the same order, so the object can be
 * passed wherever Android accepts a Parcelable.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class WxCodeRequest(
    val appVer: String,
    val ipAddr: String,
    val jgId: String,
    val macId: String,
    val osModel: String,
    val osType: String,
    val osVer: String,
    val wxCode: String
): Parcelable {
    /**
     * Reads the strings back in exactly the order writeToParcel wrote them; each !! makes a null
     * string in the parcel throw NullPointerException instead of producing a partial object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
        ) {
    }

    /**
     * This field order is the parcel layout, so any reordering or new field must be mirrored in
     * the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appVer)
        parcel.writeString(ipAddr)
        parcel.writeString(jgId)
        parcel.writeString(macId)
        parcel.writeString(osModel)
        parcel.writeString(osType)
        parcel.writeString(osVer)
        parcel.writeString(wxCode)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WxCodeRequest> {
        override fun createFromParcel(parcel: Parcel): WxCodeRequest {
            return WxCodeRequest(parcel)
        }

        override fun newArray(size: Int): Array<WxCodeRequest?> {
            return arrayOfNulls(size)
        }
    }
}
