/*
 * Home screen that fetches banner data through its view model, decrypts and parses it into a
 * banner carousel, and sends each feature tile to its own activity. Every click handler first
 * checks CacheUtil.isLogin() and sends a logged-out user to LoginNewActivity instead, returning
 * early from the lambda. The title-bar entry opens a capture screen for a result, and
 * onActivityResult forwards non-empty scan text to the view model's QR verification and observes
 * the outcome. Banner loading is started in initView, while the observer that consumes it is set
 * up in createObserver.
 */
package com.taltania.client.view.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.king.zxing.CameraScan
import com.taltania.client.WebActivity
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.bean.BannerData
import com.taltania.client.bean.BannerResponse
import com.taltania.client.customadapter.HomeBannerAdapter
import com.taltania.client.customadapter.HomeBannerViewHolder
import com.taltania.client.databinding.FragmentHomeBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.view.DocumentPrecisionActivity
import com.taltania.client.view.login.LoginNewActivity
import com.taltania.client.view.mine.RechargeActivity
import com.zhpan.bannerview.BannerViewPager
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep

/**
 * Request code passed when the capture activity is started from the title bar.
 */
const val REQUEST_CODE_SCAN2 = 100
class Home_Old_Fragment:BaseTranslationFragment<HomeViewModel,FragmentHomeBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        // Fires the banner request; the reply arrives through bannerData, which createObserver
        // handles.
        mViewModel.getBannerData()

        mDatabind.homeTitle.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
                return@clNoRep
            } else {
                ToastUtils.showShort("扫一扫")
                val intent = Intent(activity, CustomCaptureActivity::class.java)
                // Started for a result, so the scanned text returns through onActivityResult
                // tagged with REQUEST_CODE_SCAN2.
                startActivityForResult(intent,REQUEST_CODE_SCAN2)
            }
        }

        mDatabind.homeRecharge.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
                return@clNoRep
            } else {
                startActivity(Intent(activity, RechargeActivity::class.java))
            }
        }
        // When logged in, this tile does nothing further; only the login redirect runs.
        mDatabind.viewClick1.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
                return@clNoRep
            }
        }
        mDatabind.viewClick2.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
                return@clNoRep
            }else{
                startActivity(Intent(activity, TxtPrecisionActivity::class.java))
            }
        }
        mDatabind.viewClick3.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
                return@clNoRep
            }else{
                startActivity(Intent(activity, ImgPrecisionActivity::class.java))
            }
        }

        mDatabind.viewClick4.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
                return@clNoRep
            }else{
                startActivity(Intent(activity, VoicePrecisionActivity::class.java))
            }
        }

        mDatabind.viewClick5.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
                return@clNoRep
            }else{
                startActivity(Intent(activity, DialoguePrecisionActivity::class.java))
            }
        }

        mDatabind.viewClick6.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
                return@clNoRep
            }else{
                startActivity(Intent(activity, AudioPrecisionActivity::class.java))
            }
        }

        mDatabind.viewClick8.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
                return@clNoRep
            }else{
                startActivity(Intent(activity, DocumentPrecisionActivity::class.java))
            }
        }


        // Like viewClick1, a logged-in tap here has no further effect.
        mDatabind.homeFun1.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
                return@clNoRep
            }
        }
        mDatabind.homeFun2.clNoRep {
            if (!CacheUtil.isLogin()) {
                startActivity(Intent(activity, LoginNewActivity::class.java))
                return@clNoRep
            }else{
                startActivity(Intent(activity, AudioPrecisionActivity::class.java))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result whose request code equals REQUEST_CODE_SCAN is handled; a
        // cancelled scan does nothing here.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            val result = data?.getStringExtra(CameraScan.SCAN_RESULT)
            // Null or empty scan text skips the verification request, but the observer below is
            // still attached.
            if (!result.isNullOrEmpty()) {
                Log.d("TAG", "onActivityResult: $result")
                mViewModel.getVerifyQr(result)
            }
            // This observer is attached here rather than in createObserver, so verify_qr is only
            // watched after a qualifying result has arrived, with this fragment as lifecycle
            // owner.
            mViewModel.verify_qr.observe(this) { resultState ->
                parseDataState(resultState, { data ->
                    Log.d("TAG", "onActivityResult: $data")
                    ToastUtils.showLong("扫码完成")
                })
            }
        }
    }

    /**
     * Nothing loads lazily; the banner fetch already runs in initView.
     */
    override fun lazyLoadData() {


    }

    override fun createObserver() {
        // Each success payload is an encrypted string: it is AES-decrypted, parsed as a
        // BannerResponse, and its banner_list copied into info, which both feeds the pager and
        // backs the page click listener.
        mViewModel.bannerData.observe(this) { resultState ->
            parseDataState(resultState, { data ->
                val decryptStr =  AesUtils.aesDecrypt(data)
                Log.d("TAG", "decryptStr: "+decryptStr)
                val gson = Gson()
                // The decryption step sits outside this try, so only parsing and pager setup
                // errors are caught; for example a missing banner_list leaves the field null, the
                // ArrayList copy throws, the error is logged and the banner stays unconfigured.
                try {
                    val response = gson.fromJson(decryptStr, BannerResponse::class.java)
                    val info = ArrayList(response.banner_list)
                    Log.d("TAG", "info: $info")
                    (mDatabind.homeBanner as BannerViewPager<BannerData, HomeBannerViewHolder>).apply {
                        // Adapter, lifecycle and click listener are set before create(info) hands
                        // the pager its data.
                        setAdapter(HomeBannerAdapter())
                        setLifecycleRegistry(lifecycle)
                        setOnPageClickListener { i ->
                            if (info.isNotEmpty()) {
                                // A tapped page opens WebActivity with its title and URL only when
                                // its link is non-empty; for example, tapping index 2 of a
                                // three-banner list reads info[2], and an empty link ignores the
                                // tap.
                                if (info[i].link.isNotEmpty()){
                                    val intent = Intent(activity, WebActivity::class.java)
                                    intent.putExtra("title", info[i].title)
                                    intent.putExtra("url", info[i].link)
                                    startActivity(intent)
                                }
                            }
                        }
                        create(info)
                    }
                } catch (e: Exception) {
                    Log.e("TAG", "Json解析失败: ${e.message}")
                }
            })
        }
    }


}
