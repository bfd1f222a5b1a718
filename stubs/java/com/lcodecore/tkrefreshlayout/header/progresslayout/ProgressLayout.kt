// Stand-in for TwinklingRefreshLayout's ProgressLayout header (com.lcodecore:twinklingrefreshlayout,
// not served): a round framework ProgressBar in the colours the app sets.
package com.lcodecore.tkrefreshlayout.header.progresslayout

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

class ProgressLayout(context: Context) : FrameLayout(context) {

    private val circle = GradientDrawable().apply { shape = GradientDrawable.OVAL }
    private val progress = ProgressBar(context).apply { isIndeterminate = true }

    init {
        val size = (40 * resources.displayMetrics.density).toInt()
        val pad = (8 * resources.displayMetrics.density).toInt()
        progress.background = circle
        progress.setPadding(pad, pad, pad, pad)
        addView(progress, LayoutParams(size, size, Gravity.CENTER))
    }

    /**
     * Only the first colour is used here, and it tints the spinner; the library's ProgressLayout
     * cycles through every colour it is given as it spins.
     */
    fun setColorSchemeColors(vararg colors: Int) {
        if (colors.isNotEmpty()) progress.indeterminateTintList = ColorStateList.valueOf(colors[0])
    }

    fun setColorSchemeResources(vararg colorResIds: Int) {
        setColorSchemeColors(*colorResIds.map { context.getColor(it) }.toIntArray())
    }

    fun setProgressBackgroundColorSchemeColor(color: Int) {
        circle.setColor(color)
    }
}
