/*
 * Shows the activity_question layout, and its back icon closes the activity.
 */
package com.taltania.client.view.mine

import android.os.Bundle

import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.baseview.DefaultTranslationViewModel
import com.taltania.client.databinding.ActivityQuestionBinding

import me.hgj.jetpackmvvm.ext.views.clNoRep

class QuestionActivity : BaseTranslationActivity<DefaultTranslationViewModel, ActivityQuestionBinding>() {
    override fun initViews(savedInstanceState: Bundle?) {
        // 返回键点击监听
        data.ivBack.clNoRep {
            finish()
        }
    }

    /**
     * The layout that BaseTranslationActivity inflates for this screen.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_question

    }
}
