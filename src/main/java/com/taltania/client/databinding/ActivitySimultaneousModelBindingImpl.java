/*
 * Fills the view fields of ActivitySimultaneousModelBinding for a LinearLayout-rooted layout with
 * twenty-nine ids and no variables or expressions. The public constructor uses mapBindings to
 * collect the views into a 30-slot array, and the private constructor casts each slot into the
 * parent's parameter order. It then tags the root and requests a first rebind. Because there is
 * nothing to evaluate, invalidateAll, hasPendingBindings and executeBindings only set, test and
 * clear the shared mDirtyFlags.
 */
package com.taltania.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltania.client.R;

public class ActivitySimultaneousModelBindingImpl extends ActivitySimultaneousModelBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 1 to 29, with slot 0 kept for the root. For example,
        // R.id.tv_cheng_jing takes slot 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_top_container, 1);
        sViewsWithIds.put(R.id.layout_title_bar, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.rel_top_right, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.tv_cheng_jing, 6);
        sViewsWithIds.put(R.id.tv_copy_original, 7);
        sViewsWithIds.put(R.id.iv_jiedian, 8);
        sViewsWithIds.put(R.id.language_bg, 9);
        sViewsWithIds.put(R.id.translate_from, 10);
        sViewsWithIds.put(R.id.iv_flag, 11);
        sViewsWithIds.put(R.id.translate_to, 12);
        sViewsWithIds.put(R.id.layout_content_container, 13);
        sViewsWithIds.put(R.id.translation_container, 14);
        sViewsWithIds.put(R.id.scroll_translate, 15);
        sViewsWithIds.put(R.id.tv_original, 16);
        sViewsWithIds.put(R.id.layout_empty_state, 17);
        sViewsWithIds.put(R.id.iv_empty, 18);
        sViewsWithIds.put(R.id.tv_empty, 19);
        sViewsWithIds.put(R.id.layout_tts_control, 20);
        sViewsWithIds.put(R.id.switch_tts, 21);
        sViewsWithIds.put(R.id.layout_bottom_container, 22);
        sViewsWithIds.put(R.id.chronometer, 23);
        sViewsWithIds.put(R.id.fl_yin_lv, 24);
        sViewsWithIds.put(R.id.iv_gif, 25);
        sViewsWithIds.put(R.id.iv_gif2, 26);
        sViewsWithIds.put(R.id.tv_finish_record, 27);
        sViewsWithIds.put(R.id.layout_actions, 28);
        sViewsWithIds.put(R.id.iv_play, 29);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLinearLayout;

    public ActivitySimultaneousModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 30 is 29 id slots plus the root slot. Adding an id with a higher slot needs
        // this size raised, since slots index the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActivitySimultaneousModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order. For example, tvChengJing is
        // the 24th view parameter, so bindings[6] appears after bindings[14]
        // (translationContainer). Each cast must match the layout's view class, such as
        // VolumeWaveView2 for slots 25 and 26.
        super(bindingComponent, root, 0
            , (com.taltania.client.widget.MyChronometer) bindings[23]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[11]
            , (com.taltania.client.widget.VolumeWaveView2) bindings[25]
            , (com.taltania.client.widget.VolumeWaveView2) bindings[26]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[15]
            , (androidx.appcompat.widget.SwitchCompat) bindings[21]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 is the root LinearLayout. Its tag is cleared, and setRootTag then lets the
        // binding be found from root.
        this.rootLinearLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLinearLayout.setTag(null);
        setRootTag(root);
        // This overwrites the -1 that the field initialiser set after super returned, leaving the
        // flag at 1 until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The check runs under the same lock as the writes, so a rebind clearing the flag on
        // another thread is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is kept, and true is returned for every
        // variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (the count passed to super is 0), so this never
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // A rebind has nothing to evaluate and only marks the binding clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
