// Stand-in for TwinklingRefreshLayout's LoadingView footer (com.lcodecore:twinklingrefreshlayout,
// not served): a small framework ProgressBar shown while more is loading.
package com.lcodecore.tkrefreshlayout.footer

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

class LoadingView(context: Context) : FrameLayout(context) {

    init {
        val size = (28 * resources.displayMetrics.density).toInt()
        addView(ProgressBar(context).apply { isIndeterminate = true }, LayoutParams(size, size, Gravity.CENTER))
    }
}
