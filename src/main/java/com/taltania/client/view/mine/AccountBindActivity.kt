/*
 * Account binding screen that shows the account name and the bound phone and email, with rows that
 * open the phone and email binding screens. Each onResume asks MeViewModel for the current user,
 * so returning from a binding screen refreshes the values. The observer decrypts the response with
 * AesUtils, parses it into UserInfo through Gson, caches the JSON through CacheUtil and fills the
 * three text views.
 */
package com.taltania.client.view.mine

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.UserInfo
import com.taltania.client.databinding.ActivityAccountBindBinding
import com.taltania.client.utils.CacheUtil
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import org.json.JSONObject

class AccountBindActivity : BaseTranslationActivity<MeViewModel, ActivityAccountBindBinding>() {
    override fun initViews(savedInstanceState: Bundle?) {
        data.ivBack.clNoRep {
            finish()
        }
        data.layoutPhone.clNoRep {
            startActivity(Intent(this, AccountBindPhoneActivity::class.java))
        }
        data.layoutEmail.clNoRep {
            startActivity(Intent(this, AccountBindEmailActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.getMeInfo()
    }

    /**
     * Failures go to the empty second lambda and leave the previous values on screen, and a null
     * success payload is ignored as well.
     */
    override fun createObserver() {
        viewModel.mineInfoData.observe(this) {state ->
            parseDataState(state, {s ->

                if (s != null) {
                    Log.d("TAG", "createObserver: $s")
                    // The decrypted text is parsed into a JSONObject first, so malformed output
                    // throws here before Gson or the cache sees it.
                    var decryptedResult = AesUtils.aesDecrypt(s)
                    val jsonObject = JSONObject(decryptedResult)
                    // Gson maps this re-serialized JSON text, while the same JSONObject is what
                    // goes to the cache.
                    val json = jsonObject.toString()
                    val gson = Gson()
                    val user: UserInfo = gson.fromJson(json, UserInfo::class.java)
                    CacheUtil.setUser(jsonObject)
                    Log.d("TAG", "user: $user")
                    data.tvAccount.text = user.user.username
                    // A null or empty number shows the not-bound placeholder, and the email below
                    // follows the same rule.
                    data.tvPhone.text = if(user.user.mobile != null && user.user.mobile != ""){
                        user.user.mobile.toString()
                    }else {
                        "未绑定"
                    }

                    data.tvEmail.text = if(user.user.email != null && user.user.email != ""){
                        user.user.email.toString()
                    }else {
                        "未绑定"
                    }
                }
            },{
            })
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_account_bind
    }
}
