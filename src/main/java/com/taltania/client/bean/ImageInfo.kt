/*
 * Holds two path strings and a timestamp for one image. The fields are moved through a Parcel by
 * writing and reading them in matching order.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 图片信息类，用于表示图片的相关信息
 */
data class ImageInfo(
    var originalPath: String,  // 原图路径
    var thumbnailPath: String, // 缩略图路径
    var timestamp: Long        // 时间戳
) : Parcelable {

    // 将数据写入 Parcel 中
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(originalPath)
        parcel.writeString(thumbnailPath)
        parcel.writeLong(timestamp)
    }

    // 描述内容的方法，不涉及文件描述符，直接返回 0
    override fun describeContents(): Int {
        return 0
    }

    // 创建一个 Parcelable 对象的静态对象，用于创建 ImageInfo 对象和数组
    companion object CREATOR : Parcelable.Creator<ImageInfo> {
        override fun createFromParcel(parcel: Parcel): ImageInfo {
            // The reads follow the write order: originalPath, thumbnailPath, then timestamp. A
            // null path in the parcel makes !! throw rather than build a partly empty object.
            return ImageInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ImageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
