/*
 * Reads the CHANNEL meta-data value from the app's own manifest entry.
 */
package com.taltania.client.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * 渠道工具类，用于获取应用的渠道信息
 */
object ChannelUtils {
    /**
     * 从AndroidManifest文件中获取渠道信息
     * @param context 上下文
     * @return 渠道标识，如果获取失败则返回"unknown"
     */
    fun getChannel(context: Context): String {
        // A missing key gives "unknown" through the elvis operator. If the app has no meta-data at
        // all, metaData is null, and the resulting exception is caught so "unknown" is returned as
        // well.
        try {
            val info = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // 获取自定义渠道
            return info.metaData.getString("CHANNEL") ?: "unknown"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "unknown"
    }
}
