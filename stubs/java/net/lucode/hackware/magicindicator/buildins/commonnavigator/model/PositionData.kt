// Stand-in for MagicIndicator's PositionData (com.github.hackware1993:MagicIndicator, not served):
// where a title sits in the navigator, and where its text sits inside it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model

class PositionData(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
    val contentLeft: Int,
    val contentRight: Int
)
