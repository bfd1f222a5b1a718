/*
 * Builds the concrete binding for the speech recognition layout. A static table maps each view id
 * to an array slot, mapBindings walks the inflated tree and fills the array by that table, and the
 * private constructor casts each slot into the typed fields of the parent class. The layout
 * declares no variables or expressions, so the rebind cycle only moves a dirty flag. invalidateAll
 * sets the flag and schedules a rebind, executeBindings clears it, and hasPendingBindings reports
 * whether it is set. All access to the flag is synchronized on the binding.
 */
package com.taltania.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public class ActivitySingleSpeechRecognitionBindingImpl extends ActivitySingleSpeechRecognitionBinding {

    /**
     * The layout includes no other layouts, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its array slot. Slot 0 is kept for the root, so the ids take slots
        // 1 to 22.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.img_edit, 3);
        sViewsWithIds.put(R.id.tvScreenShare, 4);
        sViewsWithIds.put(R.id.tv_subscription, 5);
        sViewsWithIds.put(R.id.tv_remaining_time, 6);
        sViewsWithIds.put(R.id.language_bg, 7);
        sViewsWithIds.put(R.id.translate_from, 8);
        sViewsWithIds.put(R.id.tv_tips, 9);
        sViewsWithIds.put(R.id.chronometer, 10);
        sViewsWithIds.put(R.id.layout_content_container, 11);
        sViewsWithIds.put(R.id.layout_empty_state, 12);
        sViewsWithIds.put(R.id.rv_translations, 13);
        sViewsWithIds.put(R.id.tv_subtitle_preview, 14);
        sViewsWithIds.put(R.id.btn_size_small, 15);
        sViewsWithIds.put(R.id.btn_size_medium, 16);
        sViewsWithIds.put(R.id.btn_size_large, 17);
        sViewsWithIds.put(R.id.ll_utils, 18);
        sViewsWithIds.put(R.id.tvFloating, 19);
        sViewsWithIds.put(R.id.tv_share, 20);
        sViewsWithIds.put(R.id.iv_play, 21);
        sViewsWithIds.put(R.id.iv_end, 22);
    }
    /**
     * The root LinearLayout, taken from slot 0. The cast fails if the root of the layout is
     * another view type.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySingleSpeechRecognitionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the root in slot 0 plus the 22 ids in sViewsWithIds. The array must have room for
        // every index in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    /**
     * Each index must match the table above: for example, slot 10 must hold the chronometer and
     * slot 13 the RecyclerView. A mismatch throws ClassCastException or leaves a field pointing at
     * the wrong view.
     */
    private ActivitySingleSpeechRecognitionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.taltania.client.widget.MyChronometer2) bindings[10]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag on the root view. setRootTag then records this binding on the root,
        // so later lookups on that view return this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first pass, so hasPendingBindings is true as
        // soon as construction ends.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0, the single flag this binding uses, in place of the all-ones
                // start value.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it here. The flag is written
        // first so that the scheduled pass finds it set.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, because only executeBindings
            // clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is accepted, the value is ignored and true
        // is returned.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so there is never a change to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Binds nothing. The pass only clears the flag, so hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set. The invalidateAll call in the constructor replaces this with 1
     * before the instance is returned.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
