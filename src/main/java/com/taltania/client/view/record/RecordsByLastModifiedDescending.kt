/*
 * Orders files newest first by last-modified time, and a null file throws NullPointerException.
 */
package com.taltania.client.view.record

import java.io.File
import kotlin.comparisons.compareValues

private class RecordsByLastModifiedDescending: Comparator<File> {
    override fun compare(first: File?, second: File?): Int {
        return compareValues(second!!.lastModified(), first!!.lastModified())
    }

}
