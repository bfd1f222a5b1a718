/*
 * Holds one recharge record and turns it into an Android Parcel for passing between components.
 * writeToParcel writes the fields in declaration order, and the nested Creator reads them back in
 * that same order. Because of this, a change to the order on one side alone would make every later
 * field read the wrong bytes.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class RechargeItemData(
    val balanceStr: String?,
    val createTime: String?,
    val createTimeStr: String,
    val rechargeId: Int?,
    val rechargeMoneyStr: String,
    val rechargeType: Int?,
    val rechargeTypeStr: String?
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(balanceStr)
        dest.writeString(createTime)
        dest.writeString(createTimeStr)
        // For rechargeId = 5 this writes 1 then 5; for null it writes only 0, so a real value of 0
        // still comes back as 0.
        if (rechargeId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rechargeId)
        }
        dest.writeString(rechargeMoneyStr)
        if (rechargeType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rechargeType)
        }
        dest.writeString(rechargeTypeStr)
    }

    class Creator : Parcelable.Creator<RechargeItemData> {
        // Nullable ints are preceded by a presence flag (0 = null)
        override fun createFromParcel(source: Parcel): RechargeItemData = RechargeItemData(
            source.readString(),
            source.readString(),
            source.readString()!!,
            if (source.readInt() == 0) null else source.readInt(),
            source.readString()!!,
            if (source.readInt() == 0) null else source.readInt(),
            source.readString(),
        )

        override fun newArray(size: Int): Array<RechargeItemData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RechargeItemData> = Creator()
    }
}
