/*
 * Forwards every click to the activity's handleClick, together with the three layouts and three
 * image views fixed at construction, so one instance can serve several views.
 */
package com.taltania.client.view.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

class SimultaneousModelNewOldActivityClickListener(
    private val activity: SimultaneousModelNewOldActivity,
    private val layout1: LinearLayout,
    private val layout2: LinearLayout,
    private val layout3: LinearLayout,
    private val image1: ImageView,
    private val image2: ImageView,
    private val image3: ImageView
) : View.OnClickListener {
    override fun onClick(v: View) {
       activity. handleClick(layout1, layout2, layout3, image1, image2, image3, v)
    }
}
