// Stand-in for MagicIndicator's IPagerNavigator (com.github.hackware1993:MagicIndicator, not served):
// what MagicIndicator hands the pager events and its attach/detach to.
package net.lucode.hackware.magicindicator.abs

interface IPagerNavigator {
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
    fun onPageSelected(position: Int)
    fun onPageScrollStateChanged(state: Int)
    fun onAttachToMagicIndicator()
    fun onDetachFromMagicIndicator()
}
