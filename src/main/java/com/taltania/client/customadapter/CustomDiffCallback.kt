/*
 * Tells DiffUtil that history entries with the same file_t_id are one item, and that such an item
 * has changed only if its filename or target language differs.
 */
package com.taltania.client.customadapter

import androidx.recyclerview.widget.DiffUtil
import com.taltania.client.bean.TranslationItemHistoryResponse

class CustomDiffCallback : DiffUtil.ItemCallback<TranslationItemHistoryResponse>() {
    override fun areItemsTheSame(
        oldItem: TranslationItemHistoryResponse,
        newItem: TranslationItemHistoryResponse
    ): Boolean {
        return oldItem.file_t_id == newItem.file_t_id
    }

    override fun areContentsTheSame(
        oldItem: TranslationItemHistoryResponse,
        newItem: TranslationItemHistoryResponse
    ): Boolean {
        // Fields beyond these three are ignored, so a change to them alone won't rebind the row.
        return oldItem.file_t_id == newItem.file_t_id &&
               oldItem.original_filename == newItem.original_filename &&
               oldItem.target_language == newItem.target_language
    }

    override fun getChangePayload(
        oldItem: TranslationItemHistoryResponse,
        newItem: TranslationItemHistoryResponse
    ): Any? {
        // Returning null makes a changed item rebind fully, with no partial payload.
        return null
    }
}
