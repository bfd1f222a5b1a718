/*
 * Shows three record lists in a ViewPager2 that cannot be swiped, with a MagicIndicator tab strip
 * that drives it. Tab clicks and the page-change callback both set currentSelectedIndex, tell the
 * indicator which page is selected and bold the selected title, which keeps the strip and the
 * pager in step. initViews builds the pager and then the navigator, and only then selects page 0,
 * because the bold-title update reads the navigator's title views. onDestroy unregisters the
 * callback and clears both view references.
 */
package com.taltania.client.view.record

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import androidx.viewpager2.widget.ViewPager2
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.databinding.ActivityRecordNew2Binding
import com.taltania.client.view.login.ScaleTransitionPagerTitleView
import com.taltania.client.view.mine.BilRecordsPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class RecordActivity : BaseTranslationActivity<DashboardViewModel, ActivityRecordNew2Binding>() {
    /**
     * Index i here labels fragment i, so the two lists must stay the same length and order;
     * getCount uses this list's size.
     */
    private val titles = listOf("同声记录", "图片记录", "音频记录")
    /**
     * Created together with the activity; the second and third pages share one fragment class and
     * differ only in the number passed to newInstance.
     */
    private val fragments: List<BaseTranslationFragment<*, *>> = listOf(
        SimultaneousRecordFragment(),
        TranslationHistoryFragment.newInstance(2),
        TranslationHistoryFragment.newInstance(1)
    )

    private var magicIndicator: MagicIndicator? = null
    private var viewPager: ViewPager2? = null
    /**
     * Time in milliseconds of the last accepted updatePagerHeight call; starting at 0 means the
     * first call always passes the 300 ms check.
     */
    private var lastUpdateTime = 0L
    /**
     * Tab clicks compare against this value to ignore a tap on the tab that is already selected.
     */
    private var currentSelectedIndex = 0

    override fun initViews(savedInstanceState: Bundle?) {
        // 统一绑定点击事件
        data.ivBack.setOnClickListener {            finish()        }

        viewPager = data.viewPager
        magicIndicator = data.magicIndicator

        // ViewPager 最小高度为屏幕高度的一半
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        val screenHeight: Int = displayMetrics.heightPixels
        // Example: a screen 2401 pixels tall gives a minimum height of 1200 pixels, because
        // integer division drops the remainder.
        data.viewPager.minimumHeight = screenHeight / 2

        setupViewPager()
        setupMagicIndicator()

        // 初始化默认选中第0页
        viewPager?.setCurrentItem(0, false)
        magicIndicator?.onPageSelected(0)
        // updateTabsTypeface reads the title container of the navigator installed by
        // setupMagicIndicator, so this call must come after it; without a navigator the call does
        // nothing.
        updateTabsTypeface(0)
    }

    private fun setupViewPager() {
        // Returns without doing anything if initViews has not stored the pager yet.
        val vp = viewPager ?: return
        vp.adapter = null
        // With three fragments this limit keeps every page created while it is off-screen, so
        // switching tabs does not rebuild a page.
        vp.offscreenPageLimit = fragments.size
        // Pages then change only through tab clicks, which call setCurrentItem.
        vp.isUserInputEnabled = false // 禁止滑动

        // 先清除旧监听，再添加新监听
        vp.unregisterOnPageChangeCallback(pageChangeCallback)
        // Because the callback is unregistered first, calling setupViewPager again leaves a single
        // registration, so each page change runs the callback once.
        vp.registerOnPageChangeCallback(pageChangeCallback)

        vp.adapter = BilRecordsPagerAdapter(this, fragments)
    }

    // 抽取页面变化监听，方便统一注册和注销
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Passes the raw scroll offsets on so the indicator can follow the pager's movement.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            magicIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        // This also fires for setCurrentItem calls made from code, so after a tab click the same
        // index is applied a second time.
        override fun onPageSelected(position: Int) {
            currentSelectedIndex = position
            magicIndicator?.onPageSelected(position)
            updateTabsTypeface(position)
            // 页面切换后延迟调用 updatePagerHeight
            viewPager?.post { updatePagerHeight() }
        }

        override fun onPageScrollStateChanged(state: Int) {
            magicIndicator?.onPageScrollStateChanged(state)
        }
    }

    private fun setupMagicIndicator() {
        // 清除旧navigator，避免重复绑定
        magicIndicator?.navigator = null

        val commonNavigator = CommonNavigator(this).apply {
            // Adjust mode spreads the titles across the full width of the indicator instead of
            // letting them scroll.
            isAdjustMode = true
            adapter = createNavigatorAdapter()
        }
        magicIndicator?.navigator = commonNavigator
    }

    /**
     * 创建 navigator adapter，封装指标构建逻辑
     */
    private fun createNavigatorAdapter() = object : CommonNavigatorAdapter() {
        override fun getCount() = titles.size

        // The navigator asks for one title view per index, from 0 up to titles.size minus 1.
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return ScaleTransitionPagerTitleView(context).apply {
                text = titles[index]
                textSize = 16f
                normalColor = Color.parseColor("#808189")
                selectedColor = Color.BLACK
                gravity = Gravity.CENTER
                setPadding(UIUtil.dip2px(context, 8.0), 0, UIUtil.dip2px(context, 8.0), 0)
                setOnClickListener {
                    // 避免重复点击同一项
                    if (currentSelectedIndex != index) {
                        // Tab state is updated before the page moves; smooth scrolling is off, so
                        // going from tab 0 to tab 2 jumps straight there without passing page 1.
                        currentSelectedIndex = index
                        magicIndicator?.onPageSelected(index)
                        updateTabsTypeface(index)
                        viewPager?.setCurrentItem(index, false)
                    }
                }
            }
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return LinePagerIndicator(context).apply {
                // Wrap-content mode sizes the line to the width of the selected title's content.
                mode = LinePagerIndicator.MODE_WRAP_CONTENT
                lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                lineWidth = UIUtil.dip2px(context, 50.0).toFloat()
                setColors(Color.parseColor("#39E8FA"))
            }
        }
    }

    /**
     * Visits every title view and bolds only the one at selectedIndex, so an index outside 0..2
     * leaves every tab regular; it returns early if there is no CommonNavigator or no title
     * container.
     */
    private fun updateTabsTypeface(selectedIndex: Int) {
        val navigator = magicIndicator?.navigator as? CommonNavigator ?: return
        val tabContainer = navigator.titleContainer ?: return
        for (i in 0 until tabContainer.childCount) {
            (tabContainer.getChildAt(i) as? ScaleTransitionPagerTitleView)?.let { tabView ->
                tabView.typeface = if (i == selectedIndex) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
    }

    private fun updatePagerHeight() {
        // 防抖处理
        val currentTime = System.currentTimeMillis()
        // Example: calls at 1000 ms and then at 1200 ms; the second is dropped because 200 is less
        // than 300, and lastUpdateTime stays at 1000.
        if (currentTime - lastUpdateTime < 300) return
        lastUpdateTime = currentTime

    }

    override fun onDestroy() {
        // After these references are cleared, any later safe calls on the pager or the indicator
        // do nothing.
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        viewPager = null
        magicIndicator = null
        super.onDestroy()
    }

    override fun setLayoutId(): Int = R.layout.activity_record_new2

    private fun ViewPager2.unregisterOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) {
        try {
            this.unregisterOnPageChangeCallback(callback)
        } catch (e: Exception) {
            Log.e("RecordFragment", "Error unregistering callback", e)
        }
    }
}
