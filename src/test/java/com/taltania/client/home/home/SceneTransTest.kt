/*
 * Tests scene translation. openScene opens the scene list, picks a language through picker type
 * 20, waits for the list to reload in that language, and opens the second scene's phrase screen.
 * One test claims the free card and checks that a phrase is played aloud, measured by
 * ShadowAudioTrack's listener. The other skips the card and expects the balance message toast
 * instead.
 */
package com.taltania.client.home

import com.taltania.client.tap
import com.taltania.client.row
import android.content.Intent
import android.widget.TextView
import com.taltania.client.R
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.customadapter.SceneAdapter
import com.taltania.client.customadapter.SceneContentAdapter
import com.taltania.client.view.home.SceneContentActivity
import com.taltania.client.view.home.SceneTransActivity
import com.taltania.client.view.home.SelectLanguageActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class SceneTransTest {

    private fun openScene(language: String): SceneContentActivity {
        val scenes = Robolectric.buildActivity(SceneTransActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SceneTransActivity::class.java)).setup().get() // as its home entries do
        val adapter = scenes.data.recycler.adapter as SceneAdapter
        // The scene list loads asynchronously, so the picker waits until it has entries.
        waitFor { adapter.data.isNotEmpty() }

        tap(scenes.data.tvLanguage)
        val started = shadowOf(scenes).nextStartedActivityForResult
        assertEquals(20, started.intent.getIntExtra("type", 0))
        val picker = Robolectric.buildActivity(SelectLanguageActivity::class.java, started.intent).setup().get()
        waitFor { (picker.data.languageList.adapter?.itemCount ?: 0) > 0 }
        picker.data.etSearch.setText(language)
        row(picker.data.languageList, 0).performClick()
        shadowOf(scenes).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(language, scenes.data.tvLanguage.text.toString())
        // The first scene's example must carry the [ja] tag, showing the list was fetched again
        // for the new language and not only relabeled.
        waitFor { adapter.data.first().example_phrase.translated_text.startsWith("[ja]") }
        assertTrue(adapter.data.size > 1)

        row(scenes.data.recycler, 1).performClick()
        val content = shadowOf(scenes).nextStartedActivity
        // The phrase screen receives the chosen language's female voice name as an extra.
        assertEquals("ja-JP-NanamiNeural", content.getStringExtra("female"))
        return Robolectric.buildActivity(SceneContentActivity::class.java, content).setup().get()
    }

    @Test
    fun phrasesOfAScenarioInTheChosenLanguageArePlayedAloud() {
        logIn("13800000201")
        // Claims the weekly free card through the API directly, before any screen opens.
        runBlocking { NetworkTranslationApi.service.getPJCardClaim() } // the weekly free card gives speaking time
        val played = AtomicInteger()
        // The listener adds up the byte length of every audio chunk written to any AudioTrack.
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> played.addAndGet(data.size) }

        val scene = openScene("日语")
        val phrases = scene.data.recycler.adapter as SceneContentAdapter
        waitFor { phrases.data.isNotEmpty() }
        assertTrue(phrases.data.size > 1)
        // Each phrase translation is the tag followed by its source text.
        assertEquals("[ja] ${phrases.data[1].source_text}", phrases.data[1].translated_text)
        assertEquals(phrases.data[1].translated_text,
            row(scene.data.recycler, 1).findViewById<TextView>(R.id.tv_translate).text.toString())

        tap(row(scene.data.recycler, 1).findViewById(R.id.iv_voice))
        // 16000 bytes of 16-bit mono audio at 16 kHz is 16000 samples × 2 bytes ÷ 32000 bytes per
        // second = 0.5 s.
        waitFor(15000) { played.get() > 16000 } // at least half a second of 16 kHz speech
    }

    @Test
    fun playingWithoutSpeakingTimeShowsTheServersMessage() {
        logIn("13800000202")
        val scene = openScene("日语")
        val phrases = scene.data.recycler.adapter as SceneContentAdapter
        waitFor { phrases.data.isNotEmpty() }
        // This user claimed no card, so playing a phrase should be refused with the server's
        // balance message.
        tap(row(scene.data.recycler, 0).findViewById(R.id.iv_voice))
        waitFor { toast() == "余额不足，请充值后使用" }
    }
}
