/*
 * Carries a shop id and a share code as a Parcelable. Both strings are written in order, and the
 * Creator reads them back in that same order.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class RechargeNewByGroupRequest(
    val shop_id: String,
    val share_code: String
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(shop_id)
        dest.writeString(share_code)
    }

    class Creator : Parcelable.Creator<RechargeNewByGroupRequest> {
        /**
         * Each read uses !!, so a null string at either position throws instead of building a
         * request.
         */
        override fun createFromParcel(source: Parcel): RechargeNewByGroupRequest = RechargeNewByGroupRequest(
            source.readString()!!,
            source.readString()!!,
        )

        override fun newArray(size: Int): Array<RechargeNewByGroupRequest?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RechargeNewByGroupRequest> = Creator()
    }
}
