/*
 * Parcelable value whose int, string and string fields are written and read back in that same
 * order.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

data class CodeRequest(val verifyCodeType: Int, val accountNum: String, val imgCode: String) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(verifyCodeType)
        out.writeString(accountNum)
        out.writeString(imgCode)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable contract
         * requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CodeRequest> = Creator()
    }

    class Creator : Parcelable.Creator<CodeRequest> {
        /**
         * Reads fields in the order writeToParcel wrote them; a null string fails the !! check.
         */
        override fun createFromParcel(parcel: Parcel): CodeRequest {
            return CodeRequest(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )

        }

        override fun newArray(size: Int): Array<CodeRequest?> {
            return arrayOfNulls(size)
        }

    }
}
