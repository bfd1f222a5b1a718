/*
 * Launch screen that draws edge to edge, then routes to MainActivity by one of two paths depending
 * on a persisted firstOpen flag. On the first launch it shows FirstOpenDialog and waits for its
 * onSelect callback. On later launches it initializes the SDKs at once and forwards after an 800
 * ms Timer delay. Both paths call finish, so the splash leaves the back stack.
 */
package com.taltania.client.view.login

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.taltania.client.MainActivity
import com.taltania.client.R
import com.taltania.client.TranslationApplication
import com.taltania.client.widget.FirstOpenDialog
import java.util.Timer
import java.util.TimerTask

class SplashActivity : AppCompatActivity() {

    /**
     * This is only set on the delayed path, and onDestroy cancels it so the forward does not fire
     * after the activity is gone.
     */
    private var timer: Timer? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        setContentView(R.layout.activity_splash)
        //首次打开 展示隐私协议窗口
        if(SPUtils.getInstance().getBoolean("firstOpen",true)){
            val firstOpenDialog = FirstOpenDialog(this)
            firstOpenDialog.setLogoutListener(object : FirstOpenDialog.LogoutInterface{
                override fun onSelect() {
                    //初始化sdk
                    (application as TranslationApplication).initSDKAfterPrivacyConsent()
                    SPUtils.getInstance().put("deviceId", DeviceUtils.getUniqueDeviceId())
                    SPUtils.getInstance().put("firstOpen",false)
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    finish()
                }
            })
            firstOpenDialog.show()
        }else{
            //初始化sdk
            (application as TranslationApplication).initSDKAfterPrivacyConsent()
            timer = Timer()
            // The TimerTask runs on the Timer's background thread, so startActivity and finish are
            // called from there.
            timer?.schedule(object : TimerTask(){
                override fun run() {
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    finish()
                }
            },800)
        }
    }

    override fun onDestroy() {
        timer?.cancel()
        timer = null
        super.onDestroy()
    }
}
