/*
 * Binds chat rows of three kinds: a user message on the right, a loading row on the left that
 * cycles dots, and an AI reply that is revealed one character at a time with like and dislike
 * toggles. Each animation is a Runnable that reposts itself on the TextView and is stored in a
 * WeakHashMap keyed by that view. Because of that map, a later bind or a recycle of the same view
 * can find the running animation and cancel it before another one starts. Like and dislike state
 * is kept in identity sets inside the adapter, so it survives view recycling for as long as the
 * same bean instance stays in the list.
 */
package com.taltania.client.customadapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltania.client.R
import com.taltania.client.bean.AIMsgBean
import com.taltania.client.bean.MsgType
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.IdentityHashMap
import java.util.WeakHashMap

class AiMsgAdapter : BaseQuickAdapter<AIMsgBean, BaseViewHolder>(R.layout.item_ai_msg) {

    /**
     * The map holds its keys weakly, so an entry goes away once its TextView is collected. Each
     * view has at most one dot runnable, because start replaces the entry and stop removes it.
     */
    private val loadingDotRunnables = WeakHashMap<TextView, Runnable>()
    private val typingRunnables = WeakHashMap<TextView, Runnable>()

    /**
     * Membership follows the exact bean instance, not equals(). Two messages with equal content
     * toggle independently, and a bean that is replaced in the list starts unselected.
     */
    private val likedItems: MutableSet<AIMsgBean> = Collections.newSetFromMap(IdentityHashMap())
    private val dislikedItems: MutableSet<AIMsgBean> = Collections.newSetFromMap(IdentityHashMap())

    init {
        // Registers these button ids with the library's child-click handling.
        addChildClickViewIds(R.id.btn_copy, R.id.btn_good, R.id.btn_fail)
    }

    override fun convert(holder: BaseViewHolder, item: AIMsgBean) {
        when (item.msgType) {
            MsgType.USER_SEND -> {
                // A reused holder may still be running a loading or typewriter animation on
                // tv_left, so both are cancelled before the left bubble is hidden.
                stopAllAnimations(holder.getView(R.id.tv_left))
                holder.setGone(R.id.layout_left, true)
                holder.setGone(R.id.tv_right, false)
                holder.setText(R.id.tv_right, item.content)
            }

            MsgType.LOADING -> {
                val tvLeft = holder.getView<TextView>(R.id.tv_left)
                holder.setGone(R.id.layout_left, false)
                holder.setGone(R.id.tv_right, true)
                holder.setGone(R.id.layout_type, true)

                // Cancels any typewriter left over from an AI reply that was bound to this view
                // before; startLoadingDots cancels its own earlier loop itself.
                stopTyping(tvLeft)
                startLoadingDots(tvLeft)
            }

            MsgType.AI_RESPONSE -> {
                val tvLeft = holder.getView<TextView>(R.id.tv_left)
                holder.setGone(R.id.layout_left, false)
                holder.setGone(R.id.layout_type, false)
                holder.setGone(R.id.tv_right, true)

                stopLoading(tvLeft)
                // Typing restarts from empty text on every bind, so scrolling a reply back into
                // view plays the typing again.
                startTypewriter(tvLeft, item.content ?: "")

                // 喜欢
                val btnGood = holder.getView<ImageView>(R.id.btn_good)
                // The toggled state is kept in the adapter, not in the item.
                btnGood.isSelected = item in likedItems
                btnGood.setOnClickListener {
                    // Flips the icon and records the result. The like and dislike toggles do not
                    // affect each other, so an item can sit in both sets at once.
                    it.isSelected = !it.isSelected
                    if (it.isSelected) likedItems.add(item) else likedItems.remove(item)
                }

                // 不喜欢
                val btnFail = holder.getView<ImageView>(R.id.btn_fail)
                btnFail.isSelected = item in dislikedItems
                btnFail.setOnClickListener {
                    it.isSelected = !it.isSelected
                    if (it.isSelected) dislikedItems.add(item) else dislikedItems.remove(item)
                }
            }

            else -> {
            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Any exception from looking up tv_left or stopping its animations is swallowed, so
        // recycling carries on.
        try {
            val tvLeft = holder.getView<TextView>(R.id.tv_left)
            stopAllAnimations(tvLeft)
        } catch (_: Exception) {
        }
    }

    // 统一结束所有动画，防内存泄漏
    private fun stopAllAnimations(tv: TextView) {
        stopLoading(tv)
        stopTyping(tv)
    }

    // ------------------------------
    // 加载中 . . . 动画
    // ------------------------------
    private fun startLoadingDots(tv: TextView) {
        // Stopping first keeps a single dot loop per view, even when convert binds the same view
        // repeatedly.
        stopLoading(tv)
        tv.text = ""
        // The runnable captures only a weak reference to the view; once the view is collected, run
        // returns without reposting.
        val ref = WeakReference(tv)
        var dots = 0

        val runnable = object : Runnable {
            override fun run() {
                val textView = ref.get() ?: return
                // dots cycles 1, 2, 3, 0. For example, from 3 it wraps to 0 and the text goes
                // blank, which gives a four-step pattern at 500 ms per step.
                dots = (dots + 1) % 4
                textView.text = when (dots) {
                    1 -> "·"
                    2 -> "· ·"
                    3 -> "· · ·"
                    else -> ""
                }
                // Removing before reposting keeps at most one copy of this runnable queued on the
                // view.
                textView.removeCallbacks(this)
                textView.postDelayed(this, 500)
            }
        }
        loadingDotRunnables[tv] = runnable
        tv.post(runnable)
    }

    private fun stopLoading(tv: TextView) {
        loadingDotRunnables.remove(tv)?.let { tv.removeCallbacks(it) }
    }

    // ------------------------------
    // 打字机逐字显示
    // ------------------------------
    private fun startTypewriter(tv: TextView, fullText: String) {
        stopTyping(tv)
        val ref = WeakReference(tv)
        tv.text = ""
        // Empty text leaves the view blank and registers no runnable.
        if (fullText.isEmpty()) return

        var index = 0
        val runnable = object : Runnable {
            override fun run() {
                val textView = ref.get() ?: return
                // Runs once after the last character: the runnable unregisters itself and sets the
                // full string one final time.
                if (index >= fullText.length) {
                    stopTyping(textView)
                    textView.text = fullText // 兜底
                    return
                }
                // 每次只生成新文本，绝不拼接，杜绝双显
                textView.text = fullText.substring(0, index + 1)
                index++
                textView.removeCallbacks(this)
                textView.postDelayed(this, 20)
            }
        }
        // The runnable is registered before it is posted, so a stopTyping call made before the
        // first run can still cancel it.
        typingRunnables[tv] = runnable
        tv.post(runnable)
    }

    private fun stopTyping(tv: TextView) {
        typingRunnables.remove(tv)?.let { tv.removeCallbacks(it) }
    }
}
