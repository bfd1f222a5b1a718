/*
 * Pager title view for a MagicIndicator navigator that scales itself linearly between minScale and
 * full size as the pager reports how far this title is entering or leaving the selected position.
 */
package com.taltania.client.view.login

import android.content.Context
import android.util.AttributeSet
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class ScaleTransitionPagerTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SimplePagerTitleView(context) {

    var minScale = 0.88f


    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // An enterPercent of 0 gives minScale and 1 gives 1.0, so with 0.88 a half-entered title
        // is scaled to 0.94.
        scaleX = minScale + (1.0f - minScale) * enterPercent
        scaleY = minScale + (1.0f - minScale) * enterPercent
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        // This mirrors onEnter: a leavePercent of 0 keeps 1.0 and 1 shrinks the title to minScale.
        scaleX = 1.0f + (minScale - 1.0f) * leavePercent
        scaleY = 1.0f + (minScale - 1.0f) * leavePercent
    }
}
