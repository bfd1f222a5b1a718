/*
 * Holds one translation history record and flattens it into an Android Parcel so it can be passed
 * between components. writeToParcel and createFromParcel must handle the fields in the same order
 * and with the same encodings. Adding, removing or reordering a field on only one side shifts
 * every later read onto the wrong value.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class TranslateHisModel(
    val mode: String,
    val time: Long,
    val fromName: String,
    val toName: String,
    val allContent: String,
    val allResultContent: String,
    var contents: List<ContentItem>,
    val durationTime: Long,
    var audioPath: String,
    var check: Boolean = false,
    var isPaused: Boolean = false,
    var title: String? = null,
    var groupId: String = "",
    var groupName: String = "",
    var cloudId: String? = null,//交互id
    var ai_taskId: String? = null,//ai详情任务id
    var mind_taskId: String? = null,
    var isUploaded: Boolean = false,//是否已上传
    var type: String = "gj"//gj 工具 yl 易脸
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mode)
        parcel.writeLong(time)
        parcel.writeString(fromName)
        parcel.writeString(toName)
        parcel.writeString(allContent)
        parcel.writeString(allResultContent)
        // The item count goes first so the reader knows how many ContentItem records follow; with
        // two items the parcel holds 2, then both items back to back.
        parcel.writeInt(contents.size)
        contents.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeLong(durationTime)
        parcel.writeString(audioPath)
        // Booleans are stored as ints, 1 for true and 0 for false, and any nonzero value reads
        // back as true.
        parcel.writeInt(if (check) 1 else 0)
        parcel.writeInt(if (isPaused) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(groupId)
        parcel.writeString(groupName)
        parcel.writeString(cloudId)
        parcel.writeString(ai_taskId)
        parcel.writeString(mind_taskId)
        parcel.writeInt(if (isUploaded) 1 else 0) // 序列化 Boolean
        parcel.writeString(type)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TranslateHisModel> {
        /**
         * Reads in write order, rebuilding contents by calling the ContentItem parcelableCreator
         * once per counted item; non-null strings are unwrapped with !!, so a null there throws,
         * while title, cloudId, ai_taskId and mind_taskId may come back null.
         */
        override fun createFromParcel(parcel: Parcel) = TranslateHisModel(
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            (0 until parcel.readInt()).map { parcelableCreator<ContentItem>().createFromParcel(parcel) },
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0, // 反序列化 Boolean
            type = parcel.readString()!!
        )

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int) = arrayOfNulls<TranslateHisModel>(size)
    }
}
