/*
 * Hosts a three-tab screen whose pages are the recharge record, consume record and fee description
 * fragments in a ViewPager2, with a MagicIndicator tab strip above them. Swiping is disabled, so
 * pages change only when a tab title is clicked, and that click updates currentSelectedIndex, the
 * indicator, the bold title and the pager together. Pager page-change events are passed on to the
 * indicator through pageChangeCallback. initViews must build the pager before the navigator, and
 * the navigator before updateTabsTypeface, which reads the navigator's title views.
 */
package com.taltania.client.view.mine

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import androidx.databinding.ViewDataBinding
import androidx.viewpager2.widget.ViewPager2
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.databinding.ActivityBilRecordsBinding
import com.taltania.client.view.login.ScaleTransitionPagerTitleView
import com.taltania.client.view.record.DashboardViewModel
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class BilRecordsActivity :
    BaseTranslationActivity<DashboardViewModel, ActivityBilRecordsBinding>() {

    /**
     * Both view references are copied from the binding in initViews and cleared in onDestroy, so
     * every use goes through a null-safe call.
     */
    private var viewPager: ViewPager2? = null
    private var magicIndicator: MagicIndicator? = null
    /**
     * Mirrors the selected page so a click on the tab that is already shown can be ignored; it is
     * written by both the click handler and pageChangeCallback.
     */
    private var currentSelectedIndex = 0

    private val titles = listOf("充值记录", "消费记录", "资费介绍")

    /**
     * Created once with the activity; the list order must match titles, because tab index i
     * selects fragment i in the pager.
     */
    private val fragments: List<BaseTranslationFragment<out BaseTranslationViewModel, out ViewDataBinding>> =
        listOf(
            RechargeRecordFragment(),
            ConsumeRecordFragment(),
            FeeDescriptionFragment()
        )

    override fun initViews(savedInstanceState: Bundle?) {
        data.ivBack.setOnClickListener { finish() }
        viewPager = data.viewPager
        magicIndicator = data.magicIndicator
        // Keeps the pager at least half the screen height, for example 1200 px on a 2400 px tall
        // display.
        data.viewPager.minimumHeight = resources.displayMetrics.heightPixels / 2
        setupViewPager()
        setupMagicIndicator()
        // The indicator and typeface are then set by hand, so the first tab looks selected without
        // waiting for a callback from the pager.
        viewPager?.setCurrentItem(0, false)
        magicIndicator?.onPageSelected(0)
        updateTabsTypeface(0)
    }

    private fun setupViewPager() {
        val pager = viewPager ?: return
        // Clearing the old adapter first lets this method run again without leaving the previous
        // adapter attached.
        pager.adapter = null
        // A limit equal to the fragment count (3) keeps every page alive, so switching tabs does
        // not rebuild a fragment.
        pager.offscreenPageLimit = fragments.size
        pager.isUserInputEnabled = false
        // Unregistering before registering keeps a second run of this method from adding the same
        // callback twice.
        pager.unregisterOnPageChangeCallback(pageChangeCallback)
        pager.registerOnPageChangeCallback(pageChangeCallback)
        val fragmentActivity = this
        val adapter = BilRecordsPagerAdapter(fragmentActivity, fragments)
        pager.adapter = adapter
    }

    /**
     * Forwards each ViewPager2 event to the MagicIndicator so the tab strip follows the pager.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            magicIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            currentSelectedIndex = position
            magicIndicator?.onPageSelected(position)
            updateTabsTypeface(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            magicIndicator?.onPageScrollStateChanged(state)
        }
    }

    private fun setupMagicIndicator() {
        magicIndicator?.navigator = null
        val commonNavigator = CommonNavigator(this).apply {
            // Adjust mode spreads the three titles across the full width of the strip.
            isAdjustMode = true
            adapter = createNavigatorAdapter()
        }
        magicIndicator?.navigator = commonNavigator
    }
    private fun createNavigatorAdapter(): CommonNavigatorAdapter {
        return object : CommonNavigatorAdapter() {

            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context).apply {
                    text = titles[index]
                    textSize = 16f
                    normalColor = Color.parseColor("#808189")
                    selectedColor = Color.BLACK
                    gravity = Gravity.CENTER
                    setPadding(
                        UIUtil.dip2px(context, 8.0),
                        0,
                        UIUtil.dip2px(context, 8.0),
                        0
                    )
                    setOnClickListener {
                        // Clicking the tab that is already selected does nothing; otherwise the
                        // index, indicator, bold title and pager are all updated.
                        if (currentSelectedIndex != index) {
                            currentSelectedIndex = index
                            magicIndicator?.onPageSelected(index)
                            updateTabsTypeface(index)
                            // Passing false jumps straight to the page with no scroll animation.
                            viewPager?.setCurrentItem(index, false)

                        }
                    }
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                    lineWidth = UIUtil.dip2px(context, 50.0).toFloat()
                    setColors(Color.parseColor("#39E8FA"))
                }
            }
        }
    }

    private fun updateTabsTypeface(selectedIndex: Int) {
        // Returns without change if the navigator is not a CommonNavigator or its title views have
        // not been built yet.
        val commonNavigator = magicIndicator?.navigator as? CommonNavigator ?: return
        val container = commonNavigator.titleContainer ?: return

        for (i in 0 until container.childCount) {
            val titleView =
                container.getChildAt(i) as? ScaleTransitionPagerTitleView ?: continue
            // Only the title whose index matches selectedIndex gets the bold typeface; all the
            // other titles are set back to normal.
            titleView.setTypeface(if (i == selectedIndex) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        }
    }

    override fun onDestroy() {
        // The callback is unregistered and both references are cleared before super.onDestroy, so
        // the callback is no longer attached to the pager.
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        viewPager = null
        magicIndicator = null
        super.onDestroy()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_bil_records
    }
}
