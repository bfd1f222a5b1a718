/*
 * Customizes a zxing-based scanner screen. It supplies its own layout with a back button, and
 * turns on beep, vibration and auto-zoom after the base camera setup. It hands the decoded text
 * back to the caller as an activity result under CameraScan.SCAN_RESULT.
 */
package com.taltania.client.view.home

import android.content.Intent
import android.widget.ImageView
import com.google.zxing.Result
import com.king.zxing.CameraScan
import com.king.zxing.CaptureActivity
import com.taltania.client.R
import me.hgj.jetpackmvvm.ext.views.clNoRep

class CustomCaptureActivity : CaptureActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_custom_capture
    }


    override fun initUI() {
        super.initUI()
        findViewById<ImageView>(R.id.ivBack)?.clNoRep{
            finish()

        }
    }

    override fun initCameraScan() {
        super.initCameraScan()
        // 配置相机和扫描设置
        getCameraScan()?.apply {

            setPlayBeep(true)
            setVibrate(true)
            setNeedAutoZoom(true)
        }
    }

    /**
     * A null result sets no activity result and does not finish, yet true is still returned.
     */
    override fun onScanResultCallback(result: Result?): Boolean {
        // 处理扫描结果
        result?.let { res ->
            val intent = Intent()
            intent.putExtra(CameraScan.SCAN_RESULT, res.text)
            setResult(RESULT_OK, intent)
            finish()
        }
        // 返回 true 表示已处理
        return true
    }
}
