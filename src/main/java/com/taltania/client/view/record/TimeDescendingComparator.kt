/*
 * Orders records newest first by reversing the time comparison.
 */
package com.taltania.client.view.record

import com.taltania.client.bean.TranslateHisModel

// TimeDescendingComparator：按时间降序排列
class TimeDescendingComparator<T> : Comparator<TranslateHisModel> {
    /**
     * For times 5 and 9, 9.compareTo(5) is positive, so 9 sorts first.
     */
    override fun compare(o1: TranslateHisModel, o2: TranslateHisModel): Int {
        return o2.time.compareTo(o1.time) // 降序：o2比o1大则返回正，确保最新数据在前
    }
}
