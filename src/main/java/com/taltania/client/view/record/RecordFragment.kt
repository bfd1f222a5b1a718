/*
 * Hosts three record pages in a ViewPager2 with swiping turned off, under a MagicIndicator tab bar
 * that is fed by hand instead of being bound to the pager. A tab tap and the pager's page callback
 * both set currentSelectedIndex, move the indicator, bold the chosen title and show the search
 * icon only on tab 0. The search bar appears only on that first tab, and every text change goes
 * through performSearch to the SimultaneousRecordFragment. initView builds the pager before the
 * indicator and then selects page 0 explicitly, so the tab styling is applied once both exist.
 */
package com.taltania.client.view.record

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.databinding.FragmentRecordNewBinding
import com.taltania.client.view.login.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 新版记录列表Fragment
 * 支持同传记录、图片记录和音频记录，使用ViewPager2和MagicIndicator
 */
class RecordFragment : BaseTranslationFragment<DashboardViewModel, FragmentRecordNewBinding>() {

    // Tab标题列表
    private val titles = listOf("同传记录", "图片记录", "音频记录")

    // Fragment列表
    private val fragments = listOf(
        SimultaneousRecordFragment(),                  // 同传记录
        TranslationHistoryFragment.newInstance(2),     // 图片记录
        TranslationHistoryFragment.newInstance(1)      // 音频记录
    )

    /**
     * Both view references are cleared in onDestroyView, so every use goes through a safe call and
     * does nothing after the view is gone.
     */
    private var viewPager: ViewPager2? = null  // 缓存ViewPager2引用
    private var magicIndicator: MagicIndicator? = null  // 缓存指示器引用
    /**
     * Milliseconds of the last accepted updatePagerHeight call. Starting at 0 means the first call
     * always passes the 300 ms check.
     */
    private var lastUpdateTime = 0L
    /**
     * Index into titles and fragments. performSearch reads it to pick the fragment, so it must
     * stay within 0..2.
     */
    private var currentSelectedIndex = 0  // 当前选中的索引

    override fun initView(savedInstanceState: Bundle?) {
        viewPager = mDatabind.viewPager
        magicIndicator = mDatabind.magicIndicator
        
        // 设置ViewPager2最小高度，确保即使页面为空也不会太矮
        mDatabind.viewPager.minimumHeight = resources.displayMetrics.heightPixels / 2
        
        // 初始化标题栏状态
        mDatabind.searchTitleLayout.visibility = View.GONE
        // Page 0 is selected at start, so the search icon starts out visible.
        updateSearchIconVisibility(0) // 初始化时根据第一个tab设置搜索图标显示状态
        
        // 搜索按钮点击事件
        mDatabind.imgSearch.setOnClickListener {
            // 显示搜索栏，隐藏普通标题栏
            mDatabind.searchTitleLayout.visibility = View.VISIBLE
            mDatabind.normalTitleLayout.visibility = View.GONE
            // 自动弹出键盘
            mDatabind.etSearch.requestFocus()
            // The safe cast means a missing input service only skips showing the keyboard.
            val imm = requireContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
            imm?.showSoftInput(mDatabind.etSearch, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
        }
        
        // 返回按钮点击事件
        mDatabind.ivBack.setOnClickListener {
            // 取消搜索，恢复普通标题栏
            mDatabind.searchTitleLayout.visibility = View.GONE
            mDatabind.normalTitleLayout.visibility = View.VISIBLE
            // 清空搜索内容
            mDatabind.etSearch.setText("")
            // 隐藏键盘
            hideKeyboard()
            // 清空搜索结果
            performSearch("")
        }
        
        // EditText内容变化监听，实时搜索
        mDatabind.etSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                // 实时搜索：每次输入内容变化时自动搜索
                val keyword = s?.toString() ?: ""
                // This runs on every edit, including the programmatic setText("") calls elsewhere
                // in this class, which trigger a search with an empty keyword.
                performSearch(keyword)
            }
        })

        // The pager goes first, and the indicator second. updateTabsTypeface returns early until
        // the navigator is set, so the explicit selection below re-applies the tab state once both
        // exist.
        setupViewPager()
        setupMagicIndicator()
        
        // 确保第一个 tab 被选中
        currentSelectedIndex = 0
        // Selecting the item the pager is already on may not fire onPageSelected, so the indicator
        // and typeface are also updated directly.
        viewPager?.setCurrentItem(0, false)
        magicIndicator?.onPageSelected(0)
        // 初始化时加粗第一个tab的文字
        updateTabsTypeface(0)
    }
    
    /**
     * 执行搜索
     */
    private fun performSearch(keyword: String) {
        // Only page 0 holds a SimultaneousRecordFragment, so keywords sent while another tab is
        // current are ignored.
        val currentFragment = fragments[currentSelectedIndex]
        if (currentFragment is SimultaneousRecordFragment) {
            currentFragment.searchByKeyword(keyword)
        }
    }
    
    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        val imm = requireContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
        // The window token comes from the search field, which belongs to this fragment's window.
        imm?.hideSoftInputFromWindow(mDatabind.etSearch.windowToken, 0)
    }

    /**
     * 根据当前选中的Tab更新搜索图标的显示状态
     * @param position 当前选中的Tab索引
     */
    private fun updateSearchIconVisibility(position: Int) {
        // 只有"同传记录"（position=0）显示搜索图标，其他Tab隐藏
        mDatabind.imgSearch.visibility = if (position == 0) View.VISIBLE else View.GONE
    }

    /**
     * 设置 ViewPager2
     */
    private fun setupViewPager() {
        // Setup is skipped entirely when the cached pager is null.
        viewPager?.let { pager ->
            // 先清空适配器
            pager.adapter = null
            
            // 设置页面缓存限制
            pager.offscreenPageLimit = fragments.size
            
            // 禁用用户输入，防止滑动冲突
            pager.isUserInputEnabled = false
            
            // 先解除旧的回调注册
            pager.unregisterOnPageChangeCallback(pageChangeCallback)
            
            // 注册页面变化监听
            pager.registerOnPageChangeCallback(pageChangeCallback)
            
            // 创建并设置适配器
            pager.adapter = RecordPagerAdapter(this, fragments)
        }
    }

    /**
     * 设置 MagicIndicator
     */
    private fun setupMagicIndicator() {
        // 先清空之前的导航器
        magicIndicator?.navigator = null
        
        val commonNavigator = CommonNavigator(requireContext()).apply {
            // adjustMode gives each of the three titles an equal share of the width.
            adjustMode = true  // 使tab平分屏幕宽度
            adapter = createNavigatorAdapter()
        }
        
        // 直接设置导航器，不使用ViewPagerHelper
        magicIndicator?.navigator = commonNavigator
    }

    /**
     * 创建导航适配器
     */
    private fun createNavigatorAdapter(): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {
        return object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Each title is 16sp, grey when unselected and black when selected, with 8dp of
                // horizontal padding converted to pixels.
                return ScaleTransitionPagerTitleView(context).apply {
                    text = titles[index]
                    textSize = 16f
                    normalColor = Color.parseColor("#808189")
                    selectedColor = Color.BLACK
                    gravity = android.view.Gravity.CENTER  // 居中显示
                    setPadding(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 8.0), 0, net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 8.0), 0) // 添加左右padding
                    
                    // 点击事件
                    setOnClickListener {
                        // Tapping the tab that is already selected does nothing.
                        if (this@RecordFragment.currentSelectedIndex != index) {
                            // 如果从"同传记录"（position=0）切换到其他tab，需要清空搜索
                            if (mDatabind.searchTitleLayout.visibility == View.VISIBLE && index != 0) {
                                // 隐藏搜索栏
                                mDatabind.searchTitleLayout.visibility = View.GONE
                                mDatabind.normalTitleLayout.visibility = View.VISIBLE
                                // 清空搜索内容
                                mDatabind.etSearch.setText("")
                                // 隐藏键盘
                                hideKeyboard()
                                // 清空搜索结果
                                if (mDatabind.etSearch.text.isNotEmpty()) {
                                    performSearch("")
                                }
                            }
                            
                            // State is set before setCurrentItem, so the pager callback's
                            // onPageSelected repeats the same updates with the same index.
                            this@RecordFragment.currentSelectedIndex = index
                            magicIndicator?.onPageSelected(index)
                            // 更新所有title的text样式
                            updateTabsTypeface(index)
                            // 更新搜索图标的显示状态
                            updateSearchIconVisibility(index)
                            // Swiping is disabled, so taps are the only way the page changes, and
                            // the jump is instant rather than animated.
                            viewPager?.setCurrentItem(index, false)
                        }
                    }
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    // The indicator line is 3dp tall and drawn in the single colour passed to
                    // setColors.
                    lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                    lineWidth = UIUtil.dip2px(context, 50.0).toFloat()
                    setColors(Color.parseColor("#39E8FA"))
                }
            }
        }
    }

    /**
     * 更新所有Tab的文字粗细
     * 选中的tab文字加粗，未选中的tab文字正常
     * @param selectedIndex 当前选中的索引
     */
    private fun updateTabsTypeface(selectedIndex: Int) {
        // Returns when no CommonNavigator is attached or its title container is not available yet.
        val commonNavigator = magicIndicator?.navigator as? CommonNavigator ?: return
        val titleContainer = commonNavigator.titleContainer ?: return
        
        for (i in 0 until titleContainer.childCount) {
            // Children of any other type are skipped, so only the title views get restyled.
            val titleView = titleContainer.getChildAt(i) as? ScaleTransitionPagerTitleView ?: continue
            titleView.setTypeface(if (i == selectedIndex) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        }
    }

    /**
     * 记录 pager 高度更新时间
     */
    private fun updatePagerHeight() {
        // 防抖：300ms内只执行一次
        val now = System.currentTimeMillis()
        // Example: calls at 1000 ms and 1200 ms are 200 apart, so the second returns early; a call
        // at 1400 ms is accepted.
        if (now - lastUpdateTime < 300) return
        lastUpdateTime = now
    }

    override fun lazyLoadData() {}

    /**
     * 页面变化监听器
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // There is no ViewPagerHelper binding, so scroll and state events are forwarded to the
            // indicator by hand.
            magicIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        // Fires after tab taps (through setCurrentItem) and on the initial selection, keeping the
        // index, styling and search icon in step with the visible page.
        override fun onPageSelected(position: Int) {
            // 页面切换时更新按钮状态和高度
            currentSelectedIndex = position
            magicIndicator?.onPageSelected(position)
            // 加粗选中的tab文字
            updateTabsTypeface(position)
            // 更新搜索图标的显示状态
            updateSearchIconVisibility(position)
            // 如果从"同传记录"（position=0）切换到其他tab，需要清空搜索
            if (position != 0 && mDatabind.searchTitleLayout.visibility == View.VISIBLE) {
                // 隐藏搜索栏
                mDatabind.searchTitleLayout.visibility = View.GONE
                mDatabind.normalTitleLayout.visibility = View.VISIBLE
                // 清空搜索内容
                mDatabind.etSearch.setText("")
                // 隐藏键盘
                hideKeyboard()
                // 清空搜索结果
                if (mDatabind.etSearch.text.isNotEmpty()) {
                    performSearch("")
                }
            }
            // 延迟更新高度，确保 Fragment 视图已创建完成
            viewPager?.post { updatePagerHeight() }
        }

        override fun onPageScrollStateChanged(state: Int) {
            magicIndicator?.onPageScrollStateChanged(state)
        }
    }

    /**
     * The callback is removed so it no longer touches this fragment's views; the adapter stays on
     * the pager, so child fragments are not torn down here.
     */
    override fun onDestroyView() {
        // 先解除ViewPager2的回调，但不清空适配器，避免销毁子Fragment
        viewPager?.let { pager ->
            pager.unregisterOnPageChangeCallback(pageChangeCallback)
        }
        
        // 清空引用（但保留适配器，避免Fragment被销毁）
        viewPager = null
        magicIndicator = null
        
        // The base class is called last, after the cached references are cleared.
        super.onDestroyView()
    }
    
    /**
     * 安全地解除ViewPager2的页面切换回调
     * 避免在解除回调时抛出异常
     */
    private fun unregisterOnPageChangeCallback(pager: ViewPager2, callback: ViewPager2.OnPageChangeCallback) {
        // Any exception from unregistering is logged under the RecordFragment tag instead of being
        // thrown.
        try {
            pager.unregisterOnPageChangeCallback(callback)
        } catch (e: Exception) {
            // 忽略解除回调时的异常，避免影响应用稳定性
            Log.e("RecordFragment", "Error unregistering callback", e)
        }
    }
}
