package com.taltania.client.utils.ext

import android.widget.TextView

/**
 * 文字内容的高度（含上下内边距）；未布局时只有内边距
 */
fun TextView.viewContentHeight(): Int =
    (layout?.let { it.getLineTop(it.lineCount) } ?: 0) + compoundPaddingTop + compoundPaddingBottom
