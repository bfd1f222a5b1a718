/*
 * Maps a touch to the RecyclerView row under it for the selection library: a touch on empty space
 * gives null, and a touch on a row gives details keyed by that row's adapter position.
 */
package com.taltania.client.view.record

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

class MyItemDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<Long>() {

    override fun getItemDetails(e: MotionEvent): ItemDetails<Long>? {
        val view = recyclerView.findChildViewUnder(e.x, e.y)
        view?.let {
            val holder = recyclerView.getChildViewHolder(it)
            // Both methods read holder.adapterPosition each time they are called, so the row at
            // position 3 has key 3L; while adapter updates are pending this can be
            // RecyclerView.NO_POSITION (-1), which is then returned as both the position and the
            // key.
            return object : ItemDetails<Long>() {
                override fun getPosition(): Int {
                    return holder.adapterPosition
                }

                override fun getSelectionKey(): Long? {
                    // Use the adapter position as the selection key
                    return holder.adapterPosition.toLong()
                }
            }
        }
        return null
    }
}
