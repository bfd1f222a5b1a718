/*
 * View and EditText helpers: a click listener that drops quick repeat taps, an emptiness check on
 * an input's text, and a callback with the text after each change.
 */
package me.hgj.jetpackmvvm.ext.views

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * Top-level state shared by every view that uses clNoRep, so a tap on one view can cause a tap on
 * another within the interval to be ignored.
 */
private var lastClickTime = 0L

/**
 * 防止重复点击：距上一次（任一 View 的）有效点击不足 [interval] 毫秒的点击被忽略。
 */
fun View.clNoRep(interval: Long = 500, action: (view: View) -> Unit) {
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (lastClickTime != 0L && now - lastClickTime < interval) return@setOnClickListener
        lastClickTime = now
        action(it)
    }
}

/**
 * 输入框内容是否为空
 */
fun EditText.isEmpty(): Boolean = text.toString().isEmpty()

/**
 * 输入框文字变化后回调新内容
 */
fun EditText.afterTextChange(action: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            action(s.toString())
        }
    })
}
