/*
 * Carries the current version string and OS type code as a Parcelable, writing them in the same
 * order that the Parcel constructor reads them back.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 版本更新请求
 */
data class AppUpdRequest (
        /**
         * 当前版本号
         */
        val appVer: String,
        /**
         * 系统类型 Android:1，IOS:2
         */
        val osType: Int
) : Parcelable {

    /**
     * Reads the fields in write order; the !! throws if the parcel holds a null string where
     * appVer belongs.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appVer)
        parcel.writeInt(osType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppUpdRequest> {
        override fun createFromParcel(parcel: Parcel): AppUpdRequest {
            return AppUpdRequest(parcel)
        }

        override fun newArray(size: Int): Array<AppUpdRequest?> {
            return arrayOfNulls(size)
        }
    }
}
