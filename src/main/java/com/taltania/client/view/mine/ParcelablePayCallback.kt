/*
 * Turns payment outcomes into PayEvent posts on the default EventBus, so any registered subscriber
 * learns of success, failure or cancellation. It is also Parcelable: writeToParcel writes three
 * strings in a fixed order and CREATOR reads them back in that order, though the three event
 * methods never use them.
 */
package com.taltania.client.view.mine

import android.os.Parcel
import android.os.Parcelable
import org.greenrobot.eventbus.EventBus

/**
 * 可序列化的支付回调实现
 *
 * 通过 EventBus 发送支付结果事件
 */
class ParcelablePayCallback(
    private val successCallback: String = "",
    private val failedCallback: String = "",
    private val cancelCallback: String = ""
) : PayResultCallback, Parcelable {

    override fun onPaySuccess() {
        EventBus.getDefault().post(PayEvent(PayEvent.STATUS_SUCCESS))
    }

    override fun onPayFailed(message: String) {
        EventBus.getDefault().post(PayEvent(PayEvent.STATUS_FAILED, message))
    }

    override fun onPayCancel() {
        EventBus.getDefault().post(PayEvent(PayEvent.STATUS_CANCEL))
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(successCallback)
        out.writeString(failedCallback)
        out.writeString(cancelCallback)
    }

    companion object CREATOR : Parcelable.Creator<ParcelablePayCallback> {
        /**
         * Reads must follow the order writeToParcel used; the non-null assertion throws if a null
         * string is read.
         */
        override fun createFromParcel(parcel: Parcel): ParcelablePayCallback =
            ParcelablePayCallback(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<ParcelablePayCallback?> =
            arrayOfNulls(size)
    }
}
