// Stand-in for MagicIndicator's CommonNavigator (com.github.hackware1993:MagicIndicator, not
// served): a row of the adapter's title views (sharing the width in adjust mode, else scrolling)
// over its indicator. Pager events forwarded through MagicIndicator select the titles and move
// the indicator; title clicks are the app's own listeners on the title views.
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData
import kotlin.math.abs

class CommonNavigator(context: Context) : FrameLayout(context), IPagerNavigator {

    var adapter: CommonNavigatorAdapter? = null
        set(value) {
            field = value
            if (titleContainer != null) build()
        }
    var isAdjustMode = false

    /** The same setting as isAdjustMode, for callers that write it as adjustMode. */
    var adjustMode: Boolean
        get() = isAdjustMode
        @JvmName("setAdjustModeValue") set(value) { isAdjustMode = value }

    var leftPadding = 0
    var rightPadding = 0
    var titleContainer: LinearLayout? = null
        private set

    private var indicator: IPagerIndicator? = null
    private var percents = FloatArray(0)
    private var lastAt = 0f
    private var scrollState = ViewPager.SCROLL_STATE_IDLE

    override fun onAttachToMagicIndicator() = build()

    override fun onDetachFromMagicIndicator() {}

    private fun build() {
        removeAllViews()
        val frame = FrameLayout(context)
        if (isAdjustMode) {
            addView(frame, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        } else {
            val scroll = HorizontalScrollView(context).apply { isHorizontalScrollBarEnabled = false; isFillViewport = true }
            scroll.addView(frame, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
            addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        indicator = adapter?.getIndicator(context)
        (indicator as? View)?.let { frame.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        val titles = LinearLayout(context).apply { setPadding(leftPadding, 0, rightPadding, 0) }
        val count = adapter?.getCount() ?: 0
        for (i in 0 until count) {
            val title = adapter!!.getTitleView(context, i) as View
            titles.addView(title, if (isAdjustMode) LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                else LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        }
        frame.addView(titles, LayoutParams(if (isAdjustMode) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        titleContainer = titles
        percents = FloatArray(count) { -1f }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val c = titleContainer ?: return
        indicator?.onPositionDataProvide((0 until c.childCount).map { i ->
            val v = c.getChildAt(i)
            val l = c.left + v.left
            val r = c.left + v.right
            val textWidth = (v as? TextView)?.let { it.paint.measureText(it.text.toString()) } ?: (r - l).toFloat()
            val mid = (l + r) / 2f
            PositionData(l, v.top, r, v.bottom, (mid - textWidth / 2).toInt(), (mid + textWidth / 2).toInt())
        })
    }

    /** Tells title i how far (0..1) it is selected: onEnter as it grows, onLeave as it shrinks. */
    private fun dispatch(i: Int, percent: Float, leftToRight: Boolean) {
        val old = percents[i]
        if (percent == old) return
        percents[i] = percent
        val title = titleContainer?.getChildAt(i) as? IPagerTitleView ?: return
        if (percent > old) title.onEnter(i, percents.size, percent, leftToRight)
        else title.onLeave(i, percents.size, 1f - percent, leftToRight)
    }

    /**
     * Unlike the library's CommonNavigator, this never scrolls the title row to keep the current
     * title in view, so in scroll mode a title outside the visible part stays hidden until the
     * user scrolls.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val at = position + positionOffset
        for (i in percents.indices) dispatch(i, (1f - abs(at - i)).coerceIn(0f, 1f), at >= lastAt)
        lastAt = at
        indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        for (i in percents.indices) {
            val title = titleContainer?.getChildAt(i) as? IPagerTitleView ?: continue
            if (i == position) title.onSelected(i, percents.size) else title.onDeselected(i, percents.size)
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) dispatch(i, if (i == position) 1f else 0f, position >= lastAt)
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) lastAt = position.toFloat()
        indicator?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        scrollState = state
        indicator?.onPageScrollStateChanged(state)
    }
}
