package com.taltania.client

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import me.hgj.jetpackmvvm.base.appContext

class TranslationApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        MMKV.initialize(this)
        // What utilcode's manifest provider does on a device: request headers read Utils.getApp()
        // on OkHttp's threads, where it cannot set itself up.
        Utils.init(this)
    }

    /**
     * 同意隐私协议后初始化sdk，每次启动都会调用
     */
    fun initSDKAfterPrivacyConsent() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY")
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
    }
}
