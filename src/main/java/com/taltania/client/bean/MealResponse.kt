/*
 * Holds one page of meal results plus its paging metadata, and converts it to and from an Android
 * Parcel. writeToParcel writes the fields in declaration order, with booleans as 1 or 0 ints and
 * each list as a count followed by its items. The private Parcel constructor reads them back in
 * that same order, and CREATOR is the entry point the platform calls to rebuild an instance.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class MealResponse(
    val endRow: Int,
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val list: List<MealData>,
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

    /**
     * Reads must match writeToParcel field for field, so changing one side alone shifts every
     * later read onto the wrong value. Any nonzero int reads back as true.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        mutableListOf<MealData>().apply {
            // This is the length prefix, and a count of 0 gives an empty list. Each element is
            // decoded by MealData's own creator, which must consume exactly what MealData wrote or
            // the following ints fall out of step.
            val count = parcel.readInt()
            for (i in 0 until count) {
                add(MealData.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        mutableListOf<Int>().apply {
            val count = parcel.readInt()
            for (i in 0 until count) {
                add(parcel.readInt())
            }
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(endRow)
        parcel.writeInt(if (hasNextPage) 1 else 0)
        parcel.writeInt(if (hasPreviousPage) 1 else 0)
        parcel.writeInt(if (isFirstPage) 1 else 0)
        parcel.writeInt(if (isLastPage) 1 else 0)
        parcel.writeInt(list.size)
        list.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(navigateFirstPage)
        parcel.writeInt(navigateLastPage)
        parcel.writeInt(navigatePages)
        // For example, navigatepageNums [1,2,3] is written as 3,1,2,3, and the constructor reads
        // the 3 back as its loop count.
        parcel.writeInt(navigatepageNums.size)
        navigatepageNums.forEach {
            parcel.writeInt(it)
        }
        parcel.writeInt(nextPage)
        parcel.writeInt(pageNum)
        parcel.writeInt(pageSize)
        parcel.writeInt(pages)
        parcel.writeInt(prePage)
        parcel.writeInt(size)
        parcel.writeInt(startRow)
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MealResponse> {
        override fun createFromParcel(parcel: Parcel): MealResponse {
            return MealResponse(parcel)
        }

        override fun newArray(size: Int): Array<MealResponse?> {
            return arrayOfNulls(size)
        }
    }
}
