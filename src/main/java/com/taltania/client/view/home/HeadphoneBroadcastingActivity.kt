package com.taltania.client.view.home

import android.os.Bundle
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivityHeadphoneBroadcastingBinding
import me.hgj.jetpackmvvm.ext.views.clNoRep

/**
 * 耳机播报：译文读进耳机。这一版只有页面本身，播报的流程（helper 文件里那些）随后接入。
 */
class HeadphoneBroadcastingActivity : BaseTranslationActivity<TranslationViewModel, ActivityHeadphoneBroadcastingBinding>() {

    override fun setLayoutId() = R.layout.activity_headphone_broadcasting

    override fun initViews(savedInstanceState: Bundle?) {
        mDatabind.ivBack.clNoRep { finish() }
    }
}
