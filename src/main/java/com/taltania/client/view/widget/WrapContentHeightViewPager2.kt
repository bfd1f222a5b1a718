/*
 * Wraps a ViewPager2 in a LinearLayout so that the layout's height follows the tallest page.
 * onMeasure measures each direct child of the pager at the incoming width, then passes the largest
 * height as an exact height spec to the normal LinearLayout measurement.
 */
package com.taltania.client.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2

class WrapContentHeightViewPager2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val viewPager2: ViewPager2

    init {
        viewPager2 = ViewPager2(context).also {
            // The pager fills the width, and its height comes from this layout, which onMeasure
            // fixes to the tallest child.
            it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        addView(viewPager2)
    }

    fun <T : ViewPager2> getViewPager2(): T = viewPager2 as T

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount: Int = viewPager2.childCount
        var maxHeight = 0
        for (i in 0 until childCount) {
            val childAt: View = viewPager2.getChildAt(i)
            // UNSPECIFIED lets each child report its natural height. For example, children
            // measuring 200 px and 350 px give a maxHeight of 350.
            childAt.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val measuredHeight: Int = childAt.measuredHeight
            if (measuredHeight > maxHeight) {
                maxHeight = measuredHeight
            }
        }
        // With no children, maxHeight stays 0 and the layout is measured 0 tall. The height spec
        // from the parent is replaced and not consulted.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY))
    }
}
