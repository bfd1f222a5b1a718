/*
 * Context helpers for dp-to-pixel conversion, screen size in pixels, and copying plain text to the
 * clipboard.
 */
package me.hgj.jetpackmvvm.ext.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Adding 0.5 before toInt rounds to the nearest pixel: 3 dp at density 2.75 is 8.25 + 0.5, which
 * gives 8.
 */
fun Context.dp2px(dpValue: Int): Int = (dpValue * resources.displayMetrics.density + 0.5f).toInt()

fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

fun Context.getScreenHeight(): Int = resources.displayMetrics.heightPixels

/**
 * 复制文本到剪贴板
 */
fun Context.copyToClipboard(text: String, label: String = "JetpackMvvm") {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
}
