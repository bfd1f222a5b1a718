/*
 * Holds a version-check reply (display switches, upgrade flag and type, download URL and texts)
 * and flattens it into a Parcel. A Parcel is read by position, so writeToParcel and the Parcel
 * constructor must handle the ten fields in the same order and with the same types. CREATOR builds
 * every unparcelled instance through that constructor.
 */
package com.taltania.client.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 版本更新接口返回
 */
data class AppUpdResponse(
        /**
         * 是否显示ip激活码输入按钮  0 不显示 1显示
         */
        val isShowActivationCode: Int,
        /**
         * 是否显示内购 0不显示   1显示
         */
        val isShowInternalPurchase: Int,
        /**
         * 是否显示华为应用商店充值会员：0不显示，1显示
         */
        val isShowHuaWeiRecharge: Int,
        /**
         * 最新版本
         */
        val lastVer: String?,
        /**
         * 是否要升级 0不需要 1需要
         */
        val updateFlag: Int,
        /**
         * 升级方式 1：直接安装  2：覆盖安装
         */
        val updateType: Int?,
        /**
         * url地址
         */
        val url: String?,
        /**
         * 微信公众号appid
         */
        val wxAppId: String?,
        /**
         * 版本更新说明
         */
        val verExplain: String?,
        /**
         * appicp 号
         */
        val appIcpNum: String?
) : Parcelable {
    /**
     * Each read takes the next slot, so reordering a line here without the same change in
     * writeToParcel shifts every later field into the wrong property.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt().let {
                // Here a nullable Int carries a presence marker. For updateType 2 the stream holds
                // 1 then 2 and reads back 2. Null writes only 0 and reads back null, and no second
                // Int is consumed.
                when(it) {
                    0 -> null
                    else -> parcel.readInt()
                }
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(isShowActivationCode)
        parcel.writeInt(isShowInternalPurchase)
        parcel.writeInt(isShowHuaWeiRecharge)
        // writeString accepts null and the matching readString returns null, so the optional
        // strings need no marker, unlike updateType.
        parcel.writeString(lastVer)
        parcel.writeInt(updateFlag)
        // 0 marks a missing updateType, otherwise 1 followed by the value
        if (updateType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(updateType)
        }
        parcel.writeString(url)
        parcel.writeString(wxAppId)
        parcel.writeString(verExplain)
        parcel.writeString(appIcpNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppUpdResponse> {
        override fun createFromParcel(parcel: Parcel): AppUpdResponse {
            return AppUpdResponse(parcel)
        }

        override fun newArray(size: Int): Array<AppUpdResponse?> {
            return arrayOfNulls(size)
        }
    }
}
