/*
 * Carries a single shop id as a Parcelable. It writes one string, and the Creator reads it back.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class RechargeNewRequest(
    val shop_id: String
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(shop_id)
    }

    class Creator : Parcelable.Creator<RechargeNewRequest> {
        /**
         * The !! makes the read throw if the parcel holds a null string instead of a shop id.
         */
        override fun createFromParcel(source: Parcel): RechargeNewRequest = RechargeNewRequest(source.readString()!!)

        override fun newArray(size: Int): Array<RechargeNewRequest?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RechargeNewRequest> = Creator()
    }
}
