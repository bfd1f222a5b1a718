/*
 * Static about page whose only behavior is a back button that finishes the activity, while the
 * base class receives its layout from setLayoutId.
 */
package com.taltania.client.view.mine

import android.os.Bundle
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.baseview.DefaultTranslationViewModel
import com.taltania.client.databinding.ActivityAboutUsBinding
import me.hgj.jetpackmvvm.ext.views.clNoRep

class AboutActivity : BaseTranslationActivity<DefaultTranslationViewModel, ActivityAboutUsBinding>() {
    override fun initViews(savedInstanceState: Bundle?) {
        data.ivBack.clNoRep {
            finish()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_about_us
    }
}
