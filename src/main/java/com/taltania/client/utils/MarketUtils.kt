package com.taltania.client.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.net.toUri

object MarketUtils {

    /**
     * 直接拉起应用商店
     *
     * @param context     上下文
     * @param packageName 要跳转的应用包名，默认当前应用
     * @return 是否成功拉起应用市场
     */
    fun goToMarket(context: Context, packageName: String = context.packageName): Boolean {
        val marketPackageName = getMarketPackageName(context)
        val intent = Intent(Intent.ACTION_VIEW)
        try {
            if (marketPackageName.isNotEmpty()) {
                intent.setPackage(marketPackageName)

            }
            intent.data = "market://details?id=$packageName".toUri()
            // NEW_TASK lets this run from a non-Activity context, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            // startActivity throws when no activity can handle the intent, and that exception
            // moves control to the web fallback.
            return true
        } catch (e: Exception) {
            // 如果市场包名无效或未安装，回退到小米网页跳转
            try {
                val fallbackIntent = Intent(Intent.ACTION_VIEW).apply {
                    data = "https://app.mi.com/details?id=$packageName".toUri()
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(fallbackIntent)
                return true
            } catch (ex: Exception) {
                // Both attempts failed, so false tells the caller that nothing was opened.
                return false
            }
        }
    }

    // 常见应用商店包名
    private const val MARKET_GOOGLE = "com.android.vending"
    private const val MARKET_HUAWEI = "com.huawei.appmarket"
    private const val MARKET_XIAOMI = "com.xiaomi.market"
    private const val MARKET_OPPO = "com.oppo.market"
    private const val MARKET_VIVO = "com.bbk.appstore"
    private const val MARKET_HONOR = "com.hihonor.appmarket"

    /**
     * 获取当前手机上可用的市场包名
     */
    private fun getMarketPackageName(context: Context): String {
        // Matching uses lowercase substrings of the manufacturer, and the first branch that
        // matches wins. For example, "HONOR" becomes "honor", misses the first four checks and
        // selects MARKET_HONOR.
        val brand = Build.MANUFACTURER.lowercase()
        val candidate = when {
            brand.contains("huawei") -> MARKET_HUAWEI
            brand.contains("xiaomi") -> MARKET_XIAOMI
            brand.contains("oppo") -> MARKET_OPPO
            brand.contains("vivo") -> MARKET_VIVO
            brand.contains("honor") -> MARKET_HONOR
            else -> ""
        }
        // A brand match whose store package is not installed falls back to an empty string rather
        // than pinning to a missing store.
        return if (candidate.isNotEmpty() && isPackageInstalled(context, candidate)) candidate else ""
    }

    /**
     * 判断应用是否安装
     */
    private fun isPackageInstalled(context: Context, packageName: String): Boolean {
        // Flags 0 asks only whether the package exists, and NameNotFoundException is the only
        // failure mapped to false.
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
