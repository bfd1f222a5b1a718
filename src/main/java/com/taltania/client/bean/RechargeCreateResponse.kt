/*
 * Carries seven string values returned when a recharge is created, and lets them pass between
 * Android components through a Parcel. writeToParcel and the CREATOR companion must keep the same
 * field order.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class RechargeCreateResponse(
    val sign: String,
    val prepayId: String,
    val partnerId: String,
    val appId: String,
    val packageValue: String,
    val timeStamp: String,
    val nonceStr: String
) : Parcelable {
    /**
     * Returns 0, which marks no special contents such as file descriptors.
     */
    override fun describeContents() = 0
    /**
     * Writes the seven strings in constructor order, and createFromParcel reads them back one by
     * one in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sign)
        dest.writeString(prepayId)
        dest.writeString(partnerId)
        dest.writeString(appId)
        dest.writeString(packageValue)
        dest.writeString(timeStamp)
        dest.writeString(nonceStr)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android uses to
     * rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RechargeCreateResponse> {
        /**
         * Reads the strings in write order; any null string makes !! throw NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = RechargeCreateResponse(
            sign = parcel.readString()!!,
            prepayId = parcel.readString()!!,
            partnerId = parcel.readString()!!,
            appId = parcel.readString()!!,
            packageValue = parcel.readString()!!,
            timeStamp = parcel.readString()!!,
            nonceStr = parcel.readString()!!,
        )

        override fun newArray(size: Int) = arrayOfNulls<RechargeCreateResponse>(size)
    }
}
