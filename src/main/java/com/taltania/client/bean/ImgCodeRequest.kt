/*
 * Packs verifyCodeType and accountNum into a Parcel, int first and string second, and rebuilds the
 * request in that same order.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class ImgCodeRequest(
    val verifyCodeType: Int,
    val accountNum: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(verifyCodeType)
        parcel.writeString(accountNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImgCodeRequest> {
        override fun createFromParcel(parcel: Parcel): ImgCodeRequest {
            // A null accountNum read back throws at !!, so the writer must never have written null
            // there.
            return ImgCodeRequest(
                parcel.readInt(),
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ImgCodeRequest?> {
            return arrayOfNulls(size)
        }
    }
}
