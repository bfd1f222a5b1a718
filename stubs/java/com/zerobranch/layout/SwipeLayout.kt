// Stand-in for SwipeLayout (com.github.zerobranch:android-remaining-swipe-layout, JitPack, not
// served). Without the library's XML attributes it goes by its children: the last child is the
// dragged item; the others are menus behind it, a menu with layout_gravity start on the left,
// any other on the right. A horizontal swipe opens the menu it uncovers (SwipeActionsListener.
// onOpen with the swipe direction), a swipe back or close() closes it (onClose).
package com.zerobranch.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class SwipeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface SwipeActionsListener {
        fun onOpen(direction: Int, isContinuous: Boolean)
        fun onClose()
    }

    private var listener: SwipeActionsListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startX = 0f
    private var opened = false

    private val dragged: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null

    private fun isLeftMenu(v: View) =
        (Gravity.getAbsoluteGravity((v.layoutParams as LayoutParams).gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT

    /** How far the dragged item may go: the left menu's width to the right, the right menu's to the left. */
    private fun limit(left: Boolean): Int =
        (0 until childCount - 1).map { getChildAt(it) }.filter { isLeftMenu(it) == left }.maxOfOrNull { it.width } ?: 0

    fun setOnActionsListener(actionsListener: SwipeActionsListener?) {
        listener = actionsListener
    }

    fun close(animated: Boolean) = moveTo(0f, animated)

    private fun moveTo(x: Float, animated: Boolean) {
        val d = dragged ?: return
        d.animate().cancel()
        if (animated && isAttachedToWindow) d.animate().translationX(x).setDuration(200).start() else d.translationX = x
        val nowOpen = x != 0f
        if (nowOpen) listener?.onOpen(if (x < 0) LEFT else RIGHT, false)
        else if (opened) listener?.onClose()
        opened = nowOpen
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        for (i in 0 until childCount - 1) {
            val v = getChildAt(i)
            if (!isLeftMenu(v)) v.layout(width - paddingRight - v.measuredWidth, v.top, width - paddingRight, v.bottom)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; downY = ev.y; startX = dragged?.translationX ?: 0f }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                if (abs(dx) > touchSlop && abs(dx) > abs(ev.y - downY)) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val d = dragged ?: return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; downY = ev.y; startX = d.translationX }
            MotionEvent.ACTION_MOVE ->
                d.translationX = (startX + ev.x - downX).coerceIn(-limit(false).toFloat(), limit(true).toFloat())
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val x = d.translationX
                when {
                    x < 0 && -x >= limit(false) / 2f -> moveTo(-limit(false).toFloat(), true)
                    x > 0 && x >= limit(true) / 2f -> moveTo(limit(true).toFloat(), true)
                    else -> moveTo(0f, true)
                }
            }
        }
        return true
    }

    companion object {
        /** Swiped to the left, uncovering the right menu. */
        const val LEFT = 1
        /** Swiped to the right, uncovering the left menu. */
        const val RIGHT = 2
    }
}
