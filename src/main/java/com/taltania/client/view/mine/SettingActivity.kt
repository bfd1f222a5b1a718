/*
 * Settings screen that binds click handlers for web pages, account deletion, cache clearing,
 * logout, update checks and feedback, and observes two view-model results. The cache size shown
 * before clearing comes from a recursive walk of the internal and external cache directories,
 * formatted in 1024-based units. A deletion response is AES-decrypted, parsed as JSON and, on one
 * status code, clears local login state and opens the login screen. An update result is cut out of
 * its string form, decrypted and handed to UpdateManager, unless isDialogShowing is set.
 */
package com.taltania.client.view.mine

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.WebActivity
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.databinding.ActivitySettingNewBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.UpdateManager
import com.taltania.client.view.login.LoginNewActivity
import com.taltania.client.widget.CustomDialog
import java.io.File
import kotlin.math.pow
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import me.hgj.jetpackmvvm.state.ResultDState
import org.json.JSONObject

class SettingActivity : BaseTranslationActivity<MeViewModel, ActivitySettingNewBinding>() {

    override fun setLayoutId(): Int {
        return R.layout.activity_setting_new
    }
    private var TAG="SettingActivity"
    /**
     * Assigned at the start of initViews; the update observer calls it, so it must exist before
     * any update result arrives.
     */
    private lateinit var updateManager: UpdateManager
    override fun initViews(savedInstanceState: Bundle?) {
        
        // 初始化更新管理器
        updateManager = UpdateManager(this)

        //返回
        findViewById<View>(R.id.iv_back).clNoRep {
            finish()
        }
        //用户协议
        findViewById<View>(R.id.mine_click_xieyi).clNoRep {

            val intent = Intent(this@SettingActivity, WebActivity::class.java)
            intent.putExtra("title", "用户协议")
            intent.putExtra("url", serverUrl("https://app.example/media/agreement/user_agreement.html"))
            startActivity(intent)
        }
        //隐私政策
        findViewById<View>(R.id.mine_click_yinsi).clNoRep {

            val intent = Intent(this@SettingActivity, WebActivity::class.java)
            intent.putExtra("title", "隐私协议")
            intent.putExtra("url", serverUrl("https://app.example/media/agreement/privacy_policy.html"))
            startActivity(intent)
        }
        //关于我们
        findViewById<View>(R.id.ll_about).clNoRep {

            val intent = Intent(this@SettingActivity, WebActivity::class.java)
            intent.putExtra("title", "关于我们")
            intent.putExtra("url", serverUrl("https://app.example/about"))
            startActivity(intent)
        }

        //账号注销
        findViewById<View>(R.id.mine_click_zhuxiao).clNoRep {
            // Only a confirmed choice sends the deletion request.
            val dialog = CustomDialog(
                this,
                "账号注销",
                "1.账号注销后，已购买的服务，将失效且无法恢复和退款；\n" +
                        "2.注销您账户信息，余额及订单信息将会清空且无法找回；",
                false,
                true,
                "不允许",
                "已清楚风险，确认注销",
                true
            )
            dialog.setListener(object : CustomDialog.DialogInterface{
                override fun onSelect() {
                    // Nothing is sent unless the dialog's onSelect callback runs.
                    viewModel.deleteAccount()
                }

            })
            dialog.show()

        }
        //清理缓存
        val llClear = findViewById<View>(R.id.ll_clear)
        llClear.clNoRep{
            // Measured on each tap, so the dialog shows the size at that moment rather than a
            // cached value.
            val cacheSize = getCacheSize()
            val dialog = CustomDialog(
                this,
                "清理缓存",
                "当前缓存大小：$cacheSize\n确定要清理缓存吗？"
            )
            dialog.setListener(object : CustomDialog.DialogInterface{
                override fun onSelect() {
                    clearAppCache()
                }
            })
            dialog.show()
        }
        //退出登录
        findViewById<TextView>(R.id.tv_logout).clNoRep {
            val dialog = CustomDialog(
                this,
                "退出登录",
                null
            )
            dialog.setListener(object : CustomDialog.DialogInterface{
                override fun onSelect() {
                    //清除本地用户信息
                    CacheUtil.setIsLogin(false)
                    CacheUtil.setUser(null)
                    // Clears the saved login before opening the login screen; finish then removes
                    // this screen, so Back from login does not land here.
                    startActivity(Intent(this@SettingActivity, LoginNewActivity::class.java))
                    finish()
                }
            })
            dialog.show()

        }
        //版本升级
        findViewById<TextView>(R.id.mine_tv_version).text = "当前版本号 2.1.0"
        findViewById<View>(R.id.ll_update).clNoRep {
            // The reply is handled by the updateData observer in createObserver.
            viewModel.chkAppUpd()
        }

        // 意见反馈
        findViewById<View>(R.id.ll_feedback).clNoRep {
            val intent = Intent(this@SettingActivity, FeedbackActivity::class.java)
            startActivity(intent)
        }


    }
    /**
     * 清理应用缓存
     */
    private fun clearAppCache() {
        try {
            // 清理内部缓存
            val cacheDir = cacheDir
            // deleteRecursively removes the directory itself as well and signals partial failure
            // only through its ignored Boolean, so only thrown exceptions reach the failure toast.
            cacheDir.deleteRecursively()

            // 清理外部缓存
            val externalCacheDir = externalCacheDir
            // externalCacheDir is null when shared storage is unavailable; in that case only the
            // internal cache is cleared.
            if (externalCacheDir != null) {
                externalCacheDir.deleteRecursively()
            }
            
            // 显示成功提示
            ToastUtils.showShort("缓存清理成功")
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("缓存清理失败")
        }
    }
    /**
     * 获取缓存大小
     */
    private fun getCacheSize(): String {
        return try {
            // 获取内部缓存大小
            val cacheDir = cacheDir
            val cacheSize = getFolderSize(cacheDir)
            
            // 获取外部缓存大小
            val externalCacheDir = externalCacheDir
            // A missing external cache counts as 0 bytes, so the total falls back to the internal
            // size alone.
            val externalCacheSize = if (externalCacheDir != null) {
                getFolderSize(externalCacheDir)
            } else {
                0L
            }
            
            // 总缓存大小
            val totalSize = cacheSize + externalCacheSize
            
            formatFileSize(totalSize)
        } catch (e: Exception) {
            e.printStackTrace()
            "0B"
        }
    }
    
    /**
     * 计算文件夹大小
     */
    private fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            // listFiles returns null for a non-directory or on an I/O error, so such an entry adds
            // 0. Subdirectories recurse, and plain files add their length.
            val files = file.listFiles()
            if (files != null) {
                for (f in files) {
                    size += if (f.isDirectory) {
                        getFolderSize(f)
                    } else {
                        f.length()
                    }
                }
            }
        } catch (e: Exception) {
            // An exception mid-walk keeps the bytes summed so far, so the result can be a partial
            // total.
            e.printStackTrace()
        }
        return size
    }
    
    /**
     * 格式化文件大小
     */
    private fun formatFileSize(size: Long): String {
        // Stops log10 from being applied to 0, which would give negative infinity.
        if (size <= 0) return "0B"
        
        val units = arrayOf("B", "KB", "MB", "GB")
        // Index equals floor(log base 1024 of size). For example, 1536 gives 3.186/3.010 ≈ 1.058,
        // so index 1; then 1536/1024 = 1.5, formatted as "1.5 KB".
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format(
            "%.1f %s",
            size / 1024.0.pow(digitGroups.toDouble()),
            units[digitGroups]
        )
    }

    // 用于避免重复显示Dialog的标志
    private var isDialogShowing = false

    companion object {
        private const val REQUEST_CODE_UPGRADE = 1001
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Clears the flag on any returning result, whatever the request code.
        isDialogShowing = false
    }

    override fun onResume() {
        super.onResume()
        if (isDialogShowing) {
            // 延迟重置Dialog状态
            Handler(Looper.getMainLooper()).postDelayed({
                isDialogShowing = false
                Log.d("UpgradeDialog", "Dialog state reset in onResume")
            }, 500)
        }
    }

    override fun createObserver() {
        // 添加退出登录的观察者
        viewModel.logoutData.observe(this) { resultState ->
            parseDataState(resultState, {
                
                // The success payload is AES ciphertext; its decrypted text is parsed as a JSON
                // object.
                var decryptedData = AesUtils.aesDecrypt(it)
                var jsonObject = JSONObject(decryptedData)
                Log.d("TAG", "createObserver: $jsonObject")
                // Only this exact string status clears the login and shows the server's details
                // text; any other status leaves the user signed in and shows nothing.
                if ("YFF0" == jsonObject.get("status_code")) {
                    ToastUtils.showShort(jsonObject.get("details").toString())
                    
                    //清除本地用户信息
                    CacheUtil.setIsLogin(false)
                    CacheUtil.setUser(null)
                    startActivity(Intent(this@SettingActivity, LoginNewActivity::class.java))
                    finish()
                    
                }

            }, {
               
            })
        }

        // 添加检查更新的观察者
        viewModel.updateData.observe(
            this
        ) { resultState ->
            try {
                if (isDialogShowing) {
                    // While the flag is set, update results are dropped without decrypting or
                    // showing anything.
                    return@observe
                }
                val data = resultState.toString();
                // Cuts the text between the first "data=" and the next ")". For example,
                // "Success(data=abc)" yields "abc"; if "data=" is absent, the search starts from
                // the whole string.
                val data1= data.substringAfter("data=").substringBefore(")")
                var decryptedData = AesUtils.aesDecrypt(data1)
                Log.d(TAG, "更新信息: $decryptedData")
                // UpdateManager receives the decrypted plaintext and decides what to show from it.
                updateManager.processUpdateInfo(decryptedData)
            }catch (e:Exception) {
                // Any failure while slicing, decrypting or processing clears the flag so later
                // results are handled, then shows a failure toast.
                isDialogShowing = false
                e.printStackTrace()
                ToastUtils.showShort("检查更新失败")
            }
        }
    }
}
