/*
 * Carries no logic of its own: the activity decides what a click on a share option means, and the
 * clicked view is passed as the last argument alongside the six stored views.
 */
package com.taltania.client.view.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

// 把点击连同三个布局和三个图标一起交给 Activity 处理
class ShareOptionClickListener(
    private val activity: SimultaneousScreenSharingActivity,
    private val layout: LinearLayout,
    private val layout1: LinearLayout,
    private val layout2: LinearLayout,
    private val view: ImageView,
    private val view1: ImageView,
    private val view2: ImageView
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onShareOptionClicked(layout, layout1, layout2, view, view1, view2, v)
    }
}
