/*
 * Shows translation text in an overlay window above other apps and keeps it in step with
 * broadcasts. onCreate registers a receiver for update broadcasts. onStartCommand adds the window
 * the first time, then applies language names, text and scroll position from each start intent.
 * showText splits the text into original and translation pairs for the adapter. Closing or
 * returning broadcasts the closed action and stops the service, and onDestroy removes the window
 * and unregisters the receiver.
 */
package com.taltania.client.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.taltania.client.customadapter.FloatingTranslationAdapter
import com.taltania.client.customadapter.TranslationAdapter
import com.taltania.client.databinding.LayoutFloatingTranslationBinding
import com.taltania.client.view.home.SimultaneousScreenSharingActivity

/**
 * 悬浮翻译窗口：在其他应用之上显示翻译界面的字幕。
 * 翻译界面以 ACTION_UPDATE_TRANSLATION 广播（original_text）送来当前文本；关闭时广播
 * ACTION_FLOATING_WINDOW_CLOSED，返回时以 FROM_FLOATING_WINDOW / CURRENT_TRANSLATION / RESTART_HEARTBEAT
 * 回到启动它的界面（SOURCE_ACTIVITY）。
 */
class FloatingTranslationService : Service() {

    companion object {
        /**
         * The update action reaches only the receiver registered in onCreate, which accepts
         * broadcasts from this app alone.
         */
        const val ACTION_UPDATE_TRANSLATION = "com.taltania.client.ACTION_UPDATE_TRANSLATION"
        const val ACTION_FLOATING_WINDOW_CLOSED = "com.taltania.client.ACTION_FLOATING_WINDOW_CLOSED"
    }

    /**
     * Set in showWindow. While it is null, onDestroy has no window to remove.
     */
    private var windowManager: WindowManager? = null
    /**
     * Null means no window is shown. onStartCommand checks it so only one overlay exists per
     * service life, and onDestroy resets it.
     */
    private var binding: LayoutFloatingTranslationBinding? = null
    private val adapter = FloatingTranslationAdapter()
    /**
     * Holds the last full text passed to showText, which returnToApp sends back as
     * CURRENT_TRANSLATION. It is an empty string until the first text arrives.
     */
    private var currentText = ""
    /**
     * Class name of the activity to return to. It is kept when a later start intent omits the
     * extra.
     */
    private var sourceActivity: String? = null

    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only intents carrying original_text change the display; all others are ignored.
            intent?.getStringExtra("original_text")?.let { showText(it) }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        registerReceiver(updateReceiver, IntentFilter(ACTION_UPDATE_TRANSLATION), Context.RECEIVER_NOT_EXPORTED)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The window is created before the extras are read, so the binding exists for the label
        // and list updates below. Later starts reuse the same window.
        if (binding == null) showWindow()
        intent?.let {
            sourceActivity = it.getStringExtra("SOURCE_ACTIVITY") ?: sourceActivity
            // Each start intent overwrites both labels, and a missing name clears its label to
            // empty.
            binding?.tvFromLanguage?.text = it.getStringExtra("fromName") ?: ""
            binding?.tvToLanguage?.text = it.getStringExtra("toName") ?: ""
            it.getStringExtra("original_text")?.let { text -> showText(text) }
            // The default of -1 means no scroll. This runs after showText, so a given position
            // overrides its jump to the last item. For example, SCROLL_POSITION 3 with
            // SCROLL_OFFSET 40 puts item 3 forty pixels below the list's top.
            val position = it.getIntExtra("SCROLL_POSITION", -1)
            if (position >= 0) {
                (binding?.rvTranslations?.layoutManager as? LinearLayoutManager)
                    ?.scrollToPositionWithOffset(position, it.getIntExtra("SCROLL_OFFSET", 0))
            }
        }
        // If the system kills the service, it is not restarted automatically.
        return START_NOT_STICKY
    }

    private fun showWindow() {
        val b = LayoutFloatingTranslationBinding.inflate(LayoutInflater.from(this))
        binding = b
        b.rvTranslations.layoutManager = LinearLayoutManager(this)
        b.rvTranslations.adapter = adapter
        b.btnClose.setOnClickListener { close() }
        b.btnReturnApp.setOnClickListener { returnToApp() }
        b.btnExpand.setOnClickListener {
            // Toggles contentContainer between VISIBLE and GONE. Any other state, such as
            // INVISIBLE, becomes VISIBLE.
            b.contentContainer.visibility = if (b.contentContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // The window spans the full width, wraps its content height and sits at the top of the
        // screen. TYPE_APPLICATION_OVERLAY requires the draw-over-other-apps permission.
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, while touches on the window
        // still reach its buttons.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.TOP }
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager?.addView(b.root, params)
    }

    /** The text of the screen: blocks split by a blank line, each the original then its translation. */
    private fun showText(text: String) {
        // Blank blocks are dropped. limit 2 keeps any further lines inside the translation. For
        // example, "Hello\nBonjour\n\nBye" gives (Hello, Bonjour) and (Bye, "").
        currentText = text
        val items = text.split("\n\n").filter { it.isNotBlank() }.map {
            val parts = it.split("\n", limit = 2)
            TranslationAdapter.TranslationItem(parts[0].trim(), parts.getOrElse(1) { "" }.trim())
        }
        adapter.setNewInstance(items.toMutableList())
        // Jumps to the newest block. This is skipped for an empty list, where the index would be
        // -1.
        if (items.isNotEmpty()) binding?.rvTranslations?.scrollToPosition(items.size - 1)
    }

    private fun returnToApp() {
        // Falls back to SimultaneousScreenSharingActivity when no SOURCE_ACTIVITY was ever given.
        val target = sourceActivity ?: SimultaneousScreenSharingActivity::class.java.name
        val intent = Intent().setClassName(this, target).apply {
            // NEW_TASK is needed to start an activity from a service context. REORDER_TO_FRONT
            // brings an existing instance forward instead of stacking a new one.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            putExtra("FROM_FLOATING_WINDOW", true)
            putExtra("CURRENT_TRANSLATION", currentText)
            putExtra("RESTART_HEARTBEAT", true)
        }
        startActivity(intent)
        // Runs after startActivity, so the closed broadcast and stopSelf follow the launch.
        close()
    }

    private fun close() {
        // setPackage keeps the closed broadcast inside this app.
        sendBroadcast(Intent(ACTION_FLOATING_WINDOW_CLOSED).setPackage(packageName).putExtra("RESTART_HEARTBEAT", true))
        stopSelf()
    }

    override fun onDestroy() {
        // The view is removed only if showWindow added it. The binding is cleared afterwards so
        // nothing refers to the detached view.
        binding?.let { windowManager?.removeView(it.root) }
        binding = null
        unregisterReceiver(updateReceiver)
        super.onDestroy()
    }
}
