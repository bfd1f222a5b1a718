// Stand-in for MagicIndicator's LinePagerIndicator (com.github.hackware1993:MagicIndicator, not
// served): a line under the selected title that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

class LinePagerIndicator(context: Context) : View(context), IPagerIndicator {

    /** MODE_MATCH_EDGE: the title's width; MODE_WRAP_CONTENT: its text's; MODE_EXACTLY: lineWidth. */
    var mode = MODE_MATCH_EDGE
    var lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
    var lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
    var roundRadius = 0f
    var yOffset = 0f
    var startInterpolator: Interpolator = LinearInterpolator()
    var endInterpolator: Interpolator = LinearInterpolator()

    private var colors = intArrayOf()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val line = RectF()
    private var positions: List<PositionData> = emptyList()
    private var position = 0
    private var offset = 0f

    fun setColors(vararg colors: Int) {
        this.colors = colors
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        offset = positionOffset
        invalidate()
    }

    /**
     * The library's LinePagerIndicator does nothing on onPageSelected and moves only with
     * onPageScrolled; here a selection snaps the line to that title at once.
     */
    override fun onPageSelected(position: Int) {
        onPageScrolled(position, 0f, 0)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positions = dataList
        invalidate()
    }

    private fun edges(d: PositionData): Pair<Float, Float> = when (mode) {
        MODE_WRAP_CONTENT -> d.contentLeft.toFloat() to d.contentRight.toFloat()
        MODE_EXACTLY -> ((d.left + d.right) / 2f).let { it - lineWidth / 2 to it + lineWidth / 2 }
        else -> d.left.toFloat() to d.right.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        if (positions.isEmpty()) return
        val (l0, r0) = edges(positions[position.coerceIn(positions.indices)])
        val (l1, r1) = edges(positions[(position + 1).coerceIn(positions.indices)])
        line.set(
            l0 + (l1 - l0) * startInterpolator.getInterpolation(offset),
            height - lineHeight - yOffset,
            r0 + (r1 - r0) * endInterpolator.getInterpolation(offset),
            height - yOffset
        )
        // The library blends this page's and the next page's colour by the offset; here the colour
        // jumps per page.
        if (colors.isNotEmpty()) paint.color = colors[position.coerceAtLeast(0) % colors.size]
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint)
    }

    companion object {
        const val MODE_MATCH_EDGE = 0
        const val MODE_WRAP_CONTENT = 1
        const val MODE_EXACTLY = 2
    }
}
