/*
 * Reads the stored theme colour from the default shared preferences, wraps it in a single-state
 * ColorStateList for tinting, and converts existing files into content URIs through a fixed
 * FileProvider authority.
 */
package com.taltania.client.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.preference.PreferenceManager
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.FileUtils
import com.taltania.client.R
import java.io.File

object SettingUtil {
    /**
     * 获取主题色值
     */
    fun getColor(context: Context): Int {
        //使用PreferenceManager获取配置的实例
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        //首先是color参数的键，如果getInt()方法没有获取到color这个键值对，它会返回一个默认值
        return sp.getInt(("color"), ContextCompat.getColor(context, R.color.primary)).let {
            //如果等于0或者通道等于255，也就是表示完全不透明，那么就直接返回原颜色，如果色值的通道小于255，就是半透明，就不让用，也就是转为了R.color.primary默认色
            if (it != 0 && Color.alpha(it) != 255) ContextCompat.getColor(
                context, R.color.primary
            ) else it
        }
    }

    /**
     * 获取状态列表
     */
    fun getOneColorStateList(context: Context): ColorStateList {
        // The theme colour is recomputed on each call, so a changed preference applies the next
        // time a list is built.
        val colors = intArrayOf(getColor(context))
        val states = arrayOfNulls<IntArray>(1)
        //初始化空数组
        states[0] = intArrayOf()
        // A single empty state array matches every view state, so the list returns this one colour
        // in every state.
        return ColorStateList(states, colors)
    }


    /**
     * file转uri
     * 使用FileProvider.getUriForFile
     */
    fun file2Uri(context: Context, file: File?): Uri? {
        // A null or missing file returns null before reaching getUriForFile, and the non-null
        // assertion below relies on this check.
        if (!FileUtils.isFileExists(file)) {
            return null
        }
        // The authority string must match a provider declared for the app; otherwise getUriForFile
        // throws instead of returning null.
        return FileProvider.getUriForFile(
            context, "com.taltania.client.fileprovider", file!!
        )
    }
}
