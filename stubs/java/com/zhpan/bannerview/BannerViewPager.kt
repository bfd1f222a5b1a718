// Stand-in for BannerViewPager (com.github.zhpanvip:bannerviewpager 3.0.x, not served): a ViewPager2
// that shows the items given to create(list) through the app's BaseBannerAdapter, turns to the next
// page every 3 s (looping, while resumed and attached), shows one dot per page and reports a tap
// on a page to the OnPageClickListener with its position.
package com.zhpan.bannerview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class BannerViewPager<T, VH : BaseViewHolder<T>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun interface OnPageClickListener {
        fun onPageClick(position: Int)
    }

    private val pager = ViewPager2(context)
    private val dots = LinearLayout(context).apply { gravity = Gravity.CENTER }
    private var bannerAdapter: BaseBannerAdapter<T, VH>? = null
    private var clickListener: OnPageClickListener? = null
    private var resumed = true
    private val interval = 3000L
    private val turn = Runnable { nextPage() }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(dots, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                for (i in 0 until dots.childCount) dots.getChildAt(i).isSelected = i == position
                startLoop()
            }
        })
    }

    fun setAdapter(adapter: BaseBannerAdapter<T, VH>): BannerViewPager<T, VH> {
        bannerAdapter = adapter
        return this
    }

    fun setOnPageClickListener(listener: OnPageClickListener): BannerViewPager<T, VH> {
        clickListener = listener
        return this
    }

    /** Stops turning pages while the owner is paused, starts again on resume. */
    fun setLifecycleRegistry(lifecycle: Lifecycle): BannerViewPager<T, VH> {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> { resumed = true; startLoop() }
                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_DESTROY -> { resumed = false; removeCallbacks(turn) }
                else -> {}
            }
        })
        return this
    }

    fun setIndicatorMargin(left: Int, top: Int, right: Int, bottom: Int): BannerViewPager<T, VH> {
        (dots.layoutParams as LayoutParams).setMargins(left, top, right, bottom)
        dots.requestLayout()
        return this
    }

    fun create(data: List<T>?) {
        val adapter = checkNotNull(bannerAdapter) { "setAdapter comes before create" }
        adapter.items.clear()
        data?.let { adapter.items.addAll(it) }
        pager.adapter = PageAdapter(adapter)
        dots.removeAllViews()
        val size = (6 * resources.displayMetrics.density).toInt()
        if (adapter.items.size > 1) repeat(adapter.items.size) { i ->
            dots.addView(View(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                        intArrayOf(Color.WHITE, Color.argb(0x80, 0xCC, 0xCC, 0xCC))))
                }
                isSelected = i == pager.currentItem
            }, LinearLayout.LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        startLoop()
    }

    private fun startLoop() {
        removeCallbacks(turn)
        if (resumed && isAttachedToWindow && (bannerAdapter?.items?.size ?: 0) > 1) postDelayed(turn, interval)
    }

    private fun nextPage() {
        val count = bannerAdapter?.items?.size ?: return
        // Going from the last page to page 0 makes ViewPager2 turn backwards to the first page,
        // whereas the library, when looping, keeps turning forward over a very large virtual page
        // count.
        if (count > 1) pager.currentItem = (pager.currentItem + 1) % count
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoop()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }

    private inner class PageAdapter(private val adapter: BaseBannerAdapter<T, VH>) : RecyclerView.Adapter<VH>() {
        override fun getItemCount() = adapter.items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val itemView = LayoutInflater.from(parent.context).inflate(adapter.getLayoutId(viewType), parent, false)
            // ViewPager2 pages must fill the pager.
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return adapter.createViewHolder(itemView, viewType)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            adapter.onBind(holder, adapter.items[position], position, adapter.items.size)
            holder.itemView.setOnClickListener { clickListener?.onPageClick(holder.bindingAdapterPosition) }
        }
    }
}
