/*
 * Drives the image translation screen: a photo comes in through the app's picture selector and a
 * uCrop cut, is uploaded and translated, and the result and image history screens are checked.
 * pickAndCrop bypasses the selector's own UI by calling the edit hook and the result listener from
 * the selector config the screen set up, so it must follow a tap on the add button. The second
 * test checks that swapping a picked source with the default target swaps both the names shown and
 * the language codes.
 */
package com.taltania.client.files

import com.taltania.client.logIn
import com.taltania.client.waitFor
import com.taltania.client.tap
import com.taltania.client.row
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SPUtils
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.taltania.client.AppServer
import com.taltania.client.view.home.ImgPrecisionActivity
import com.taltania.client.customadapter.TranslationHistoryAdapter
import com.taltania.client.view.home.ImgResultActivity
import com.taltania.client.view.home.TranslationHistoryActivity
import com.yalantis.ucrop.UCropActivity
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stub.server.grantPoints

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // Robolectric has no native graphics for Linux on Arm
class ImageTranslationTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshInstall() = SPUtils.getInstance().clear() // utilcode keeps its preferences object across tests

    /**
     * A freshly set-up image screen for each use.
     */
    private fun open(): ImgPrecisionActivity =
        Robolectric.buildActivity(ImgPrecisionActivity::class.java, Intent(app, ImgPrecisionActivity::class.java)).setup().get()

    /** A photo of the user's: two colour bands, 400x300. */
    private fun photo(): File = File(app.cacheDir, "IMG_0001.png").also { f ->
        val img = BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB)
        // Top half in one colour and bottom half in another, each 400 x 150 px, so the image is
        // not blank.
        img.createGraphics().apply { color = Color(0x2E8B57); fillRect(0, 0, 400, 150); color = Color(0xFFD700); fillRect(0, 150, 400, 150) }
        // The PNG is written with the JVM's ImageIO and overwrites the same cache file on each
        // call.
        ImageIO.write(img, "png", f)
    }

    /** The gallery picks [file] and the user crops it: the selector's edit hook runs uCrop and the result carries the cut. */
    private fun pickAndCrop(screen: ImgPrecisionActivity, file: File) {
        // The add tap must have started the selector activity; reading it here also removes it
        // from the started list.
        assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val config = SelectorProviders.getInstance().selectorConfig
        val media = LocalMedia.generateLocalMedia(file.path, "image/png")
        // An empty fragment, committed synchronously, gives the edit hook a host to start uCrop
        // from.
        val gallery = Fragment().also { screen.supportFragmentManager.beginTransaction().add(it, "gallery").commitNow() }
        // The screen's edit hook receives the media and request code 696 and starts uCrop for a
        // result.
        config.onEditMediaEventListener.onStartMediaEdit(gallery, media, 696)
        // uCrop is built from the intent the hook started, and its setup produces a result intent
        // with the output Uri.
        val crop = Robolectric.buildActivity(UCropActivity::class.java, shadowOf(screen).nextStartedActivityForResult.intent).setup().get()
        shadowOf(screen).nextStartedActivity // the same start, in the other list
        // The cut path comes from uCrop's output Uri, as the selector would set it after an edit.
        @Suppress("DEPRECATION")
        media.cutPath = shadowOf(crop).resultIntent.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")!!.path
        // Hands the cropped media to the screen through the selector's result callback.
        config.onResultCallListener.onResult(arrayListOf(media))
    }

    @Test
    fun pickedAndCroppedPhotoIsUploadedAndTheResultScreenShowsTheTranslatedImage() {
        logIn("13800000311")
        AppServer.server.grantPoints("13800000311", 100)
        val img = open()
        // The source language defaults to automatic detection.
        assertEquals("自动检测", img.data.translateFrom.text.toString())
        tap(img.data.tvTranslation)
        // Translating with no picture chosen is refused with a toast.
        waitToast("请选择图片后点击翻译按钮")
        // Only the target is picked; the source stays on automatic detection.
        pick(img, img.data.translateTo, 5, "英语", 10002)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Picking needs camera and storage permissions.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the selector ignores taps in its first 600 ms of uptime
        tap(img.data.rlAdd)
        pickAndCrop(img, photo())
        // The cropped photo is now shown on the screen.
        assertEquals(View.VISIBLE, img.data.ivPic.visibility)

        tap(img.data.tvTranslation)
        // The result screen starts only after the upload, so its start is polled for.
        waitFor { shadowOf(img).peekNextStartedActivity() != null }
        val next = shadowOf(img).nextStartedActivity
        assertEquals(ImgResultActivity::class.java.name, next.component!!.className)
        // Once the result screen has started, the preview is hidden again.
        assertEquals(View.GONE, img.data.ivPic.visibility)

        val result = Robolectric.buildActivity(ImgResultActivity::class.java, next).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The loading view hides once the result has loaded, and then the translated image is set.
        waitFor { result.data.loadingContainer.visibility == View.GONE }
        waitFor { result.data.ivPic.drawable != null }

        // the image records list it and open the same result
        tap(img.data.tvJiLv)
        val records = shadowOf(img).nextStartedActivity
        // Image records open the history as type 2.
        assertEquals(2, records.getIntExtra("type", -1))
        val his = Robolectric.buildActivity(TranslationHistoryActivity::class.java, records).setup().get()
        assertEquals("图片记录", his.data.aboutTitle.text.toString())
        waitFor { (his.data.historyList.adapter as TranslationHistoryAdapter).data.size == 1 }
        tap(row(his.data.historyList, 0))
        // The history row opens the same record as the translation did, identified by file_t_id.
        assertEquals(next.getStringExtra("file_t_id"), shadowOf(his).nextStartedActivity.getStringExtra("file_t_id"))
    }

    @Test
    fun swappingAPickedSourceWithTheDefaultTargetSwapsTheLanguagesTranslated() {
        logIn("13800000312")
        val img = open()
        // English is picked as the source, with its own picker type and result code.
        pick(img, img.data.translateFrom, 4, "英语", 10001)
        // Swapping with the default target moves English to the target and Chinese to the source.
        tap(img.data.ivFlag)
        assertEquals("中文", img.data.translateFrom.text.toString())
        // The codes behind the names swap too, with zh as the source and en as the target.
        assertEquals(listOf("zh", "en"), listOf(img.fromCode, img.toCode))
    }
}
