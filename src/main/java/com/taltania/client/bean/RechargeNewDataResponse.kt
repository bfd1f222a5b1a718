/*
 * Wraps a count and a list of items for Parcel transfer. It writes count, then the list size, then
 * each item inline through that item's own writeToParcel; the Creator reads in that same sequence.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class RechargeNewDataResponse(
    val count: Int,
    val results: ArrayList<RechargeNewDataItem>
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(count)
        // The list size is written separately from count, because count is not tied to
        // results.size. For example, a size of 2 makes the reader parse exactly two items.
        dest.writeInt(results.size)
        results.forEach { it.writeToParcel(dest, flags) }
    }

    class Creator : Parcelable.Creator<RechargeNewDataResponse> {
        override fun createFromParcel(source: Parcel): RechargeNewDataResponse = RechargeNewDataResponse(
            source.readInt(), ArrayList<RechargeNewDataItem>().apply {
                // Reads the size first, then consumes that many consecutive item records from the
                // same parcel.
                repeat(source.readInt()) {
                    add(RechargeNewDataItem.CREATOR.createFromParcel(source))
                }
            }
        )

        override fun newArray(size: Int): Array<RechargeNewDataResponse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RechargeNewDataResponse> = Creator()
    }
}
