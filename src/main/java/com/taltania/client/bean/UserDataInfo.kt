/*
 * Holds account, balance, consumer and setmeal figures for a user and lets Android pass it between
 * components as a Parcelable. writeToParcel writes the twelve fields in constructor order, and the
 * nested Creator, published through the CREATOR field, reads them back in that same order to
 * rebuild the object.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class UserDataInfo(
    var accountNum: String = "",
    var accountTyp: Int = 0,
    var balance: Double=0.0,
    var balanceStr: String = "",
    var consumerId: Int=0,
    var consumerType: Int=0,
    var consumerTypeStr: String = "",
    var headImg: String = "",
    var nickname: String = "",
    var regionCode: String? = "",
    var setmealCnt: Int,
    var setmealSurplusMin: Int
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel, because a Parcel stores
     * values by position, not by name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountNum)
        parcel.writeInt(accountTyp)
        parcel.writeDouble(balance)
        parcel.writeString(balanceStr)
        parcel.writeInt(consumerId)
        parcel.writeInt(consumerType)
        parcel.writeString(consumerTypeStr)
        parcel.writeString(headImg)
        parcel.writeString(nickname)
        parcel.writeString(regionCode)
        parcel.writeInt(setmealCnt)
        parcel.writeInt(setmealSurplusMin)
    }


    class Creator : Parcelable.Creator<UserDataInfo>{
        /**
         * The non-null asserts throw if a null string was written; only regionCode is read back as
         * nullable.
         */
        override fun createFromParcel(parcel: Parcel): UserDataInfo {
            return  UserDataInfo(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UserDataInfo?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserDataInfo> = Creator()
    }
}
