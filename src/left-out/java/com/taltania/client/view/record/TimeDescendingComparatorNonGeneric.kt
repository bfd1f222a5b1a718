/*
 * Orders history records by their time values, newest first.
 */
package com.taltania.client.view.record

import com.taltania.client.bean.TranslateHisModel

import java.util.Comparator

import kotlin.comparisons.compareValues

/**
 * 用于按时间降序排序的比较器
 */
private class TimeDescendingComparator : Comparator<TranslateHisModel> {
    override fun compare(o1: TranslateHisModel, o2: TranslateHisModel): Int {
        // The arguments are swapped, so times 5 and 9 give a positive result and 9 sorts first.
        return compareValues(o2.time, o1.time) // 降序排序
    }
}
