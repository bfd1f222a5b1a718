/*
 * Describes one media item by name, MIME type, timestamps, size, duration and a content URI
 * string, and can draw itself into an ImageView through Glide. It can be built empty, from an
 * AudioInfo, as a copy of another MediaBean, or from a File. The MIME type prefix drives both the
 * type checks and the disk-cache choice in showInImageView, and parseContentUri turns the stored
 * string back into a Uri for loading.
 */
package com.taltania.client.bean

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.io.File

class MediaBean() : Parcelable {
    var customName: String? = null
    var fileName: String? = null
    var mimeType: String? = null
    var createTime: Long = 0
    var size: Long = 0
    var duration: Long = 0

    var isOutAudio = false
    var contentUri: String? = null

    var fromCap =false

    /**
     * Leaves fileName null and uses a wildcard audio MIME type, which isAudio still accepts
     * because it matches on prefix.
     */
    constructor(audioInfo: AudioInfo) : this() {
        this.customName = audioInfo.title
        this.contentUri = audioInfo.uri
        this.mimeType = "audio/*"
        this.createTime = audioInfo.createTime
        this.duration = audioInfo.duration
        this.size = audioInfo.size
    }

    /**
     * Copies all nine properties one by one, including contentUri and fromCap, so changing the
     * copy's fields leaves the source untouched.
     */
    constructor(bean: MediaBean):this(){
        this.customName=bean.customName
        this.fileName=bean.fileName
        this.mimeType=bean.mimeType
        this.createTime=bean.createTime
        this.size=bean.size
        this.duration=bean.duration
        this.isOutAudio=bean.isOutAudio
        this.contentUri=bean.contentUri
        this.fromCap=bean.fromCap
    }

    /**
     * createTime is the moment of construction, not the file's own time. Size is read once here
     * and is 0 if the file does not exist, and contentUri is a file-scheme URI string.
     */
    constructor(mimeType: String?, file: File) : this() {
        this.fileName = file.name
        this.mimeType = mimeType
        this.createTime = System.currentTimeMillis()
        this.size = file.length()
        this.duration = 0L
        this.contentUri = Uri.fromFile(file).toString()
    }
    constructor(mimeType: String?, file: File,fromCap: Boolean) : this() {
        this.fileName = file.name
        this.mimeType = mimeType
        this.createTime = System.currentTimeMillis()
        this.size = file.length()
        this.duration = 0L
        this.fromCap=fromCap
        this.contentUri = Uri.fromFile(file).toString()
    }
    constructor(mimeType: String?, file: File,duration: Long) : this() {
        this.fileName = file.name
        this.mimeType = mimeType
        this.createTime = System.currentTimeMillis()
        this.size = file.length()
        this.duration = duration
        this.contentUri = Uri.fromFile(file).toString()
    }

    fun isImage(): Boolean {
        return mimeType?.startsWith("image") == true
    }

    fun isAudio(): Boolean {
        return mimeType?.startsWith("audio") == true
    }

    fun isVideo(): Boolean {
        return mimeType?.startsWith("video") == true
    }

    fun parseContentUri(): Uri? {
        return if (contentUri == null) null else Uri.parse(contentUri)
    }

    /**
     * Rounds by adding 0.5 before truncating, so at density 2.0 an input of 10.25 dp gives 20.5 +
     * 0.5 = 21 px.
     */
    fun dp2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    fun showInImageView(imageView: ImageView, overrideSize: Int) {
        // Videos keep their original source data in Glide's disk cache, while every other type
        // skips disk caching. override applies overrideSize as both width and height.
        val cacheStrategy = if (isVideo()) DiskCacheStrategy.DATA else DiskCacheStrategy.NONE
        Glide.with(imageView.context)
            .asDrawable()
            .apply(
                RequestOptions()
                    .diskCacheStrategy(cacheStrategy).override(overrideSize))
            .load(parseContentUri())
            .into(imageView)
    }

    /**
     * contentUri and fromCap are not included in the output.
     */
    override fun toString(): String {
        return "MediaBean(customName=$customName, fileName=$fileName, mimeType=$mimeType, createTime=$createTime, size=$size, duration=$duration, isOutAudio=$isOutAudio)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaBean> {
        override fun createFromParcel(parcel: Parcel): MediaBean {
            parcel.readInt()
            return MediaBean()
        }

        override fun newArray(size: Int): Array<MediaBean?> {
            return arrayOfNulls(size)
        }
    }
}
