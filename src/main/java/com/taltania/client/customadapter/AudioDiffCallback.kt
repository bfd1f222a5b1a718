/*
 * Lets DiffUtil match audio history rows by id and treat a matched row as changed only when its
 * translation status, file name or translation time differs.
 */
package com.taltania.client.customadapter

import androidx.recyclerview.widget.DiffUtil
import com.taltania.client.bean.AudioHisResponse

class AudioDiffCallback : DiffUtil.ItemCallback<AudioHisResponse>() {

    override fun areItemsTheSame(oldItem: AudioHisResponse, newItem: AudioHisResponse): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: AudioHisResponse, newItem: AudioHisResponse): Boolean {

        // A change in any field other than these three does not make DiffUtil rebind the row.
        return oldItem.translateStatus == newItem.translateStatus &&
                oldItem.fileName == newItem.fileName &&
                oldItem.translateTime == newItem.translateTime
    }

    /**
     * Returning null means a changed row is rebound in full rather than with a partial payload.
     */
    override fun getChangePayload(oldItem: AudioHisResponse, newItem: AudioHisResponse): Any? {
        // 这里可以返回精确的变化对象，用于更精细的更新
        return null
    }
}
