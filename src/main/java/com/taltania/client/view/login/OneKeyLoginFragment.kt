/*
 * Login page fragment whose only behavior is a button, wired through clNoRep, that asks the
 * hosting LoginNewActivity to set up and then request one-key login, showing a short toast if
 * either call throws.
 */
package com.taltania.client.view.login

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.baseview.BaseTranslationFragment
import com.taltania.client.databinding.FragmentOneKeyLoginBinding
import me.hgj.jetpackmvvm.ext.views.clNoRep

class OneKeyLoginFragment : BaseTranslationFragment<LoginViewModel, FragmentOneKeyLoginBinding>() {


    override fun initView(savedInstanceState: Bundle?) {

        mDatabind.btnOneKeyLogin.clNoRep {
            // Both calls are skipped silently when the host is not a LoginNewActivity, and
            // initOneKeyLogin always runs before requestOneKeyLogin.
            try {
                (activity as? LoginNewActivity)?.initOneKeyLogin()
                (activity as? LoginNewActivity)?.requestOneKeyLogin()
            }catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showShort("一键登录异常,请切换其他登录方式")
            }
        }

    }

    override fun lazyLoadData() {

    }

}
