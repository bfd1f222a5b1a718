/*
 * Holds one page of recharge records plus its paging counters, and flattens it into a Parcel and
 * back. writeToParcel emits fields in constructor order, and createFromParcel must read them in
 * exactly that sequence because a Parcel carries no field names. The nullable record list and the
 * page-number list are each written with a count prefix. Each record is handed to the
 * writeToParcel and CREATOR of RechargeItemData.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class RechargeDataResponse(
    val endRow: Int,
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val list: List<RechargeItemData>?,
    val navigateFirstPage: Int,
    val navigateLastPage: Int,
    val navigatePages: Int,
    val navigatepageNums: List<Int>,
    val nextPage: Int,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val prePage: Int,
    val size: Int,
    val startRow: Int,
    val total: Int
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(endRow)
        // Booleans go out as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (hasNextPage) 1 else 0)
        dest.writeInt(if (hasPreviousPage) 1 else 0)
        dest.writeInt(if (isFirstPage) 1 else 0)
        dest.writeInt(if (isLastPage) 1 else 0)

        // Handling list
        if (list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(list.size)
            list.forEach { item ->
                item.writeToParcel(dest, flags)
            }
        }

        // Other fields
        dest.writeInt(navigateFirstPage)
        dest.writeInt(navigateLastPage)
        dest.writeInt(navigatePages)
        // This list has no null flag because its type is non-null, so [1, 2, 3] is written as 3,
        // 1, 2, 3.
        dest.writeInt(navigatepageNums.size)
        navigatepageNums.forEach { dest.writeInt(it) }

        dest.writeInt(nextPage)
        dest.writeInt(pageNum)
        dest.writeInt(pageSize)
        dest.writeInt(pages)
        dest.writeInt(prePage)
        dest.writeInt(size)
        dest.writeInt(startRow)
        dest.writeInt(total)
    }

    companion object CREATOR : Parcelable.Creator<RechargeDataResponse> {
        override fun createFromParcel(parcel: Parcel): RechargeDataResponse {
            val endRow = parcel.readInt()
            val hasNextPage = parcel.readInt() != 0
            val hasPreviousPage = parcel.readInt() != 0
            val isFirstPage = parcel.readInt() != 0
            val isLastPage = parcel.readInt() != 0

            // Handling list
            val list = if (parcel.readInt() == 0) {
                null
            } else {
                val listSize = parcel.readInt()
                val rechargeItemData = mutableListOf<RechargeItemData>()
                for (i in 0 until listSize) {
                    // RechargeItemData.CREATOR must consume exactly the bytes its writeToParcel
                    // produced, or every later field is misread.
                    rechargeItemData.add(RechargeItemData.CREATOR.createFromParcel(parcel))
                }

                rechargeItemData
            }

            // Other fields
            val navigateFirstPage = parcel.readInt()
            val navigateLastPage = parcel.readInt()
            val navigatePages = parcel.readInt()
            // The stored count decides how many ints are read before nextPage.
            val navigatepageNumsSize = parcel.readInt()
            val navigatepageNums = mutableListOf<Int>()
            for (i in 0 until navigatepageNumsSize) {
                navigatepageNums.add(parcel.readInt())
            }

            val nextPage = parcel.readInt()
            val pageNum = parcel.readInt()
            val pageSize = parcel.readInt()
            val pages = parcel.readInt()
            val prePage = parcel.readInt()
            val size = parcel.readInt()
            val startRow = parcel.readInt()
            val total = parcel.readInt()

            // The arguments are positional and follow the constructor's declaration order.
            return RechargeDataResponse(
                endRow,
                hasNextPage,
                hasPreviousPage,
                isFirstPage,
                isLastPage,
                list,
                navigateFirstPage,
                navigateLastPage,
                navigatePages,
                navigatepageNums,
                nextPage,
                pageNum,
                pageSize,
                pages,
                prePage,
                size,
                startRow,
                total
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<RechargeDataResponse>(size)
    }
}
