/*
 * Holds one item record of strings, ints and one flag, and turns it into a Parcel field by field
 * in declaration order. The nested Creator reads the fields back positionally in that same order.
 * RechargeNewDataResponse also embeds these records inline through this CREATOR, so the layout
 * affects both types.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class RechargeNewDataItem(
    val card_type: String,
    val category: String,
    val duration_hours: Int,
    val expiry_time: String,
    val is_refund: Boolean,
    val points: Int,
    val purchase_time: String,
    val remaining_duration: Int,
    val shop_id: Int,
    val shop_name: String,
    val type: String
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(card_type)
        dest.writeString(category)
        dest.writeInt(duration_hours)
        dest.writeString(expiry_time)
        // Parcel is given the flag as an int; the reader maps any nonzero value to true and 0 to
        // false.
        dest.writeInt(if (is_refund) 1 else 0)
        dest.writeInt(points)
        dest.writeString(purchase_time)
        dest.writeInt(remaining_duration)
        dest.writeInt(shop_id)
        dest.writeString(shop_name)
        dest.writeString(type)
    }

    class Creator : Parcelable.Creator<RechargeNewDataItem> {
        /**
         * The arguments follow the write order exactly, and every string read uses !!, so a null
         * string in the parcel throws.
         */
        override fun createFromParcel(source: Parcel): RechargeNewDataItem = RechargeNewDataItem(
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readString()!!,
            source.readInt() != 0,
            source.readInt(),
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readString()!!,
            source.readString()!!
        )

        override fun newArray(size: Int): Array<RechargeNewDataItem?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * RechargeNewDataResponse calls this CREATOR directly for each nested item.
         */
        @JvmField val CREATOR: Parcelable.Creator<RechargeNewDataItem> = Creator()
    }
}
