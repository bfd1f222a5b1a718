/*
 * Hides the soft keyboard through the focused view's window token; a null activity or no focused
 * view does nothing.
 */
package com.taltania.client.utils.ext

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * 隐藏软键盘
 */
fun hideSoftKeyboard(activity: Activity?) {
    val view = activity?.currentFocus ?: return
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}
