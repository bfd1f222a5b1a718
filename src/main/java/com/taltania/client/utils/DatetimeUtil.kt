/*
 * Creates, formats and parses Date values with a new SimpleDateFormat per call, using yyyy-MM-dd
 * as the default pattern. nows and getCustomTime feed into the formatDate overloads, and parse
 * failures fall back to today or to now instead of throwing.
 */
package com.taltania.client.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DatetimeUtil {
    val DATE_PATTERN = "yyyy-MM-dd"

    val now: Date
        /**
         * 获取当前日期
         * @return 返回当前日期
         */
        get() = Date(Date().time)

    /**
     * Resolves to formatDate(String, Date?), which formats now with yyyy-MM-dd and parses it back.
     * The result is therefore today at 00:00, not the current time.
     */
    val nows: Date
        /**
         * 获取当前日期格式的时间 yyyy-MM-dd
         * @return 返回当前日期
         */
        get() = formatDate(DATE_PATTERN, now)

    /**
     * 获取时间字符串
     * @return 返回时间字符串
     */
    fun formatDate(date: Date?, formatStyle: String): String {
        return if (date != null) SimpleDateFormat(formatStyle).format(date) else ""
    }

    /**
     * 获取时间字符串
     * @return 返回时间字符串
     */
    fun formatDate(date: Long, formatStyle: String): String {
        return SimpleDateFormat(formatStyle).format(Date(date))
    }

    /**
     * 格式化时间
     * @param formatStr 时间字符串
     * @return 解析失败时返回当前日期
     */
    fun formatDate(formatStyle: String, formatStr: String): Date {
        val simpleDate = SimpleDateFormat(formatStyle, Locale.CHINA)
        val dateStr: Date
        try {
            dateStr = Date()
            dateStr.time = simpleDate.parse(formatStr).time
            return dateStr
        } catch (e: Exception) {
            println(e.message)
            // Any parse failure, including text that does not match formatStyle, returns nows,
            // which is today at midnight, not the current instant.
            return nows
        }

    }

    /**
     * 格式化时间
     * @return 日期为空或解析失败时返回当前时间
     */
    fun formatDate(formatStyle: String, date: Date?): Date {
        if (date != null) {
            val simpleDate = SimpleDateFormat(formatStyle)
            val dateStr = simpleDate.format(date)
            try {
                // Formatting and parsing again drops every field the pattern lacks. With
                // yyyy-MM-dd, any time of day becomes 00:00.
                return simpleDate.parse(dateStr)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

        }
        return Date()
    }

    /**
     * 时间戳转换成日期
     * @param s 毫秒时间戳字符串
     * @return
     */
    fun stampToDate(s: String): Date {
        // parseLong is not guarded, so a non-numeric string throws NumberFormatException to the
        // caller.
        val timestamp = java.lang.Long.parseLong(s)
        return Date(timestamp)
    }

    /**
     * 获取自定义的时间
     * @param dateStr
     */
    fun getCustomTime(dateStr: String): Date {
        return formatDate(DATE_PATTERN, dateStr)
    }
}
