/*
 * Orders items by ascending startTimeMs after casting both arguments to DialogContentItem, so
 * elements of any other type throw ClassCastException.
 */
package com.taltania.client.view.home

import com.taltania.client.bean.DialogContentItem

import java.util.Comparator

import kotlin.comparisons.compareValues

@Suppress("IMPLICIT_ARGUMENT_TYPE_MISMATCH")
internal class StartTimeComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = run {
        compareValues((a as DialogContentItem).startTimeMs, (b as DialogContentItem).startTimeMs)
    }
}
