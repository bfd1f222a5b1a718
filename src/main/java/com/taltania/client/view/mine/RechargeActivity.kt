/*
 * Shows three recharge pages in a ViewPager2 with swiping turned off, under a MagicIndicator tab
 * bar that only follows the pager through forwarded callbacks. initViews builds the top bar, pager
 * and tab bar, attaches the observers, then starts three MeViewModel loads, and may jump to a tab
 * named in the Intent. Each observer acts only on a successful result: it decrypts the payload
 * with AesUtils, parses it with Gson or JSONObject, and hands the parts to the page fragments that
 * match by type. One response, the point list, feeds two pages.
 */
package com.taltania.client.view.mine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.taltania.client.R
import com.taltania.client.WebActivity
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.bean.MembershipPackageResponse
import com.taltania.client.bean.ShopsDataList
import com.taltania.client.databinding.ActivityRechargeNewBinding
import com.taltania.client.view.login.LoginPagerAdapter
import com.taltania.client.view.login.ScaleTransitionPagerTitleView
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.json.JSONObject

/**
 * 充值界面（套餐/会员/点数三个页面）
 */
class RechargeActivity : BaseTranslationActivity<MeViewModel, ActivityRechargeNewBinding>() {
    /**
     * Used by the logs in onResume and the membership observer; the notice observer logs under the
     * same text as a literal.
     */
    val TAG="RechargeActivity"
    /**
     * Its size of three sets the tab count and the upper bound that initViews checks against
     * "selected_tab".
     */
    private val titles = listOf("套餐充值", "会员充值", "点数充值")
    /**
     * The order must match titles, because the pager position is also the index into both lists.
     * The observers find pages by type, not by position, in this list and among the pages the
     * pager restored itself after the activity was recreated.
     */
    val fragments: List<BaseTranslationFragment<MeViewModel, *>> = listOf(
        PackageRechargeNewUIFragment(),  // 套餐充值Fragment
        MembershipRechargeFragment(), // 会员充值Fragment
        PointRechargeFragment()   // 点数充值Fragment
    )

    companion object {
        // Puts no extras in the Intent, so the activity always opens on the first tab; callers
        // that want another tab must set "selected_tab" themselves.
        fun start(context: Context) {
            context.startActivity(Intent(context, RechargeActivity::class.java))
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_recharge_new

    /**
     * The observers are attached before loadRechargeData starts the requests that feed them.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setupTopBar()
        setupViewPager()
        setupMagicIndicator()
        initObservers()

        // 在Activity初始化时就开始加载数据
        loadRechargeData()

        // 从Intent中获取要选中的Tab位置
        val selectedTabIndex = intent.getIntExtra("selected_tab", 0)

        // 如果指定了要选中的Tab，则切换到该页面
        if (selectedTabIndex > 0 && selectedTabIndex < titles.size) {
            // 延迟执行
            data.viewPager.post {
                // Posted so that it runs after the adapter is attached; false jumps without
                // animation. For example, selected_tab=2 opens the third page, while 0, negative
                // values or 5 fail the check above and leave the first page showing.
                data.viewPager.setCurrentItem(selectedTabIndex, false)
            }
        }
    }

    /**
     * Left empty; initViews attaches the observers itself through initObservers.
     */
    override fun createObserver() {
    }

    /**
     * 加载充值数据
     */
    private fun loadRechargeData() {
        // Each call feeds one LiveData in initObservers; this one serves both the package page and
        // the point page.
        viewModel.getPointV18List()
        viewModel.getRechargeNotice()
        viewModel.getMembershipPackages()
    }

    private fun setupTopBar() {
        data.apply {
            ivBack.setOnClickListener { finish() }
            // Opens WebActivity with a title and a URL resolved through serverUrl.
            tvIntro.clNoRep {
                val intent = Intent(this@RechargeActivity, WebActivity::class.java).apply {
                    putExtra("title", "资费介绍")
                    putExtra("url", serverUrl("https://fees.example/media/fee_description/fee_description.html"))
                }
                startActivity(intent)
            }
        }
    }

    private fun setupViewPager() {
        data.viewPager.apply {
            // The adapter gets the fragments list, but after recreation the pager may show
            // instances restored by the FragmentManager, which is why the observers go through
            // pages().
            adapter = LoginPagerAdapter(this@RechargeActivity, fragments)
            // Pages then change only through tab clicks and setCurrentItem calls.
            isUserInputEnabled = false  // 禁用滑动切换
            // The indicator is not bound to the pager, so every pager event is forwarded by hand;
            // without this the line and title scaling would stay on the first tab.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    data.magicIndicator.onPageSelected(position)
                    // 更新所有Tab的字体样式
                    updateTabsTypeface(position)
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    data.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    data.magicIndicator.onPageScrollStateChanged(state)
                }
            })
        }
    }

    private fun setupMagicIndicator() {
        val commonNavigator = CommonNavigator(this).apply {
            // Adjust mode shares the width left after the 30dp side paddings equally among the
            // three titles.
            isAdjustMode = true
            rightPadding = UIUtil.dip2px(this@RechargeActivity, 30.0)
            leftPadding = UIUtil.dip2px(this@RechargeActivity, 30.0)

            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = titles.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return ScaleTransitionPagerTitleView(context).apply {
                        text = titles[index]
                        textSize = 16f
                        normalColor = Color.parseColor("#808189")
                        selectedColor = Color.BLACK  // 选中颜色为黑色
                        minScale = 0.9f  // 缩放比例

                        // 初始状态：第一个默认Bold
                        setTypeface(if (index == 0) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)

                        // 居中显示
                        gravity = Gravity.CENTER

                        // 添加左右内边距
                        val padding = UIUtil.dip2px(context, 4.0)
                        setPadding(padding, 0, padding, 0)

                        // Setting currentItem fires onPageSelected, which moves the indicator and
                        // restyles the fonts; the guard skips a click on the tab already shown.
                        setOnClickListener {
                            if (data.viewPager.currentItem != index) {
                                data.viewPager.currentItem = index
                            }
                        }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator(context).apply {
                        // MODE_EXACTLY draws a fixed 50dp line whatever the width of the title.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                        lineWidth = UIUtil.dip2px(context, 50.0).toFloat()
                        roundRadius = UIUtil.dip2px(context, 1.0).toFloat()
                        startInterpolator = AccelerateInterpolator()
                        endInterpolator = DecelerateInterpolator(2.0f)
                        yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                        setColors(Color.parseColor("#39E8FA"))
                    }
                }
            }
        }

        data.magicIndicator.apply {
            navigator = commonNavigator
            // 延迟到布局完成后执行
            post {
                // 让titleContainer填充满父容器并居中
                val titleContainer = (navigator as CommonNavigator).titleContainer
                // titleContainer can still be null before layout, hence the post and the safe
                // call; new params stretch it to the parent and center it.
                titleContainer?.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            }
        }
    }

    /**
     * 更新所有Tab的字体样式（选中的Bold，其他正常）
     */
    private fun updateTabsTypeface(selectedIndex: Int) {
        // Returns quietly if the navigator is not a CommonNavigator.
        val navigator = data.magicIndicator.navigator as? CommonNavigator ?: return

        // 获取titleContainer并更新所有子View
        navigator.titleContainer?.let { container ->
            for (i in 0 until container.childCount) {
                // Child i is taken to be tab i; children of another type are skipped rather than
                // failing the cast.
                val titleView = container.getChildAt(i) as? ScaleTransitionPagerTitleView
                titleView?.setTypeface(if (i == selectedIndex) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            }
        }
    }

    /**
     * parseDataState calls onSuccess only for a success state, so no failure branch is handled
     * here.
     */
    private fun initObservers() {
        // 点数及套餐数据
        viewModel.pointV18ListData.observe(this) { resultState ->
            parseDataState(resultState, onSuccess = { data ->
                val decryptedData = AesUtils.aesDecrypt(data)
                val pointList = Gson().fromJson(decryptedData, ShopsDataList::class.java)
                pages().forEach { fragment ->
                    when (fragment) {
                        is PointRechargeFragment -> {
                            // Point entries go to the point page, while package_list and
                            // new_models from the same response go to the package page.
                            fragment.updatePointList(pointList.points_list)
                        }
                        is PackageRechargeNewUIFragment -> {
                            // 获取套餐列表和活动列表所属模块
                            fragment.updatePackageList(pointList.package_list, pointList.new_models)
                        }
                    }
                }
            })
        }

        // 会员套餐数据
        viewModel.membershipPackagesData.observe(this) { resultState ->
            parseDataState(resultState, onSuccess = { data ->
                val decryptedData = AesUtils.aesDecrypt(data)
                val response = Gson().fromJson(decryptedData, MembershipPackageResponse::class.java)
                pages().forEach { fragment ->
                    if (fragment is MembershipRechargeFragment) {
                        Log.d(TAG, "正在更新会员充值Fragment数据")
                        // Only MembershipRechargeFragment instances receive the parsed response;
                        // any other fragments are skipped.
                        fragment.updateMembershipData(response)
                    }
                }
            })
        }

        // 充值公告 - 更新到点数充值Fragment
        viewModel.rechargeNoticeData.observe(this) { resultState ->
            parseDataState(resultState, onSuccess = { data ->
                val decryptedData = AesUtils.aesDecrypt(data)
                val jsonObject = JSONObject(decryptedData)
                val content = jsonObject.getString("content")

                // 更新到点数充值Fragment
                pages().forEach { fragment ->
                    try {
                        // A page not yet added keeps the text for its view. Each fragment is
                        // wrapped on its own, so a failure in one does not stop the loop or the
                        // observer.
                        if (fragment is PointRechargeFragment) {
                            // Only the "content" field is passed on; a missing field makes
                            // getString throw, and that escapes this catch because it happens
                            // before the loop.
                            fragment.updateTips(content)
                        }
                    } catch (e: Exception) {
                        Log.e("RechargeActivity", "更新提示信息失败: ${e.message}")
                    }
                }
            })
        }
    }
    /**
     * Only logs; no data is reloaded when the activity comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume: ")
    }

    /**
     * Joins the built list with the fragments the manager holds and drops repeats. AndroidX
     * Fragment compares by identity, so an instance present in both lists appears once. After
     * recreation both fresh and restored copies receive data, and any unrelated fragments are left
     * out by the type checks.
     */
    private fun pages() = (fragments + supportFragmentManager.fragments).distinct()
}
