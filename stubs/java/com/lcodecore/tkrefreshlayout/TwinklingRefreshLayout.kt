// Stand-in for TwinklingRefreshLayout (com.lcodecore:twinklingrefreshlayout, JCenter only, not served):
// a FrameLayout around its content child (the child that isn't the header or footer). Pulling down
// at the top, or startRefresh(), shows the header and calls onRefresh; pulling up at the end, or
// (with setAutoLoadMore) scrolling a RecyclerView child to its end, shows the footer and calls
// onLoadMore. finishRefreshing/finishLoadmore hide them again.
package com.lcodecore.tkrefreshlayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

class TwinklingRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: RefreshListenerAdapter? = null
    private var headerView: View? = null
    private var bottomView: View? = null
    private var enableRefresh = true
    private var enableLoadmore = true
    private var autoLoadMore = false
    private var floatRefresh = false
    private var refreshing = false
    private var loading = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val trigger = 60 * resources.displayMetrics.density
    private var downY = 0f
    private var pull = 0f

    private val content: View?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== headerView && it !== bottomView }

    private val recyclerScroll = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0) autoLoad()
        }
    }
    private val treeScroll = ViewTreeObserver.OnScrollChangedListener { autoLoad() }

    fun setOnRefreshListener(refreshListener: RefreshListenerAdapter) {
        listener = refreshListener
    }

    /**
     * The header can be any View, which this stub only shows or hides as a child 60 dp high at the
     * top; the library instead takes an IHeaderView and tells it how far the user has pulled and
     * when they let go.
     */
    fun setHeaderView(header: View) {
        headerView?.let { removeView(it) }
        headerView = header
        header.visibility = GONE
        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, trigger.toInt(), Gravity.TOP))
    }

    /**
     * The footer can likewise be any View that is only shown or hidden, unlike the library's
     * IBottomView.
     */
    fun setBottomView(bottom: View) {
        bottomView?.let { removeView(it) }
        bottomView = bottom
        bottom.visibility = GONE
        addView(bottom, LayoutParams(LayoutParams.MATCH_PARENT, trigger.toInt(), Gravity.BOTTOM))
    }

    fun setEnableRefresh(enable: Boolean) {
        enableRefresh = enable
    }

    fun setEnableLoadmore(enable: Boolean) {
        enableLoadmore = enable
    }

    fun setAutoLoadMore(auto: Boolean) {
        autoLoadMore = auto
    }

    /** With float refresh the header lies over the content; without it the content moves down. */
    fun setFloatRefresh(float: Boolean) {
        floatRefresh = float
    }

    fun startRefresh() {
        if (refreshing) return
        refreshing = true
        headerView?.visibility = VISIBLE
        if (!floatRefresh) content?.translationY = trigger
        post { listener?.onRefresh(this) }
    }

    /**
     * This stub moves the header and the content back at once, whereas the library animates them
     * back.
     */
    fun finishRefreshing() {
        refreshing = false
        headerView?.visibility = GONE
        content?.translationY = 0f
    }

    fun finishLoadmore() {
        loading = false
        bottomView?.visibility = GONE
        content?.translationY = 0f
    }

    private fun canRefresh() = enableRefresh && !refreshing && !loading

    private fun canLoadMore() = enableLoadmore && !loading && !refreshing

    private fun startLoadMore() {
        loading = true
        bottomView?.visibility = VISIBLE
        post { listener?.onLoadMore(this) }
    }

    private fun autoLoad() {
        val c = content ?: return
        if (autoLoadMore && canLoadMore() && c.canScrollVertically(-1) && !c.canScrollVertically(1)) startLoadMore()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (content as? RecyclerView)?.addOnScrollListener(recyclerScroll) ?: viewTreeObserver.addOnScrollChangedListener(treeScroll)
    }

    override fun onDetachedFromWindow() {
        (content as? RecyclerView)?.removeOnScrollListener(recyclerScroll)
        viewTreeObserver.removeOnScrollChangedListener(treeScroll)
        super.onDetachedFromWindow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downY = ev.y; pull = 0f }
            MotionEvent.ACTION_MOVE -> {
                val c = content ?: return false
                val dy = ev.y - downY
                if (dy > touchSlop && canRefresh() && !c.canScrollVertically(-1)) return true
                if (dy < -touchSlop && canLoadMore() && !c.canScrollVertically(1)) return true
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downY = ev.y; pull = 0f }
            MotionEvent.ACTION_MOVE -> {
                pull = (ev.y - downY) / 2
                if (pull > 0 && canRefresh()) {
                    headerView?.visibility = VISIBLE
                    if (!floatRefresh) content?.translationY = pull.coerceAtMost(2 * trigger)
                } else if (pull < 0 && canLoadMore()) {
                    bottomView?.visibility = VISIBLE
                    content?.translationY = pull.coerceAtLeast(-trigger)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                when {
                    pull >= trigger && canRefresh() -> startRefresh()
                    pull <= -trigger && canLoadMore() -> { content?.translationY = 0f; startLoadMore() }
                    else -> {
                        if (!refreshing) { headerView?.visibility = GONE; content?.translationY = 0f }
                        if (!loading) bottomView?.visibility = GONE
                    }
                }
                pull = 0f
            }
        }
        return true
    }
}
