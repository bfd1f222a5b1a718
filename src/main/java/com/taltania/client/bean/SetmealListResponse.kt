/*
 * Holds a title and a list of PointDataListResponse entries, and moves them through a Parcel.
 * writeToParcel writes the title, then the count, then each entry, and CREATOR reads them back in
 * that same order.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 指导方案的列表数据
 * 为什么要用大括号{}: 实现 Parcelable 接口
 *
 */
data class SetmealListResponse(
	val title: String,
	val setmealList: List<PointDataListResponse>
):Parcelable {
	// Parcelable 的实现
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(title)
		// The count goes before the entries so the reader knows how many to read; for example, 3
		// is followed by three entries.
		dest.writeInt(setmealList.size)
		setmealList.forEach { it.writeToParcel(dest, flags) }
	}

	companion object CREATOR : Parcelable.Creator<SetmealListResponse> {  // 伴生对象 CREATOR 实现 Parcelable.Creator
		override fun createFromParcel(parcel: Parcel): SetmealListResponse {
			// The !! throws if the title read back is null.
			val title = parcel.readString()!! // 读取 title
			val listSize = parcel.readInt()  // 读取数组长度
			// 读取每个元素
			val list = MutableList(listSize) {
				// 每个元素都是 PointDataListResponse，所以用 PointDataListResponse.CREATOR.createFromParcel(parcel) 读取
				PointDataListResponse.CREATOR.createFromParcel(parcel)
			}
			return SetmealListResponse(title, list)
		}

		override fun newArray(size: Int): Array<SetmealListResponse?> {
			return arrayOfNulls(size)
		}

	}
}
