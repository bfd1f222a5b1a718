/*
 * A self-animating view that draws a centered row of bars, each mirrored above and below the
 * vertical middle. Bar heights follow two summed sine waves scaled by the volume passed to
 * setVolume. onSizeChanged fixes the bar count from the width and resets every height. Each onDraw
 * moves both phases forward, eases every bar 10% toward its target height and draws the row, with
 * low bars drawn as dots. onDraw ends with invalidate, so the view redraws on every frame for as
 * long as it is drawn.
 */
package com.taltania.client.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.sin

class VolumeWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2A93FF")  // 蓝色
        style = Paint.Style.FILL
    }

    // 基础参数
    private val dotRadius = 8f        // 点的半径
    /**
     * Each bar takes a 40 px slot: 16 px of bar plus a 24 px gap.
     */
    private val barWidth = dotRadius * 2  // 条的宽度等于点的直径
    private val barGap = 24f         // 间距
    private val minBarHeight = 4f     // 最小高度
    /**
     * 16 / 4 gives a 4 px corner radius.
     */
    private val cornerRadius = barWidth / 4

    // 动画参数
    private var phase = 0f            // 相位
    private val phaseSpeed = 0.05f    // 相位速度

    // 条形高度（用于记录每个条的实际高度，以便平滑过渡）
    private var barHeights: FloatArray = floatArrayOf()
    
    // 当前音量
    private var volume = 0.0
    
    // 平滑过渡系数
    private val smoothFactor = 0.1f
    
    // 左右移动相位（非线性移动用）
    private val waveFrequency = 1.5f
    private var movePhase = 0f
    private val moveSpeed = 0.14f
    private val moveAmplitude = 1f
    
    // 条形总数
    private var barCount = 0
    // 高度不超过此值时画成圆点
    private val heightThreshold = 12f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, a width of 1000 px gives 1000 / 40 = 25 bars, with the remainder left as
        // margin.
        barCount = (w / (barWidth + barGap)).toInt()
        
        // 初始化高度数组
        barHeights = FloatArray(barCount) { minBarHeight }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Bars grow finalHeight above and below cy, so a bar at maxBarHeight fills the full view
        // height.
        val cy = height / 2f
        val maxBarHeight = (height / 2f)          // 最高像素
        // 按音量缩放振幅
        val amplitude = maxBarHeight * volume.toFloat()

        // 更新相位
        phase += phaseSpeed
        // The first wave adds phase and the second subtracts movePhase, so the two patterns drift
        // in opposite directions along the row, the second faster.
        movePhase += moveSpeed

        // 动态计算并平滑更新每个条形的目标高度
        for (i in 0 until barCount) {
            // 双效果叠加：主波浪+微小移动效果
            val t = i * waveFrequency
            // The first term spans ±0.3 and the second ±1, so wave stays within 0.1..2.7. The
            // target therefore lies between 0.05 and 1.35 times amplitude, capped at
            // maxBarHeight and floored at minBarHeight.
            val wave = (sin((t + phase) / PI.toFloat()) * 0.3f) + (sin((t - movePhase) / PI.toFloat()) * moveAmplitude) + 1.4f
            val targetHeight = (amplitude * 0.5f * wave).coerceAtMost(maxBarHeight).coerceAtLeast(minBarHeight)
            
            // 平滑过渡到目标高度
            barHeights[i] += (targetHeight - barHeights[i]) * smoothFactor
        }

        // 按最终宽度重新计算整体居中
        val realTotalWidth = (barCount * (barWidth + barGap)) - barGap
        // With 25 bars, 25 × 40 − 24 = 976 px, so drawing starts at (1000 − 976) / 2 = 12.
        var x = (width - realTotalWidth) / 2f

        for (i in 0 until barCount) {
            val finalHeight = barHeights[i]
            val centerX = x + barWidth / 2f
            
            // With a half-height of 12 or less, a 16 px circle is drawn instead, so quiet bars
            // look like dots.
            if (finalHeight <= heightThreshold) {
                canvas.drawCircle(centerX, cy, dotRadius, paint)
            } else {
                val top = cy - finalHeight
                // The upper rounded rect spans top to cy and the lower one spans cy to the bottom.
                // The plain rect fills the middle, covering the rounded corners where they meet at
                // cy, so only the outer ends look rounded.
                canvas.drawRoundRect(
                    x,
                    top,
                    x + barWidth,
                    cy,
                    cornerRadius,
                    cornerRadius,
                    paint
                )
                canvas.drawRect(
                    x,
                    top + cornerRadius,
                    x + barWidth,
                    cy + finalHeight - cornerRadius,
                    paint
                )
                canvas.drawRoundRect(
                    x,
                    cy,
                    x + barWidth,
                    cy + finalHeight,
                    cornerRadius,
                    cornerRadius,
                    paint
                )
            }
            x += barWidth + barGap
        }

        // Phases advance once per drawn frame, so animation speed depends on the frame rate.
        invalidate()
    }

    // --- 外部更新数据 ---
    fun setVolume(v: Double) {
        // Nothing is invalidated here; the new volume is read on the next frame of the ongoing
        // redraw loop.
        volume = v
    }
}
