/*
 * Orders annotation history items by timestamp, earliest first, for use in sorting calls.
 */
package com.taltania.client.view.home

import com.taltania.client.customadapter.AnnotationHistoryAdapter

// 比较器：对标注记录按时间排序
class AnnotationTimestampComparator : java.util.Comparator<AnnotationHistoryAdapter.AnnotationHistoryItem> {

    // 按时间戳升序比较
    override fun compare(
        o1: AnnotationHistoryAdapter.AnnotationHistoryItem,
        o2: AnnotationHistoryAdapter.AnnotationHistoryItem
    ): Int {
        // Equal timestamps return zero, so the sort decides their relative order.
        return o1.timestamp.compareTo(o2.timestamp)
    }
}
