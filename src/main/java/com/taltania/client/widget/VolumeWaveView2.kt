/*
 * A version of the bar wave view with 6 px dots, no upper cap on bar height, and the ability to
 * pause and resume. reset stops the animation, zeroes both phases, drops every bar to minBarHeight
 * and can clear the volume. resume restarts the redraw loop. While stopped, onDraw returns before
 * drawing any bar, so the row disappears until resume is called. calculateAlpha maps a horizontal
 * position to an alpha that fades toward the left and right edges.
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

class VolumeWaveView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2A93FF")  // 蓝色
        style = Paint.Style.FILL
    }

    // 基础参数
    private val dotRadius = 6f        // 点的半径
    /**
     * The bar is 12 px wide and each slot is 36 px; the corner radius is 12 / 4 = 3 px.
     */
    private val barWidth = dotRadius * 2  // 条的宽度等于点的直径
    private val barGap = 24f         // 间距
    private val minBarHeight = 4f     // 最小高度
    private val cornerRadius = barWidth / 4

    // 动画参数
    private var phase = 0f            // 相位
    private val phaseSpeed = 0.05f    // 相位速度

    // 条形高度（用于记录每个条的实际高度，以便平滑过渡）
    private lateinit var barHeights: FloatArray
    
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
    private val heightThreshold = 8f

    // 渐变透明度参数
    private val fadeWidth = 100f  // 渐变宽度（像素）
    private var isAnimating = true

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, 720 px gives 720 / 36 = 20 bars.
        barCount = (w / (barWidth + barGap)).toInt()
        
        // 初始化高度数组
        barHeights = FloatArray(barCount) { minBarHeight }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Returning here also skips the final invalidate, which ends the self-scheduling redraw
        // loop until resume calls invalidate again.
        if (!isAnimating) return

        val cy = height / 2f
        val maxBarHeight = (height / 2f)          // 最高像素
        // 按音量缩放振幅
        val amplitude = maxBarHeight * volume.toFloat()

        // 更新相位
        phase += phaseSpeed
        movePhase += moveSpeed

        // 动态计算并平滑更新每个条形的目标高度
        for (i in 0 until barCount) {
            // 双效果叠加：主波浪+微小移动效果
            val t = i * waveFrequency
            val wave = (sin((t + phase) / PI.toFloat()) * 0.3f) + (sin((t - movePhase) / PI.toFloat()) * moveAmplitude) + 1.4f
            // Without the cap, volume 1 and the wave's top value of 2.7 give a target of 1.35 ×
            // half the height, so bars can reach past the view's top and bottom edges.
            val targetHeight = (amplitude * 0.5f * wave).coerceAtLeast(minBarHeight)
            
            // 平滑过渡到目标高度
            barHeights[i] += (targetHeight - barHeights[i]) * smoothFactor
        }

        // 按最终宽度重新计算整体居中
        val realTotalWidth = (barCount * (barWidth + barGap)) - barGap
        // With 20 bars, 20 × 36 − 24 = 696 px, so drawing starts at (720 − 696) / 2 = 12.
        var x = (width - realTotalWidth) / 2f

        for (i in 0 until barCount) {
            val finalHeight = barHeights[i]
            val centerX = x + barWidth / 2f

            // Bars at half-height 8 or less become 12 px circles.
            if (finalHeight <= heightThreshold) {
                canvas.drawCircle(centerX, cy, dotRadius, paint)
            } else {
                val top = cy - finalHeight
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

        invalidate()
    }

    /**
     * For example, at x = 50 in a 1000 px view the left factor is 0.5 and the right is 1, so the
     * smaller one gives alpha (0.5 × 255).toInt() = 127.
     */
    private fun calculateAlpha(currentX: Float, x: Float): Int {
        // 计算距离左边的透明度
        val leftAlpha = (x / fadeWidth).coerceIn(0f, 1f)
        // 计算距离右边的透明度
        val rightAlpha = ((width - x) / fadeWidth).coerceIn(0f, 1f)
        // 取最小值作为最终透明度
        val alpha = minOf(leftAlpha, rightAlpha)
        return (alpha * 255).toInt()
    }

    // --- 外部更新数据 ---
    fun setVolume(v: Double) {
        volume = v
    }

    fun reset(resetVolume: Boolean = true) {
        // Clearing isAnimating first makes the invalidate below run an onDraw that returns early,
        // so the bars stop being drawn.
        isAnimating = false
        phase = 0f
        movePhase = 0f
        if (this::barHeights.isInitialized) {
            for (i in barHeights.indices) {
                barHeights[i] = minBarHeight
            }
        }
        // Passing false keeps the last volume, so after resume the bars grow from minBarHeight
        // back toward that level.
        if (resetVolume) {
            volume = 0.0
        }
        invalidate()
    }

    fun resume() {
        // The invalidate restarts the per-frame loop; heights then ease up from wherever reset
        // left them.
        isAnimating = true
        invalidate()
    }
}
