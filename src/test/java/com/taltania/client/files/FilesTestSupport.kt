package com.taltania.client.files

import com.taltania.client.waitFor
import com.taltania.client.tap
import com.taltania.client.toast
import com.taltania.client.row
import android.app.Activity
import android.view.View
import com.taltania.client.view.home.SelectLanguageActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Waits for a toast saying [expected]. */
fun waitToast(expected: String) {
    try { waitFor(ms = 3000) { toast() == expected } } catch (e: AssertionError) { assertEquals(expected, toast()) }
}

/** Taps [side], picks the first language the picker lists for [search] and hands its result back to [screen]. */
fun pick(screen: Activity, side: View, type: Int, search: String, resultCode: Int) {
    tap(side)
    val started = shadowOf(screen).nextStartedActivityForResult
    shadowOf(screen).nextStartedActivity // the same start, in the other list
    assertEquals(type, started.intent.getIntExtra("type", 0))
    val picker = Robolectric.buildActivity(SelectLanguageActivity::class.java, started.intent).setup().get()
    waitFor { (picker.data.languageList.adapter?.itemCount ?: 0) > 0 }
    picker.data.etSearch.setText(search)
    row(picker.data.languageList, 0).performClick()
    assertEquals(resultCode, shadowOf(picker).resultCode)
    shadowOf(screen).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
}
