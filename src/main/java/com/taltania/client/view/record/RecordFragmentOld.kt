/*
 * Sends taps on five record entries to the matching history screen, gated on login. Each handler
 * asks CacheUtil.isLogin() first; when false it opens LoginNewActivity and stops there. Otherwise
 * it starts one of two activities, passing an integer extra that picks the category. Nothing is
 * kept between taps.
 */
package com.taltania.client.view.record

import android.content.Intent
import android.os.Bundle
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.databinding.FragmentRecordBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.view.home.TranslationHistoryActivity
import com.taltania.client.view.login.LoginNewActivity
import me.hgj.jetpackmvvm.ext.views.clNoRep

class RecordFragmentOld : BaseTranslationFragment<DashboardViewModel,FragmentRecordBinding>(){

    override fun initView(savedInstanceState: Bundle?) {
        // Simultaneous and voice records both open AllRecordActivity under the key recordType,
        // where 0 and 1 tell them apart.
        mDatabind.clickSimultaneousRecord.clNoRep {
            if (!CacheUtil.isLogin()){
                startActivity(Intent(activity,LoginNewActivity::class.java))

            }else{
                var intent =Intent(activity,AllRecordActivity::class.java)
                intent.putExtra("recordType",0)
               startActivity(intent)
            }
        }
        mDatabind.clickVoiceRecord.clNoRep {
            if (!CacheUtil.isLogin()){
                startActivity(Intent(activity,LoginNewActivity::class.java))

            }else{
                var intent =Intent(activity,AllRecordActivity::class.java)
                intent.putExtra("recordType",1)
                startActivity(intent)
            }

        }

        // Image, document and audio records open TranslationHistoryActivity under a different key,
        // type. The numbers do not follow button order: image sends 2, document 0, audio 1.
        mDatabind.clickImageRecord.clNoRep {
            if (!CacheUtil.isLogin()){
                startActivity(Intent(activity,LoginNewActivity::class.java))

            }else{
                var intent =Intent(activity,TranslationHistoryActivity::class.java)
                intent.putExtra("type",2)
                startActivity(intent)
            }
        }

        mDatabind.clickDocRecord.clNoRep {
            if (!CacheUtil.isLogin()){
                startActivity(Intent(activity,LoginNewActivity::class.java))
            }else {
                var intent =Intent(activity,TranslationHistoryActivity::class.java)
                intent.putExtra("type",0)
                startActivity(intent)
            }

        }
        mDatabind.clickAudioRecord.clNoRep {
            if (!CacheUtil.isLogin()){
                startActivity(Intent(activity,LoginNewActivity::class.java))

            }else{
                var intent =Intent(activity,TranslationHistoryActivity::class.java)
                intent.putExtra("type",1)
                startActivity(intent)
            }
        }



    }

    /**
     * Left empty, so showing this fragment loads no data; all work happens on clicks.
     */
    override fun lazyLoadData() {

    }

}
