/*
 * Shows the screen from activity_combo with a back button that finishes the activity; it sets up
 * no other views and its createObserver is empty.
 */
package com.taltania.client.view.mine

import android.os.Bundle
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivityComboBinding

class ComboActivity : BaseTranslationActivity<MeViewModel, ActivityComboBinding>() {
    override fun initViews(savedInstanceState: Bundle?) {
        data.ivBack.setOnClickListener { finish() }

    }

    override fun createObserver() {

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_combo
    }
}
