/*
 * Fills the view fields of ActivitySimultaneousModelNew2Binding for a FrameLayout-rooted layout
 * with twenty-eight ids and no variables or expressions. The public constructor uses mapBindings
 * to collect the views into a 29-slot array. The private constructor casts each slot into the
 * parent's parameter order, tags the root and requests a first rebind. invalidateAll,
 * hasPendingBindings and executeBindings share only the mDirtyFlags field, which they set, test
 * and clear under this object's lock.
 */
package com.taltania.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltania.client.R;

public class ActivitySimultaneousModelNew2BindingImpl extends ActivitySimultaneousModelNew2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 1 to 28, with slot 0 kept for the root. For example,
        // R.id.iv_play_ripple takes slot 25.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_top_container, 1);
        sViewsWithIds.put(R.id.layout_title_bar, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.rel_top_right, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.tv_ji_lv, 6);
        sViewsWithIds.put(R.id.iv_jiedian, 7);
        sViewsWithIds.put(R.id.language_bg, 8);
        sViewsWithIds.put(R.id.translate_from, 9);
        sViewsWithIds.put(R.id.iv_flag, 10);
        sViewsWithIds.put(R.id.translate_to, 11);
        sViewsWithIds.put(R.id.layout_content_container, 12);
        sViewsWithIds.put(R.id.translation_container, 13);
        sViewsWithIds.put(R.id.scroll_translate, 14);
        sViewsWithIds.put(R.id.tv_original, 15);
        sViewsWithIds.put(R.id.layout_empty_state, 16);
        sViewsWithIds.put(R.id.iv_empty, 17);
        sViewsWithIds.put(R.id.tv_empty, 18);
        sViewsWithIds.put(R.id.layout_bottom_container, 19);
        sViewsWithIds.put(R.id.chronometer, 20);
        sViewsWithIds.put(R.id.ll_utils, 21);
        sViewsWithIds.put(R.id.tvFloating, 22);
        sViewsWithIds.put(R.id.tvBackgroundRecording, 23);
        sViewsWithIds.put(R.id.layout_actions, 24);
        sViewsWithIds.put(R.id.iv_play_ripple, 25);
        sViewsWithIds.put(R.id.iv_play, 26);
        sViewsWithIds.put(R.id.iv_end, 27);
        sViewsWithIds.put(R.id.tv_share, 28);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrameLayout;

    public ActivitySimultaneousModelNew2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 29 is 28 id slots plus slot 0, and it must stay one above the highest slot,
        // because slot numbers index the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivitySimultaneousModelNew2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order. For example, tvJiLv is the
        // 25th view parameter, so bindings[6] is passed there as an ImageView. Slot 25 is cast
        // only to View because ivPlayRipple is declared as a View.
        super(bindingComponent, root, 0
            , (com.taltania.client.widget.MyChronometer2) bindings[20]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[26]
            , (android.view.View) bindings[25]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 is the root FrameLayout. Its tag is cleared, and setRootTag then lets the binding
        // be found from root.
        this.rootFrameLayout = (android.widget.FrameLayout) bindings[0];
        this.rootFrameLayout.setTag(null);
        setRootTag(root);
        // This replaces the -1 from the field initialiser with 1, so hasPendingBindings stays true
        // until the first rebind.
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
        // Reads the flag under the lock that invalidateAll and executeBindings also use.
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
        // With 0 observable fields passed to super, nothing is watched, so this never triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // A rebind has no expressions to evaluate and only marks the binding clean until the next
        // invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
