/*
 * Toggles a three-panel layout between two states on each tap of the root view, running three
 * simultaneous one-second animations each time. On the first tap the top panel slides up and the
 * bottom panel slides down by a fixed distance while the middle panel's height changes to fill the
 * space between them; the next tap reverses all three. The flag isAnimationRunning decides which
 * direction a tap runs, and middleAreaOriginalHeight carries the middle panel's height from the
 * expanding step to the collapsing one, so startAnimation must run before resetAnimation.
 */
package com.taltania.client.view.home

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.taltania.client.R

class AnimationTestActivity : AppCompatActivity(){

     /**
      * Set to true once startAnimation launches the expanded state and to false by resetAnimation;
      * it stays true after the animators finish, so it records the current state rather than
      * whether motion is in progress.
      */
     private var isAnimationRunning = false

     private lateinit var topArea: LinearLayout
     /**
      * Used directly as a translationY offset, which is in pixels, so this is 200 px rather than
      * 200 dp.
      */
     private val topAreaHeight = 200f // 上部区域高度

     private lateinit var bottomArea: LinearLayout
     private val bottomAreaHeight = 200f // 下部区域高度

     private lateinit var middleArea: LinearLayout
     /**
      * Stays zero until the first startAnimation stores the measured height.
      */
     private var middleAreaOriginalHeight = 0
     private lateinit var rootLayout: LinearLayout

    private var screenHeight = 0

     override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
         setContentView(R.layout.activity_animation_test)

         // 初始化区域
         topArea = findViewById(R.id.top_area)
         bottomArea = findViewById(R.id.bottom_area)
         middleArea = findViewById(R.id.middle_area)
         rootLayout = findViewById(R.id.root_layout)
         screenHeight = resources.displayMetrics.heightPixels

         rootLayout.setOnClickListener {
             if (isAnimationRunning) {
                 // 执行第二个动画
                 resetAnimation()
             } else {
                 // 执行第一个动画
                 startAnimation()
             }
         }
     }

     private fun startAnimation() {
         // 上部区域向上动画
         val topAnimator = ObjectAnimator.ofFloat(topArea, "translationY", 0f, -topAreaHeight)
         topAnimator.duration = 1000

         // 下部区域向下动画
         val bottomAnimator = ObjectAnimator.ofFloat(bottomArea, "translationY", 0f, bottomAreaHeight)
         bottomAnimator.duration = 1000

         // 中部区域高度动画
         val targetHeight = screenHeight - topAreaHeight - bottomAreaHeight
         middleAreaOriginalHeight = middleArea.height
         val middleAnimator = middleHeightAnimator(middleArea.height.toFloat(), targetHeight)
         middleAnimator.duration = 1000

         // 同时启动所有动画
         topAnimator.start()
         bottomAnimator.start()
         middleAnimator.start()

         // 更新动画状态
         isAnimationRunning = true
     }

     private fun resetAnimation() {
         // 上部区域向下动画
         val topAnimator = ObjectAnimator.ofFloat(topArea, "translationY", -topAreaHeight, 0f)
         topAnimator.duration = 1000

         // 下部区域向上动画
         val bottomAnimator = ObjectAnimator.ofFloat(bottomArea, "translationY", bottomAreaHeight, 0f)
         bottomAnimator.duration = 1000

         // 中部区域高度动画
         val middleAnimator = middleHeightAnimator(middleArea.height.toFloat(), middleAreaOriginalHeight.toFloat())
         middleAnimator.duration = 1000

         // 同时启动所有动画
         topAnimator.start()
         bottomAnimator.start()
         middleAnimator.start()

         // 更新动画状态
         isAnimationRunning = false
     }

     /**
      * Writes each interpolated value, truncated to Int, into middleArea's layout height and
      * reassigns the params so a new layout pass runs on every frame; the caller sets the duration
      * and starts it.
      */
     private fun middleHeightAnimator(from: Float, to: Float): ValueAnimator {
         val animator = ValueAnimator.ofFloat(from, to)
         animator.addUpdateListener {
             val params = middleArea.layoutParams
             params.height = (it.animatedValue as Float).toInt()
             middleArea.layoutParams = params
         }
         return animator
     }
 }
